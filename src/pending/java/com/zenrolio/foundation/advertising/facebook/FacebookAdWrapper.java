/*
 * Wraps a Facebook banner AdView together with its native size, a dp-to-pixel converter and the
 * listener used on each load. Creation goes through create, which runs test device setup that is
 * shared with the interstitial wrapper. Before loading, callers size the view either from explicit
 * dp space or from the parent's measured size. The height always comes from the native size, and
 * so does the width unless the native width is -1, in which case the available width is kept.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.provider.AdConstants;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import f7.AdSizer;
import w7.DpSize;
import x4.AdViewLayout;

public class FacebookAdWrapper {
    private final AdView adView;
    private final AdSize adSize;
    private final AdSizer sizer;
    private AdListener adListener;
    /**
     * Shared by all instances and not synchronized; once it is set, later calls skip the test
     * device setup.
     */
    private static boolean initialized = false;

    private FacebookAdWrapper(Context context, String adUnitId, AdSize size) {
        adView = new AdView(context, adUnitId, size);
        this.adSize = size;
        sizer = new AdSizer(adView.getContext());
    }

    public static FacebookAdWrapper create(Context context, String adUnitId, AdSize size) {
        ensureInitialized();
        return new FacebookAdWrapper(context, adUnitId, size);
    }

    public static void ensureInitialized() {
        if (!initialized) {
            FacebookAdProvider.initTestDevices();
        }
        initialized = true;
    }

    public static String formatFailureMessage(AdError error) {
        return error.getErrorMessage();
    }

    private void setAvailableSpacePixels(DpSize sizeInPixels) {
        // Native sizes are in dp and are converted here, while the argument is already in pixels.
        float height = sizer.toPixels(adSize.getHeight());
        float width = sizeInPixels.width;

        // A width of -1 means the native size fixes no width, so the available pixel width is
        // used: a 90 dp high size on a 1080 px wide parent gets a width of 1080.
        if (adSize.getWidth() != -1) {
            width = sizer.toPixels(adSize.getWidth());
        }

        AdViewLayout.setSize(adView, new DpSize(width, height));
    }

    public static AdSize toNativeAdSize(FacebookBannerAdUnitConfiguration.AdSize adSize) {
        switch (adSize) {
        case Banner320x50:
            return AdSize.BANNER_320_50;
        case BannerHeight50:
            return AdSize.BANNER_HEIGHT_50;
        case BannerHeight90:
            return AdSize.BANNER_HEIGHT_90;
        case BannerInterstitial:
            return AdSize.INTERSTITIAL;
        default:
            throw new UnsupportedOperationException();
        }
    }

    public void destroy() {
        adView.destroy();
    }

    public String getSearchModifier() {
        return AdConstants.SEARCH_MODIFIER;
    }

    public AdView getView() {
        return adView;
    }

    public void loadAd() {
        // The listener is read at load time, so setAdListener must be called before this.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAvailableSpace(DpSize availableSpace) {
        // Converts the dp space to pixels before sizing.
        setAvailableSpacePixels(sizer.toPixels(availableSpace));
    }

    public void setAvailableSpaceAuto() {
        View parentView = (View) adView.getParent();
        // Without a parent there is nothing to measure, so the current layout is left unchanged.
        if (parentView == null) {
            return;
        }

        // Measured sizes are in pixels and stay zero until the parent has been measured.
        setAvailableSpacePixels(new DpSize(parentView.getMeasuredWidth(), parentView.getMeasuredHeight()));
    }
}
