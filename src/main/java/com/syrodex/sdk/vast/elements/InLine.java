/*
 * Parses an InLine element into its AdSystem, its text fields, its Creatives and a list of
 * Impressions, and offers two shortcuts that walk Creatives to the linear creative's Linear
 * element. Each child tag is dispatched by name to its own constructor or to
 * VASTXmlHelper.readElementString, so control passes down the element tree and returns here when a
 * child finishes. Unknown children are skipped.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InLine implements Serializable
{
    public static final String XML_ROOT_NAME = "InLine";
    
    private AdSystem adSystem;
    private String adTitle;
    private String description;
    private String advertiser;
    private String error;
    private Creatives creatives;
    private List<Impression> impressions;
    
    public InLine(XmlPullParser p) throws IOException, XmlPullParserException
    {
        // Created up front so getImpressions returns an empty list rather than null when no
        // Impression is present.
        this.impressions = new ArrayList<Impression>();
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
          
            if(tagName.equals(AdSystem.XML_ROOT_NAME))
            {
                this.adSystem = new AdSystem(p);
            }
            else if(tagName.equals("AdTitle"))
            {
                this.adTitle = VASTXmlHelper.readElementString(p);
            } 
            else if(tagName.equals("Description"))
            {
                this.description = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals("Advertiser"))
            {
                this.advertiser = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals("Error"))
            {
                this.error = VASTXmlHelper.readElementString(p);
            }
            else if(tagName.equals(Creatives.XML_ROOT_NAME))
            {
                this.creatives = new Creatives(p);
            }
            else if(tagName.equals(Impression.XML_ROOT_NAME))
            {
                // Impressions accumulate in document order, unlike the single-valued children
                // above, where a repeated tag replaces the earlier value.
                this.impressions.add(new Impression(p));
            }
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
  
    public Creatives getCreatives()
    {
        return this.creatives;
    }
    
    public List<Impression> getImpressions()
    {
        return this.impressions;
    }
    
    /**
     * Follows creatives, then the creative filed under "linear", then its Linear, then that
     * Linear's VideoClicks, and returns null as soon as any step is missing. For example, an
     * InLine whose only creative holds CompanionAds yields null.
     */
    public VideoClicks getLinearCreativeVideoClicks()
    {
        if(this.creatives != null)
        {
            if(this.creatives.getLinearCreative() != null && this.creatives.getLinearCreative().getLinear() != null)
            {
                if(this.creatives.getLinearCreative().getLinear().getVideoClicks() != null)
                {
                    return this.creatives.getLinearCreative().getLinear().getVideoClicks();
                }
            }
        }
        return null;
    }
    
    /**
     * Same walk as getLinearCreativeVideoClicks, but it ends at the Linear's TrackingEvents
     * instead.
     */
    public TrackingEvents getLinearCreativeTrackingEvents()
    {
        if(this.creatives != null)
        {
            if(this.creatives.getLinearCreative() != null && this.creatives.getLinearCreative().getLinear() != null)
            {
                if(this.creatives.getLinearCreative().getLinear().getTrackingEvents() != null)
                {
                    return this.creatives.getLinearCreative().getLinear().getTrackingEvents();
                }
            }
        }
        return null;
    }
}
