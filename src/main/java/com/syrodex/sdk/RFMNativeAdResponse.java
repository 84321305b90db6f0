package com.syrodex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad: its assets, read from the creative's JSON, and the AdChoices settings and layout of
 * the response's config.
 */
public class RFMNativeAdResponse {
    private final JSONObject json;
    private final RFMNativeAssets assets;
    private RFMNativeAssets.Image adChoicesImg;
    private String adChoicesOptURL;
    private int layout;

    private RFMNativeAdResponse(JSONObject json) {
        this.json = json;
        this.assets = RFMNativeAssets.fromJSON(json);
    }

    /** Null for a missing or unreadable creative. */
    public static RFMNativeAdResponse fromJSON(String creativeCode) {
        try {
            return creativeCode == null ? null : new RFMNativeAdResponse(new JSONObject(creativeCode));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setAdChoicesImg(RFMNativeAssets.Image adChoicesImg) { this.adChoicesImg = adChoicesImg; }
    public void setAdChoicesOptURL(String adChoicesOptURL) { this.adChoicesOptURL = adChoicesOptURL; }
    public void setLayout(int layout) { this.layout = layout; }
    public int getLayout() { return layout; }
    public RFMNativeAssets getNativeAssets() { return assets; }
    public RFMNativeAssets.Image getImage(int type) { return assets.getImage(type); }
    public RFMNativeAssets.Video getVideo() { return assets.getVideo(); }

    /** Stops the ad's video, if it has one playing. */
    public void destroy() {
        RFMNativeAssets.Video video = assets.getVideo();
        if (video != null && video.getMediaView() != null) {
            video.getMediaView().destroy();
        }
    }
}
