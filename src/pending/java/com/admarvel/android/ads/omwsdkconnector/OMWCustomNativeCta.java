/*
 * Plain holder for a native ad's call-to-action: action and title strings, a click URL and an
 * image, each null until set and stored exactly as given.
 */
package com.admarvel.android.ads.omwsdkconnector;

public class OMWCustomNativeCta {
    private String action;
    /**
     * Kept as an unparsed String; nothing here checks that it is a well-formed URL.
     */
    private String clickUrl;
    private OMWCustomNativeImage image;
    private String title;

    public String getAction() {
        return action;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public OMWCustomNativeImage getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImage(OMWCustomNativeImage image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
