/*
 * fromJSON reads a native creative's title, text, images keyed by type and optional video into one
 * assets object, and the getters hand them out. A video's url, cached url and media view are not
 * parsed; setters fill them later.
 */
package com.syrodex.sdk;

import com.syrodex.sdk.vast.views.RFMNativeMediaView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Assets of a native ad, from the creative's JSON: {"title", "text", "images": [{"type", "url",
 * "w", "h"}], "video": {"vastTag"}}. Image types: 1 icon, 3 main image.
 */
public class RFMNativeAssets {

    /** An image asset: its URL, text and size. */
    public static class Image {
        private final String url;
        private final String text;
        private final int width;
        private final int height;
        private final String clickUrl;
        private final String trackingUrl;

        public Image(String url, String text, int width, int height, String clickUrl, String trackingUrl) {
            this.url = url;
            this.text = text;
            this.width = width;
            this.height = height;
            this.clickUrl = clickUrl;
            this.trackingUrl = trackingUrl;
        }

        public String getUrl() { return url; }
    }

    /** A video asset: its VAST tag, then the media file chosen from it and the view that plays it. */
    public static class Video {
        private final String vastTag;
        private String url;
        private String cachedUrl;
        private RFMNativeMediaView mediaView;

        Video(String vastTag) {
            this.vastTag = vastTag;
        }

        public String getVastTag() { return vastTag; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public void setCachedUrl(String cachedUrl) { this.cachedUrl = cachedUrl; }
        public RFMNativeMediaView getMediaView() { return mediaView; }
        public void setMediaView(RFMNativeMediaView mediaView) { this.mediaView = mediaView; }
    }

    private String title;
    private String text;
    /**
     * Keyed by the JSON "type". A repeated type keeps the last image, and an image with no type is
     * stored under 0.
     */
    private final Map<Integer, Image> images = new HashMap<Integer, Image>();
    private Video video;

    static RFMNativeAssets fromJSON(JSONObject json) {
        RFMNativeAssets assets = new RFMNativeAssets();
        // A missing key gives null, not an empty string.
        assets.title = json.optString("title", null);
        assets.text = json.optString("text", null);
        JSONArray images = json.optJSONArray("images");
        // A missing "images" array simply skips the loop.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            // Text, click and tracking URLs stay null. For {"type":1,"url":"u","w":50,"h":50},
            // images[1] is a 50 by 50 image, and an absent size reads as 0.
            assets.images.put(image.optInt("type"), new Image(image.optString("url", null), null,
                    image.optInt("w"), image.optInt("h"), null, null));
        }
        JSONObject video = json.optJSONObject("video");
        if (video != null) {
            // Without a "video" object the video stays null. With one, a missing vastTag gives a
            // Video whose tag is null.
            assets.video = new Video(video.optString("vastTag", null));
        }
        return assets;
    }

    public String getTitle() { return title; }
    public String getText() { return text; }
    /**
     * Null for a type the creative did not list.
     */
    public Image getImage(int type) { return images.get(type); }
    public Video getVideo() { return video; }
}
