/*
 * Reads a VideoClicks element from a pull parser standing on its start tag. The ClickThrough text
 * becomes the click-through URL. Every ClickTracking child is added in document order. Other
 * children are skipped whole.
 */
package com.syrodex.sdk.vast.elements;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a click on the video goes (ClickThrough) and whom it tells (ClickTracking).
 */
public class VideoClicks implements Serializable {
    public static final String XML_ROOT_NAME = "VideoClicks";

    private String clickThroughUrl;
    private final List<ClickTracking> clickTrackingList = new ArrayList<ClickTracking>();

    public VideoClicks(XmlPullParser p) throws IOException, XmlPullParserException {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = p.getName();
            if (tagName.equals("ClickThrough")) {
                // readElementString ends on ClickThrough's end tag, so the loop goes on with the
                // next sibling. A second ClickThrough would replace the first.
                clickThroughUrl = VASTXmlHelper.readElementString(p);
            } else if (tagName.equals(ClickTracking.XML_ROOT_NAME)) {
                clickTrackingList.add(new ClickTracking(p));
            } else {
                VASTXmlHelper.skipTag(p);
            }
        }
    }

    public List<ClickTracking> getClickTrackingList() {
        return clickTrackingList;
    }

    /**
     * Null when the element had no ClickThrough.
     */
    public String getClickThroughUrl() {
        return clickThroughUrl;
    }
}
