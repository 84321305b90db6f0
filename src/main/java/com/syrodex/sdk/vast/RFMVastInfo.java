/*
 * Bundles, in one Serializable bean, everything a player needs for one video ad: the parsed VAST,
 * a map of server playback settings, size and full-screen flags, and two video URIs. Each field is
 * set and read through plain accessors with no checks or required call order.
 */
package com.syrodex.sdk.vast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the VAST player needs of a video ad: the parsed VAST, the server's playback settings
 * (skipEnabled, skipOffset, playback, rewardedVideo), the ad size and the cached video file.
 * Travels in an Intent or Bundle to the player.
 */
public class RFMVastInfo implements Serializable {
    private VASTXMLInfo vastXMLInfo;
    /**
     * Starts empty, so reading it before any set gives an empty map. Its values must be
     * serializable, or serializing this object fails.
     */
    private HashMap<String, Object> serverParams = new HashMap<String, Object>();
    private boolean fullScreen;
    private boolean cacheableAd;
    private boolean rewardedVideo;
    private int adWidth;
    private int adHeight;
    private String cachedVideoURI;
    private String bestMatchUriStr;

    public VASTXMLInfo getVASTXMLInfo() { return vastXMLInfo; }
    public void setVASTXMLInfo(VASTXMLInfo vastXMLInfo) { this.vastXMLInfo = vastXMLInfo; }
    /**
     * Returns the live map, so callers' changes alter this object's settings.
     */
    public Map<String, Object> getServerParams() { return serverParams; }
    /**
     * Copies the given entries, so later changes to the caller's map leave this one unchanged. A
     * null argument throws NullPointerException.
     */
    public void setServerParams(Map<String, Object> serverParams) { this.serverParams = new HashMap<String, Object>(serverParams); }
    public boolean isFullScreen() { return fullScreen; }
    public void setIsfullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public boolean isCacheableAd() { return cacheableAd; }
    public void setCacheableAd(boolean cacheableAd) { this.cacheableAd = cacheableAd; }
    /**
     * Only Boolean.TRUE gives true. Null and FALSE both store false.
     */
    public void setIsRewardedVideo(Boolean rewardedVideo) { this.rewardedVideo = Boolean.TRUE.equals(rewardedVideo); }
    public int getAdWidth() { return adWidth; }
    public void setAdWidth(int adWidth) { this.adWidth = adWidth; }
    public int getAdHeight() { return adHeight; }
    public void setAdHeight(int adHeight) { this.adHeight = adHeight; }
    public String getCachedVideoURI() { return cachedVideoURI; }
    public void setCachedVideoURI(String cachedVideoURI) { this.cachedVideoURI = cachedVideoURI; }
    public String getBestMatchUriStr() { return bestMatchUriStr; }
    public void setBestMatchUriStr(String bestMatchUriStr) { this.bestMatchUriStr = bestMatchUriStr; }
}
