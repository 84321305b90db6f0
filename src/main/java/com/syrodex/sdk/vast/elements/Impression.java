/*
 * Parses one Impression element, reading the id attribute first while the parser is still on the
 * start tag, then storing the text from VASTXmlHelper.readElementString as the impression URL.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Impression implements Serializable
{
    public static final String XML_ROOT_NAME = "Impression";
    
    private String id ;
    private String impressionUrl;
    
    public Impression(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.id = p.getAttributeValue(null, "id");
        this.impressionUrl = VASTXmlHelper.readElementString(p);
    }     
    
    public String getImpressionUrl()
    {
        return this.impressionUrl;
    }
}
