/*
 * Gathers every MediaFile child of a MediaFiles element into a list in document order and skips
 * other children; an element with no MediaFile children gives an empty list.
 */
package com.syrodex.sdk.vast.elements;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaFiles implements Serializable
{
    public static final String XML_ROOT_NAME = "MediaFiles";
    
    private List<MediaFile> mediaFileList;
    
    public MediaFiles(XmlPullParser p) throws IOException, XmlPullParserException
    {
        this.mediaFileList = new ArrayList<MediaFile>();
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while(p.next() != XmlPullParser.END_TAG)
        {
            if(p.getEventType() != XmlPullParser.START_TAG)
            {
                continue;
            }   
            
            String tagName = p.getName();
            
            if(tagName.equals(MediaFile.XML_ROOT_NAME))
            {
                // A MediaFile with a non-numeric width or height throws, which aborts this whole
                // list, not just that entry.
                this.mediaFileList.add(new MediaFile(p));
            } 
            else
            {
                VASTXmlHelper.skipTag(p);
            }
        }
    }
    
    /**
     * Returns the internal list itself, not a copy.
     */
    public List<MediaFile> getMediaFileList()
    {
        return this.mediaFileList;
    }
}
