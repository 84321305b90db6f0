/*
 * Wraps a Fastlane banner load as an ad unit: create builds a blank View on the activity, a loader
 * wrapper and a listener adapter for one RFMAdRequest, and hands the view and listener to the
 * superclass. Requesting an ad passes that same listener to the loader, so load results reach the
 * superclass through it. Destroying the view and reading the search modifier go straight to the
 * loader.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.zenrolio.foundation.android.advertising.d.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneAdUnit extends c {
    private static final f log = h.a("RubiconFastlaneAdUnit");
    private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
    private final RubiconFastlaneBannerAdListenerAdapter listener;

    private RubiconFastlaneAdUnit(View view, FastlaneBannerAdLoaderWrapper adLoaderWrapper,
            RubiconFastlaneBannerAdListenerAdapter listener) {
        super(view, listener, log);
        this.adLoaderWrapper = adLoaderWrapper;
        this.listener = listener;
    }

    /**
     * The listener adapter here always gets a bid lifespan of 0 seconds, while the cacheable
     * request takes its lifespan from its caller.
     */
    public static RubiconFastlaneAdUnit create(Activity activity, IAdExecutionContext adExecutionContext,
            b bidCoordinator, RFMAdRequest rfmAdRequest) {
        return new RubiconFastlaneAdUnit(new View(activity), new FastlaneBannerAdLoaderWrapper(activity, rfmAdRequest),
                new RubiconFastlaneBannerAdListenerAdapter(adExecutionContext, bidCoordinator, rfmAdRequest, 0));
    }

    protected void internalRequestAd() {
        adLoaderWrapper.loadAd(listener);
    }

    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return RubiconFastlaneAdUnitConfiguration.class;
    }

    protected void destroyAdView() {
        adLoaderWrapper.destroy();
    }

    public String getSearchModifier() {
        return adLoaderWrapper.getSearchModifier();
    }
}
