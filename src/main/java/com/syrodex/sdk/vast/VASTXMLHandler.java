/*
 * Turns a VAST XML string into a VASTXMLInfo on a pool thread and hands the outcome to the
 * listener given at construction. extractVastInBackground wraps parse in an AsyncTask. parse walks
 * the root's children with a pull parser, builds an Ad for each Ad element and skips the rest, and
 * VASTXMLInfo then picks the InLine ad. Any exception in parsing becomes an error string, so each
 * call reaches exactly one of onSuccess or onError.
 */
package com.syrodex.sdk.vast;

import android.os.AsyncTask;
import android.util.Xml;

import com.syrodex.sdk.vast.elements.Ad;
import com.syrodex.sdk.vast.elements.VASTXmlHelper;
import com.syrodex.util.RFMAsyncTask;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a VAST document off the main thread; the listener hears the result on the main thread.
 */
public class VASTXMLHandler {

    /**
     * Both methods are called from onPostExecute, which AsyncTask runs on the main thread, once
     * per extraction.
     */
    public interface VASTXMLHandlerListener {
        void onSuccess(VASTXMLInfo vastxmlInfo);

        void onError(String error);
    }

    private final VASTXMLHandlerListener listener;

    public VASTXMLHandler(VASTXMLHandlerListener listener) {
        this.listener = listener;
    }

    public void extractVastInBackground(final String vastXml, String userAgent) {
        RFMAsyncTask.executeOnExecutor(new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    return parse(params[0]);
                } catch (Exception e) {
                    // The result is either a VASTXMLInfo or this String, and onPostExecute tells
                    // them apart by type. An exception without a message gives text ending in
                    // null.
                    return "Failed to parse VAST xml: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof VASTXMLInfo) {
                    listener.onSuccess((VASTXMLInfo) result);
                } else {
                    listener.onError((String) result);
                }
            }
        }, vastXml);
    }

    /** The VAST document's ads; fails when none of them is an InLine ad. */
    static VASTXMLInfo parse(String vastXml) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader(vastXml));
        p.nextTag();
        // nextTag skips the prolog and whitespace to the root element. require throws unless the
        // root is a VAST start tag, and that exception becomes the error string.
        p.require(XmlPullParser.START_TAG, null, "VAST");
        List<Ad> ads = new ArrayList<Ad>();
        // Runs until next() yields an end tag. Text and other events that are not start tags
        // between children are passed over.
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (p.getName().equals(Ad.XML_ROOT_NAME)) {
                ads.add(new Ad(p));
            } else {
                VASTXmlHelper.skipTag(p);
            }
        }
        VASTXMLInfo info = new VASTXMLInfo(ads);
        // A document with no Ad holding an InLine fails here, even if it has other ads.
        if (info.getInLine() == null) {
            throw new IllegalArgumentException("no InLine ad");
        }
        return info;
    }
}
