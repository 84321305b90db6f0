/*
 * Parses a CustomClick element by storing the text returned by VASTXmlHelper.readElementString in
 * customClickUrl; the parser must be positioned on the CustomClick start tag.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomClick implements Serializable
{
    public static final String XML_ROOT_NAME = "CustomClick";
    
    private String customClickUrl;
    
    public CustomClick(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.customClickUrl = VASTXmlHelper.readElementString(p);  
    }
}
