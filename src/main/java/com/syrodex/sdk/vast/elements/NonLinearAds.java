/*
 * Parses a NonLinearAds element into a list of NonLinear objects in document order plus one
 * TrackingEvents object, skipping any other child.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NonLinearAds implements Serializable
{
    public static final String XML_ROOT_NAME = "NonLinearAds";
    
    private TrackingEvents trackingEvents;
    private List<NonLinear> nonLinearList;
    
    /**
     * Once this object exists, the enclosing Creative reports "nonLinear", even if the list below
     * ends up empty.
     */
    public NonLinearAds(XmlPullParser p) throws IOException, XmlPullParserException
    {
        // Created before parsing so the list exists, and is empty, when no NonLinear child
        // appears.
        this.nonLinearList = new ArrayList<NonLinear>();
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
          
            if(tagName.equals(NonLinear.XML_ROOT_NAME))
            {
                this.nonLinearList.add(new NonLinear(p));
            }
            else if(tagName.equals("TrackingEvents"))
            {
                // A second TrackingEvents child replaces the first rather than being merged with
                // it.
                this.trackingEvents = new TrackingEvents(p);
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
}
