package com.syrodex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad: the creative's JSON and the AdChoices settings of the response's config.
 */
public class RFMNativeAdResponse {
    private final JSONObject json;
    private RFMNativeAssets.Image adChoicesImg;
    private String adChoicesOptURL;
    private int layout;

    private RFMNativeAdResponse(JSONObject json) {
        this.json = json;
    }

    public static RFMNativeAdResponse fromJSON(String creativeCode) throws JSONException {
        return new RFMNativeAdResponse(new JSONObject(creativeCode));
    }

    public void setAdChoicesImg(RFMNativeAssets.Image adChoicesImg) { this.adChoicesImg = adChoicesImg; }
    public void setAdChoicesOptURL(String adChoicesOptURL) { this.adChoicesOptURL = adChoicesOptURL; }
    public void setLayout(int layout) { this.layout = layout; }
}
