/*
 * Parses an AdSystem element, keeping its version attribute and the text of an Error child, and
 * skipping any other child through VASTXmlHelper.skipTag.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdSystem implements Serializable
{
    public static final String XML_ROOT_NAME = "AdSystem";
    
    private String version;
    private String error;
    
    public AdSystem(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.version = p.getAttributeValue(null, "version");
        // The loop stops at the first END_TAG the parser reports, which is this element's own only
        // if each child handler has consumed its whole child.
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals("Error"))
            {
                this.error = VASTXmlHelper.readElementString(p);
            }            
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
}
