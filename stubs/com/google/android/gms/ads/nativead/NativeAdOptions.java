/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) { this.videoOptions = videoOptions; }

    public VideoOptions getVideoOptions() { return videoOptions; }

    public static final class Builder {
        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions options) { videoOptions = options; return this; }

        public NativeAdOptions build() { return new NativeAdOptions(videoOptions); }
    }
}
