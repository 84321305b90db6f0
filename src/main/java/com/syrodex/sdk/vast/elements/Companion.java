/*
 * Parses one Companion element into its size attributes, resource children, and click and tracking
 * data. The constructor reads every attribute first, because XmlPullParser gives attribute values
 * only while positioned on the start tag. It then walks the child elements: text children are read
 * through VASTXmlHelper.readElementString, StaticResource and TrackingEvents get their own
 * parsers, and anything else is skipped. CompanionAds hands in a parser already on the start tag.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Companion implements Serializable
{
    public static final String XML_ROOT_NAME = "Companion";
    
    private String id;
    private int width;
    private int height;
    private int assetWidth;
    private int assetHeight;
    private int expandedWidth;
    private int expandedHeight;
    private String apiFramework;
    private String adSlotId;
    private String iFrameResource;
    private String htmlResource;
    private StaticResource staticResource;
    private String altText;
    private String companionClickThrough;
    private String companionClickTracking;
    private TrackingEvents trackingEvents;
    
    public Companion(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        // String attributes such as apiFramework and adSlotId are stored exactly as given, and are
        // null when absent.
        this.id = p.getAttributeValue(null, "id");
        String widthStr = p.getAttributeValue(null, "width");           
        // Each numeric attribute defaults to 0 when absent, so a width of 0 can mean "not given"
        // as well as a real zero; a value like "300px" throws NumberFormatException and aborts the
        // whole companion.
        this.width = Integer.parseInt(widthStr == null ? "0" : widthStr);
        String heightStr = p.getAttributeValue(null, "height");           
        this.height = Integer.parseInt(heightStr == null ? "0" : heightStr);
        String assetWidthStr = p.getAttributeValue(null, "assetWidth");           
        this.assetWidth = Integer.parseInt(assetWidthStr == null ? "0" : assetWidthStr);
        String assetHeightStr = p.getAttributeValue(null, "assetHeight");           
        this.assetHeight = Integer.parseInt(assetHeightStr == null ? "0" : assetHeightStr);
        String expandedWidthStr = p.getAttributeValue(null, "expandedWidth");           
        this.expandedWidth = Integer.parseInt(expandedWidthStr == null ? "0" : expandedWidthStr);
        String expandedHeightStr = p.getAttributeValue(null, "expandedHeight");           
        this.expandedHeight = Integer.parseInt(expandedHeightStr == null ? "0" : expandedHeightStr);
        this.apiFramework = p.getAttributeValue(null, "apiFramework");
        this.adSlotId = p.getAttributeValue(null, "adSlotId");
        
        // When a child name repeats, the later occurrence overwrites the earlier, so two
        // HTMLResource children leave only the second one's text.
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals("IFrameResource"))
            {
                this.iFrameResource = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals("HTMLResource"))
            {
                this.htmlResource = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals(StaticResource.XML_ROOT_NAME))
            {
                this.staticResource = new StaticResource(p);
            }
            else if(tagName.equals("AltText"))
            {
                this.altText = VASTXmlHelper.readElementString(p);
            } 
            else if(tagName.equals("CompanionClickThrough"))
            {
                this.companionClickThrough = VASTXmlHelper.readElementString(p);
            } 
            else if(tagName.equals("CompanionClickTracking"))
            {
                this.companionClickTracking = VASTXmlHelper.readElementString(p);
            } 
            else if(tagName.equals("TrackingEvents"))
            {
                this.trackingEvents = new TrackingEvents(p);
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
    
    /**
     * Null when the companion had no StaticResource child; an iFrame or HTML resource, if present,
     * is kept in a separate field and is not returned here.
     */
    public StaticResource getStaticResource()
    {
        return this.staticResource;
    }
    
    /**
     * Null when no CompanionClickThrough child was present.
     */
    public String getCompanionClickThrough()
    {
        return this.companionClickThrough;
    }
    
    public String getCompanionClickTracking()
    {
        return this.companionClickTracking;
    }  
    
    /**
     * Returns the width attribute, or 0 when the element had none.
     */
    public int getWidth()
    {
        return this.width;
    }
    
    public int getHeight()
    {
        return this.height;
    }
}
