/*
 * Parses a StaticResource element, keeping the creativeType attribute and the element's text as
 * the resource URL; Companion and NonLinear create one whenever they meet a StaticResource child.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaticResource implements Serializable
{
    public static final String XML_ROOT_NAME = "StaticResource";
    
    private String creativeType;
    private String url;
   
    public StaticResource(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.creativeType = p.getAttributeValue(null, "creativeType");
        this.url = VASTXmlHelper.readElementString(p);
    }
    
    public String getUrl()
    {
        return this.url;
    }
    
    /**
     * Returns the raw creativeType attribute, or null when it is absent.
     */
    public String getCreativeType()
    {
        return this.creativeType;
    }
}
