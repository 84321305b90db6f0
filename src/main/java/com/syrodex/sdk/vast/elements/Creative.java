/*
 * Parses one Creative element, keeping its id, sequence, AdID and apiFramework attributes and
 * building a Linear, CompanionAds or NonLinearAds object from the matching child. getCreativeType
 * then derives a single type label from which of those three children were present. Creatives uses
 * that label as the key it files each creative under.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Creative implements Serializable
{
    public static final String  XML_ROOT_NAME                   = "Creative";
   
    /**
     * These labels come only from getCreativeType; they are not read from the XML.
     */
    public static final String  CREATIVE_TYPE_LINEAR            = "linear";
    public static final String  CREATIVE_TYPE_COMPANION         = "companion";
    public static final String  CREATIVE_TYPE_NONLINEAR         = "nonLinear";
    public static final String  CREATIVE_TYPE_UNKNOWN           = "unknown";
    
    private String id;
    private int sequence;
    private String adId;
    private String apiFramework;
    private Linear linear;
    private CompanionAds companionAds;
    private NonLinearAds nonLinearAds;
    
    public Creative(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.id = p.getAttributeValue(null, "id");
        String seqStr = p.getAttributeValue(null, "sequence");           
        // A missing sequence attribute yields 0; a non-numeric one throws NumberFormatException.
        this.sequence = Integer.parseInt(seqStr == null ? "0" : seqStr);
        this.adId = p.getAttributeValue(null, "AdID");    
        this.apiFramework = p.getAttributeValue(null, "apiFramework");    
        
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals(Linear.XML_ROOT_NAME))
            {
                this.linear = new Linear(p);
            }
            else if(tagName.equals(CompanionAds.XML_ROOT_NAME))
            {
                this.companionAds = new CompanionAds(p);
            }
            else if(tagName.equals(NonLinearAds.XML_ROOT_NAME))
            {
                this.nonLinearAds = new NonLinearAds(p);
            }
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    } 
    
    /**
     * Checks in a fixed priority: linear first, then nonLinear, then companion. A Creative holding
     * both Linear and CompanionAds is therefore labelled "linear", and its companions cannot be
     * reached through the companion key in Creatives. With none of the three it returns "unknown".
     */
    public String getCreativeType()
    { 
        if(this.linear != null)
        {
            return CREATIVE_TYPE_LINEAR;
        }

        if(this.nonLinearAds != null)
        {
            return CREATIVE_TYPE_NONLINEAR;
        }

        if(this.companionAds != null)
        {
            return CREATIVE_TYPE_COMPANION;
        }
        
        return CREATIVE_TYPE_UNKNOWN;
    }
    
    public Linear getLinear()
    {
        return this.linear;
    }

    public CompanionAds getCompanionAds()
    {
        return this.companionAds;
    }
}
