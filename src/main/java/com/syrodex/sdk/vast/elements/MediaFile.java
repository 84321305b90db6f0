/*
 * Parses one MediaFile element: every attribute is read while the parser is on the start tag, and
 * the element's text then becomes the video URL. Missing numeric and boolean attributes get
 * defaults. The bitrate stays a string and is converted only by getBitrateAsInt, so a bad bitrate
 * does not stop parsing.
 */
package com.syrodex.sdk.vast.elements;

import com.syrodex.util.RFMLog;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaFile implements Serializable
{
    public static final String XML_ROOT_NAME = "MediaFile";
    
    private String id;
    private String delivery;
    private String type;
    private String bitrate;
    private int width;
    private int height;
    private boolean scalable;
    private boolean maintainAspectRatio;
    private String codec;
    private String apiFramework;
    private String videoUrl;
    
    public MediaFile(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.id = p.getAttributeValue(null, "id");
        
        this.delivery = p.getAttributeValue(null, "delivery");
        
        this.type = p.getAttributeValue(null, "type");
        
        this.bitrate = p.getAttributeValue(null, "bitrate");
       
        String widthStr = p.getAttributeValue(null, "width");           
        // A missing width or height becomes 0; a non-numeric value throws NumberFormatException
        // out of the constructor.
        this.width = Integer.parseInt(widthStr == null ? "0" : widthStr);
        
        String heightStr = p.getAttributeValue(null, "height");           
        this.height = Integer.parseInt(heightStr == null ? "0" : heightStr);
        
        String scalableStr = p.getAttributeValue(null, "scalable");           
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "1", "yes" and
        // a missing attribute all give false.
        this.scalable = Boolean.parseBoolean(scalableStr == null ? "false" : scalableStr);
        
        String maintainAspectRatioStr = p.getAttributeValue(null, "maintainAspectRatio");           
        this.maintainAspectRatio = Boolean.parseBoolean(maintainAspectRatioStr == null ? "false" : maintainAspectRatioStr);
        
        this.codec = p.getAttributeValue(null, "codec");
        this.apiFramework = p.getAttributeValue(null, "apiFramework");
        
        this.videoUrl = VASTXmlHelper.readElementString(p);
        
        if(this.videoUrl != null)
        {
           // Trimming strips spaces and line breaks around the URL, such as those present when the
           // URL is written on its own line inside the element.
           this.videoUrl = this.videoUrl.trim();
        }
    } 
    
    public String getType()
    {
        return this.type;
    }
    
    public int getWidth()
    {
        return this.width;
    }
    
    public int getHeight()
    {
        return this.height;
    }
    
    public String getVideoUrl()
    {
        return this.videoUrl;
    }
    
    public String getBitrate()
    {
        return this.bitrate;
    }
    
    public String getDelivery()
    {
        return this.delivery;
    }
    
    /**
     * Returns the parsed bitrate, or -1 when the attribute was missing or not an integer: "800"
     * gives 800, while null or "800k" makes parseInt throw and leaves -1. The stack trace is
     * printed only when RFMLog.canLogVerbose() returns true.
     */
    public int getBitrateAsInt()
    {
        int bitrateValue = -1;
        try
        {
            bitrateValue = Integer.parseInt(this.bitrate);
        }
        catch(Exception e)
        {
            if(RFMLog.canLogVerbose())
            {
                e.printStackTrace();
            }
        }
        return bitrateValue;          
    }
}
