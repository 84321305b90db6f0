/*
 * A banner ad unit that requests an Amazon DTB bid and relies on AmazonDTBAdListenerAdapter to
 * register the result with the bid coordinator. create passes a new empty View as the container,
 * plus a loader factory and the listener, to the e_2 base. internalRequestAd then builds a fresh
 * DTBAdLoaderWrapper and starts the load with that listener, so the bid outcome flows through the
 * adapter rather than through this unit.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.b.e_2;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import j.k;

/**
 * Amazon banner ad unit.
 */
public class AmazonDTBAdUnit extends e_2 {

    /**
     * Each Invoke builds a new DTBAdLoaderWrapper. Every request and every getSearchModifier call
     * therefore gets its own loader and repeats the AdRegistration setup in the wrapper's
     * constructor.
     */
    private final k<DTBAdLoaderWrapper> dtbAdLoaderCreator;
    private final AmazonDTBAdListenerAdapter listener;

    private static final f_2 log = h_2.a("AmazonDTBAdUnit");

    private AmazonDTBAdUnit(View adContainer, k<DTBAdLoaderWrapper> dtbAdLoaderCreator, AmazonDTBAdListenerAdapter listener) {
        // The listener passed to the base is also kept here so that internalRequestAd can hand it
        // to the loader.
        super(adContainer, listener, log);
        this.dtbAdLoaderCreator = dtbAdLoaderCreator;
        this.listener = listener;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonDTBAdUnitConfiguration.class;
    }

    public static AmazonDTBAdUnit create(final Activity activity, b bidCoordinator, q adSizeDp, final String appKey, final String slotUUID, IUserTargetingInformation userTargetingInformation) {
        // The factory captures the activity, size, app key and slot, so every loader it creates
        // targets the same slot.
        k<DTBAdLoaderWrapper> dtbAdLoaderCreator = new k<DTBAdLoaderWrapper>() {
            @Override
            public DTBAdLoaderWrapper Invoke() {
                return new DTBAdLoaderWrapper(activity, adSizeDp, appKey, slotUUID);
            }
        };
        return new AmazonDTBAdUnit(new View(activity), dtbAdLoaderCreator, new AmazonDTBAdListenerAdapter(bidCoordinator, userTargetingInformation, null, 0));
    }

    @Override
    public String getSearchModifier() {
        return dtbAdLoaderCreator.Invoke().getSearchModifier();
    }

    @Override
    protected void destroyAdView() {

    }

    @Override
    protected void internalRequestAd() {
        // A new loader is created for each request, so a load never reuses an earlier DTBAdLoader
        // instance.
        dtbAdLoaderCreator.Invoke().loadAd(listener);
    }
}
