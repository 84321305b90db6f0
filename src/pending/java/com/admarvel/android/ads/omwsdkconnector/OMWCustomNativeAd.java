/*
 * Mutable holder for one native ad's content, and the type passed to
 * OMWCustomNativeListener.onNativeAdReceived: an adapter fills it through the setters and the SDK
 * reads it back through the getters. No constructor sets anything and no setter checks its
 * argument, so every field stays null until its setter runs. A reader must therefore expect null
 * for any part the network did not supply.
 */
package com.admarvel.android.ads.omwsdkconnector;

import java.util.Map;

public class OMWCustomNativeAd {
    /**
     * The array is kept by reference. setCampaignImage stores the caller's array and
     * getCampaignImage returns that same array, so changing its elements after setting also
     * changes what readers see.
     */
    private OMWCustomNativeImage[] campaignImage;
    private OMWCustomNativeCta cta;
    private String displayName;
    private String fullMessage;
    private OMWCustomNativeImage icon;
    /**
     * The map is stored and returned as the same instance, with no copy. A null map and an empty
     * map are both passed through unchanged.
     */
    private Map<String, OMWCustomNativeMetadata> metadatas;
    private OMWCustomNativeVideoView nativeVideoView;
    private OMWCustomNativeNotice notice;
    private OMWCustomNativeRating rating;
    private String shortMessage;

    public OMWCustomNativeImage[] getCampaignImage() {
        return campaignImage;
    }

    public OMWCustomNativeCta getCta() {
        return cta;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public OMWCustomNativeImage getIcon() {
        return icon;
    }

    public Map<String, OMWCustomNativeMetadata> getMetadatas() {
        return metadatas;
    }

    public OMWCustomNativeVideoView getNativeVideoView() {
        return nativeVideoView;
    }

    public OMWCustomNativeNotice getNotice() {
        return notice;
    }

    public OMWCustomNativeRating getRating() {
        return rating;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setCampaignImage(OMWCustomNativeImage[] campaignImage) {
        this.campaignImage = campaignImage;
    }

    public void setCta(OMWCustomNativeCta cta) {
        this.cta = cta;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public void setIcon(OMWCustomNativeImage icon) {
        this.icon = icon;
    }

    public void setMetadatas(Map<String, OMWCustomNativeMetadata> metadatas) {
        this.metadatas = metadatas;
    }

    public void setNativeVideoView(OMWCustomNativeVideoView nativeVideoView) {
        this.nativeVideoView = nativeVideoView;
    }

    public void setNotice(OMWCustomNativeNotice notice) {
        this.notice = notice;
    }

    public void setRating(OMWCustomNativeRating rating) {
        this.rating = rating;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }
}
