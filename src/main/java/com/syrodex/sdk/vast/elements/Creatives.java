/*
 * Parses a Creatives element into a map keyed by each Creative's getCreativeType label; the three
 * getters look up the linear, nonLinear and companion entries.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Creatives implements Serializable
{
    public static final String XML_ROOT_NAME = "Creatives";
    
    private Map<String, Creative> creativesByType;
    
    public Creatives(XmlPullParser p) throws IOException, XmlPullParserException
    {
        this.creativesByType = new HashMap<String, Creative>();
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals(Creative.XML_ROOT_NAME))
            {
                Creative creative = new Creative(p);
                // HashMap.put replaces an existing entry, so when two creatives share a type only
                // the later one in the document is kept; for example, two linear creatives leave
                // just the second. Creatives with no recognized child are stored under "unknown",
                // which none of these getters reads.
                this.creativesByType.put(creative.getCreativeType(), creative);
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
    
    public Creative getLinearCreative()
    {
        return this.creativesByType.get(Creative.CREATIVE_TYPE_LINEAR);
    }
    
    public Creative getNonLinearCreative()
    {
        return this.creativesByType.get(Creative.CREATIVE_TYPE_NONLINEAR);
    }
    
    public Creative getCompanionCreative()
    {
        return this.creativesByType.get(Creative.CREATIVE_TYPE_COMPANION);
    }
}
