/*
 * Holder for a native ad's notice: a click URL, a title, an image and an Android View, each stored
 * as passed and null until its setter runs.
 */
package com.admarvel.android.ads.omwsdkconnector;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class OMWCustomNativeNotice {
    private String clickUrl;
    private OMWCustomNativeImage image;
    private WeakReference<ImageView> imageViewReference;
    private String title;
    /**
     * The View is held by a direct reference, so getView returns the very instance that was given
     * to setView.
     */
    private View view;

    public String getClickUrl() {
        return clickUrl;
    }

    public OMWCustomNativeImage getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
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

    public void setView(View view) {
        this.view = view;
    }
}
