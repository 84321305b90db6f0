/*
 * Reads a ClickTracking element's text into a URL string through VASTXmlHelper.readElementString;
 * the parser must already be on the ClickTracking start tag, or require throws.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickTracking implements Serializable
{
    public static final String XML_ROOT_NAME = "ClickTracking";
    
    private String clickTrackingUrl;
    
    public ClickTracking(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.clickTrackingUrl = VASTXmlHelper.readElementString(p);
    }
    
    public String getClickTrackingUrl()
    {
        return this.clickTrackingUrl;
    }
}
