package com.syrodex.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * The NativeUIHandler allows the app to inflate one of the ad views
 * returned from RFM. If the app implements this method, then it can customize
 * how each view is inflated.
 */
public interface NativeUIHandler {
    /**
     * Retrieve the inflated layout given a layout id and View parent.
     * Note that the view should be inflated AND all ad data should be
     * mapped to the view.
     *
     * @param layoutId The layout ID
     * @param convertView The parent layout where to "reference" the inflated item
     * @param parent The container view where the inflated view will be added.
     * @param nativeAd The object holding the native ad data.
     * @return The inflated view
     */
    public View getNativeLayout(int layoutId, View convertView, ViewGroup parent, RFMNativeAdResponse nativeAd);
}
