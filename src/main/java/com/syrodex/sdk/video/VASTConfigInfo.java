package com.syrodex.sdk.video;

import org.json.JSONObject;

/**
 * The "vast" block of an ad response's config: skip (1 = enabled) and its offset in seconds, playback mode.
 */
public class VASTConfigInfo {
    private int skipEnabled;
    private int skipOffset;
    private String playBack;

    public static VASTConfigInfo createObject(JSONObject json) {
        VASTConfigInfo info = new VASTConfigInfo();
        info.skipEnabled = json.optInt("skipEnabled", 0);
        info.skipOffset = json.optInt("skipOffset", 0);
        info.playBack = json.optString("playback", null);
        return info;
    }

    public int getSkipEnabled() { return skipEnabled; }
    public int getSkipOffset() { return skipOffset; }
    public String getPlayBack() { return playBack; }
}
