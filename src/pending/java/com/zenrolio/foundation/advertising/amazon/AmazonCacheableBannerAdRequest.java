/*
 * Implements e_2 around one AmazonAdWrapper, its listener adapter and its targeting options.
 * create configures the targeting options, builds the wrapper for the desired and available sizes,
 * and returns the request without loading it. start loads using the stored options, addListener
 * forwards to the adapter, and handleReceivedAd hands the wrapper view to the given listener.
 * destroy detaches the view, drops its listener and then destroys it. The key constants name the
 * JSON fields that the Amazon adapters read.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.a.e.j_2;

import g.a.c.h.q;

public class AmazonCacheableBannerAdRequest implements e_2 {

    /**
     * JSON keys read by AmazonAdmobAdapter and AmazonAdmobInterstitialAdapter from the
     * custom-event parameter.
     */
    public static final String AD_UNIT_ID_KEY = "id";
    public static final String AD_UNIT_KINDLE_ID_KEY = "kindle_id";
    public static final String AD_FLOOR = "floor";
    public static final String AD_ALLOW_728x90_KEY = "allow728x90";
    private final AmazonAdWrapper adWrapper;
    private final AmazonAdListenerAdapter adListenerAdapter;
    private final AdTargetingOptions adTargetingOptions;

    public AmazonCacheableBannerAdRequest(AmazonAdWrapper adWrapper,
                                          AmazonAdListenerAdapter adListenerAdapter, AdTargetingOptions adTargetingOptions) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
        this.adTargetingOptions = adTargetingOptions;
    }

    public static e_2 create(Context context, q desiredSize,
                                                String adUnitId, q availableSpace, double reservePrice, boolean allow728x90Ad,
                                                IUserTargetingInformation userTargetingInformation) {
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();

        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, reservePrice,
                userTargetingInformation);

        AmazonAdListenerAdapter adListenerAdapter = new AmazonAdListenerAdapter();
        // The context is cast to Activity, so any other context fails with ClassCastException.
        AmazonAdWrapper amazonAdWrapper = AmazonAdWrapper.create((Activity) context,
                adListenerAdapter, availableSpace, desiredSize, adTargetingOptions, allow728x90Ad);
        return new AmazonCacheableBannerAdRequest(amazonAdWrapper, adListenerAdapter,
                adTargetingOptions);
    }

    /**
     * A null child, a missing parent, or a parent that is not a ViewGroup all leave the view where
     * it is.
     */
    public static void removeFromParent(View child) {
        if (child == null) {
            return;
        }

        if (child.getParent() == null) {
            return;
        }

        if (!(child.getParent() instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) child.getParent();
        parent.removeView(child);
    }

    @Override
    public void destroy() {
        // The view is taken out of the layout and its listener cleared first, so the adapter gets
        // no further events from a view that is being destroyed.
        removeFromParent(adWrapper);
        adWrapper.setListener(null);
        adWrapper.destroy();
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    @Override
    public void start() {
        // Passes the stored options explicitly; the wrapper's override clears the retry throttle
        // before loading.
        adWrapper.loadAd(adTargetingOptions);
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(j_2 listener) {
        listener.onReceivedAd(adWrapper);
    }
}
