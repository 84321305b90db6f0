/*
 * Collects every Companion child of a CompanionAds element into a list in document order, keeps
 * the required attribute as a raw string, and skips other children.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompanionAds implements Serializable
{
    public static final String XML_ROOT_NAME = "CompanionAds";
    
    private String required;
    private List<Companion> companionList;
    
    public CompanionAds(XmlPullParser p) throws IOException, XmlPullParserException
    {
        // Created before parsing so getCompanionList returns an empty list, not null, when the
        // element has no Companion children.
        this.companionList = new ArrayList<Companion>();
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.required = p.getAttributeValue(null, "required");
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals(Companion.XML_ROOT_NAME))
            {
                this.companionList.add(new Companion(p));
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
    
    /**
     * Returns the list held by this object itself, so changes a caller makes to it show up in
     * later calls.
     */
    public List<Companion> getCompanionList()
    {
        return this.companionList;
    }
}
