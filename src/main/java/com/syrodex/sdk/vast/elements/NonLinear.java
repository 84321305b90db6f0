/*
 * Parses one NonLinear element. Its id, size, scaling and duration attributes are read from the
 * start tag, then the child loop fills the iFrame, HTML and static resources and the click-through
 * and click-tracking text. Text children go through VASTXmlHelper.readElementString,
 * StaticResource gets its own parser, and unmatched children are skipped. NonLinearAds builds one
 * of these objects for each NonLinear child it finds.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NonLinear implements Serializable
{
    public static final String XML_ROOT_NAME = "NonLinear";
    
    private String id;
    private int width;
    private int height;
    private int expandedWidth;
    private int expandedHeight;
    private boolean scalable;
    private boolean maintainAspectRatio;
    private String minSuggestedDuration;
    private String apiFramework;
    /**
     * The three resource fields are independent, so an element may fill any or none of them.
     */
    private String iFrameResource;
    private String htmlResource;
    private StaticResource staticResource;
    private String nonLinearClickThrough;
    private String nonLinearClickTracking;
    
    public NonLinear(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.id = p.getAttributeValue(null, "id");
        String widthStr = p.getAttributeValue(null, "width");           
        // Absent size attributes become 0; "auto" or any other non-integer throws
        // NumberFormatException and aborts the enclosing parse.
        this.width = Integer.parseInt(widthStr == null ? "0" : widthStr);
        String heightStr = p.getAttributeValue(null, "height");           
        this.height = Integer.parseInt(heightStr == null ? "0" : heightStr);
        String expandedWidthStr = p.getAttributeValue(null, "expandedWidth");           
        this.expandedWidth = Integer.parseInt(expandedWidthStr == null ? "0" : expandedWidthStr);
        String expandedHeightStr = p.getAttributeValue(null, "expandedHeight");           
        this.expandedHeight = Integer.parseInt(expandedHeightStr == null ? "0" : expandedHeightStr);
        String scalableStr = p.getAttributeValue(null, "scalable");           
        // Only "true" in any letter case yields true; a missing attribute falls back to "false",
        // and "1" also gives false.
        this.scalable = Boolean.parseBoolean(scalableStr == null ? "false" : scalableStr);
        String maintainAspectRatioStr = p.getAttributeValue(null, "maintainAspectRatio");           
        this.maintainAspectRatio = Boolean.parseBoolean(maintainAspectRatioStr == null ? "false" : maintainAspectRatioStr);
        // Kept as the raw attribute text, and null when absent.
        this.minSuggestedDuration = p.getAttributeValue(null, "minSuggestedDuration");
        this.apiFramework = p.getAttributeValue(null, "apiFramework");
        
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            // A repeated child tag overwrites the earlier value, so only the last IFrameResource,
            // HTMLResource or StaticResource in the element is kept.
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
            else if(tagName.equals("NonLinearClickThrough"))
            {
                this.nonLinearClickThrough = VASTXmlHelper.readElementString(p);
            } 
            else if(tagName.equals("NonLinearClickTracking"))
            {
                this.nonLinearClickTracking = VASTXmlHelper.readElementString(p);
            }
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }      
}
