/*
 * Builds one ad from an Ad element read by a pull parser: it records the id and sequence
 * attributes, parses an InLine or Wrapper child into its own object, and passes other children to
 * VASTXmlHelper.skipTag. isWrapper reports whether a Wrapper child was parsed.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Ad implements Serializable
{
    public static final String XML_ROOT_NAME = "Ad";
    
    private String  id;
    private int sequence;
    private InLine inLine;
    private Wrapper wrapper;
    
    public Ad(XmlPullParser p) throws IOException, XmlPullParserException
    {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        this.id = p.getAttributeValue(null, "id");
        String seqStr = p.getAttributeValue(null, "sequence");           
        // A missing sequence becomes 0, while a present but non-numeric value such as "first"
        // throws NumberFormatException out of the constructor.
        this.sequence = Integer.parseInt(seqStr == null ? "0" : seqStr);
        
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals(InLine.XML_ROOT_NAME))
            {
                this.inLine = new InLine(p);
            } 
            else if(tagName.equals("Wrapper"))
            {
                this.wrapper = new Wrapper(p);
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
    
    /**
     * True whenever a Wrapper child was parsed, even if an InLine child was parsed too.
     */
    public boolean isWrapper()
    {
        return this.wrapper != null;
    }

    public InLine getInLine()
    {
        return this.inLine;
    }
    
    public Wrapper getWrapper()
    {
        return this.wrapper;
    }
}
