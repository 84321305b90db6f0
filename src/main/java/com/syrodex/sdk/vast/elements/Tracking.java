/*
 * Parses one Tracking element into its event attribute and its text URL; the constants name the
 * event values a caller can compare getEventType against.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Tracking implements Serializable
{
    public static final String XML_ROOT_NAME = "Tracking";

    /**
     * These are plain strings with exact letter case, so comparing them with equals against an
     * attribute written "FirstQuartile" would not match "firstQuartile".
     */
    public static final String TRACKING_EVENT_START             = "start";
    public static final String TRACKING_EVENT_FIRST_QUARTILE    = "firstQuartile";
    public static final String TRACKING_EVENT_MIDPOINT          = "midpoint";
    public static final String TRACKING_EVENT_THIRD_QUARTILE    = "thirdQuartile";
    public static final String TRACKING_EVENT_COMPLETE          = "complete";
    public static final String TRACKING_EVENT_PAUSE             = "pause";
    public static final String TRACKING_EVENT_RESUME            = "resume";
    public static final String TRACKING_EVENT_MUTE              = "mute";
    public static final String TRACKING_EVENT_UNMUTE            = "unmute";
    public static final String TRACKING_EVENT_CREATIVE_VIEW     = "creativeView";

    public static final String TRACKING_EVENT_REWIND            = "rewind";
    public static final String TRACKING_EVENT_EXPAND            = "expand";
    public static final String TRACKING_EVENT_COLLAPSE          = "collapse";
    
    private String eventType;
    private String trackingUrl;
    
    public Tracking(XmlPullParser p) throws IOException, XmlPullParserException
    {
        // Checks against the same literal as XML_ROOT_NAME; the parser must be on a Tracking start
        // tag, or require throws XmlPullParserException.
        p.require(XmlPullParser.START_TAG, null, "Tracking");
        this.eventType = p.getAttributeValue(null, "event");
        this.trackingUrl = VASTXmlHelper.readElementString(p);
    }
    
    /**
     * Returns the event attribute exactly as written, or null when it is absent; the value is not
     * checked against the constants above.
     */
    public String getEventType()
    {
        return this.eventType;
    }
    
    public String getTrackingUrl()
    {
        return this.trackingUrl;
    }
}
