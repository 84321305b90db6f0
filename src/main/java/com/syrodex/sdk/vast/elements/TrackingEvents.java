/*
 * Reads a TrackingEvents element into a map from event name to Tracking. The pull parser must
 * stand on the element's start tag. Children other than Tracking are skipped with their content.
 */
package com.syrodex.sdk.vast.elements;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Tracking elements of a creative, by event (the first of each event).
 */
public class TrackingEvents implements Serializable {
    public static final String XML_ROOT_NAME = "TrackingEvents";

    private final Map<String, Tracking> trackingMap = new HashMap<String, Tracking>();

    public TrackingEvents(XmlPullParser p) throws IOException, XmlPullParserException {
        p.require(XmlPullParser.START_TAG, null, XML_ROOT_NAME);
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (p.getName().equals(Tracking.XML_ROOT_NAME)) {
                Tracking tracking = new Tracking(p);
                // Keeps the first Tracking per event and drops any without an event type: two
                // start entries leave only the first one's.
                if (tracking.getEventType() != null && !trackingMap.containsKey(tracking.getEventType())) {
                    trackingMap.put(tracking.getEventType(), tracking);
                }
            } else {
                VASTXmlHelper.skipTag(p);
            }
        }
    }

    /**
     * Null when the element had no Tracking for that event.
     */
    public Tracking getTrackingMapByType(String event) {
        return trackingMap.get(event);
    }
}
