/*
 * Presents an Amazon DTB bid request as an ad unit whose view is an empty placeholder View.
 * Requesting an ad starts a DTB bid whose results go to an AmazonDTBAdListenerAdapter, which is
 * built with no mediated helper factory and a zero bid lifespan. The loader is not kept: a fresh
 * DTBAdLoaderWrapper is built from the captured activity, size, app key and slot each time one is
 * needed.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import a.j;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.zenrolio.foundation.android.advertising.d.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

public class AmazonDTBAdUnit extends c {
    private final j<DTBAdLoaderWrapper> dtbAdLoaderCreator;
    private final AmazonDTBAdListenerAdapter listener;
    private static final f log = h.a("AmazonDTBAdUnit");

    private AmazonDTBAdUnit(View view, j<DTBAdLoaderWrapper> dtbAdLoaderCreator, AmazonDTBAdListenerAdapter listener) {
        // The adapter is given to the base class as its listener and also kept here, so DTB
        // callbacks reach the same object.
        super(view, listener, log);
        this.dtbAdLoaderCreator = dtbAdLoaderCreator;
        this.listener = listener;
    }

    public static AmazonDTBAdUnit create(final Activity activity, b bidManager, final r size, final String appKey, final String slotUUID, IUserTargetingInformation userTargetingInformation) {
        j<DTBAdLoaderWrapper> loaderCreator = new a.j<DTBAdLoaderWrapper>() {
            @Override
            public DTBAdLoaderWrapper Invoke() {
                return new DTBAdLoaderWrapper(activity, size, appKey, slotUUID);
            }
        };

        // The placeholder View never shows an ad. The null helper factory and 0.0 lifespan are
        // forwarded with every bid this unit produces.
        return new AmazonDTBAdUnit(new View(activity), loaderCreator, new AmazonDTBAdListenerAdapter(bidManager, userTargetingInformation, null, 0.0D));
    }

    @Override
    public String getSearchModifier() {
        // Builds a whole loader just to read a constant, which also re-runs SDK initialisation and
        // sets the app key again.
        return this.dtbAdLoaderCreator.Invoke().getSearchModifier();
    }

    @Override
    protected void destroyAdView() {
    }

    @Override
    protected void internalRequestAd() {
        // Every request uses a new loader, so no loader is shared between requests.
        this.dtbAdLoaderCreator.Invoke().loadAd(this.listener);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonDTBAdUnitConfiguration.class;
    }
}
