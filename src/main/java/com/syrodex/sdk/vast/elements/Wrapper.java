/*
 * Reads a Wrapper element from a pull parser standing on its start tag. It keeps only the trimmed
 * VASTAdTagURI text and skips every other child with its content.
 */
package com.syrodex.sdk.vast.elements;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;

/**
 * A VAST Wrapper: the address of the VAST document that holds the ad (VASTAdTagURI).
 */
public class Wrapper implements Serializable {
    public static final String XML_ROOT_NAME = "Wrapper";

    private String vastAdTagUri;

    public Wrapper(XmlPullParser p) throws IOException, XmlPullParserException {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (p.getName().equals("VASTAdTagURI")) {
                vastAdTagUri = VASTXmlHelper.readElementString(p);
            } else {
                VASTXmlHelper.skipTag(p);
            }
        }
    }

    /**
     * Null if the Wrapper had no VASTAdTagURI; if it had several, the last one.
     */
    public String getVastAdTagUri() {
        return vastAdTagUri;
    }
}
