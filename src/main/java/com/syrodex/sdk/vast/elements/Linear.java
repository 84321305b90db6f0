/*
 * Parses a Linear element, keeping the skipoffset attribute and the Duration text as raw strings
 * and building TrackingEvents, VideoClicks and MediaFiles objects from their children. InLine
 * reaches this object through Creatives to get the linear video clicks and tracking events.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Linear implements Serializable
{
    public static final String XML_ROOT_NAME = "Linear";
    
    private String skipOffset;
    private String duration;    
    private TrackingEvents trackingEvents;
    private VideoClicks videoClicks;
    private MediaFiles mediaFiles;
    
    public Linear(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        // The attribute name is lowercase "skipoffset", and getAttributeValue matches names
        // exactly, so a differently cased attribute reads as null.
        this.skipOffset = p.getAttributeValue(null, "skipoffset");      
        
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals("Duration"))
            {
                // The duration is stored as the element's text and is not parsed into a number.
                this.duration = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals("TrackingEvents"))
            {
                this.trackingEvents = new TrackingEvents(p);
            }
            else if(tagName.equals("VideoClicks"))
            {
                this.videoClicks = new VideoClicks(p);
            }  
            else if(tagName.equals(MediaFiles.XML_ROOT_NAME))
            {
                this.mediaFiles = new MediaFiles(p);
            }  
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }  
    
    public VideoClicks getVideoClicks()
    {
        return this.videoClicks;
    }
    
    public TrackingEvents getTrackingEvents()
    {
        return this.trackingEvents;
    }
    
    /**
     * Null when the Linear had no MediaFiles child.
     */
    public MediaFiles getMediaFiles()
    {
        return this.mediaFiles;
    }   
}
