package com.syrodex.sdk;

/**
 * Assets of a native ad.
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
}
