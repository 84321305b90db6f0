/*
 * Wraps one Amazon DTB banner bid request behind the e_2 interface. create builds a loader for the
 * given size and slot, and an AmazonDTBAdListenerAdapter that carries the bid coordinator,
 * targeting data, helper factory and bid lifespan. start launches the load, and the adapter
 * reports the outcome to listeners added through addListener. Because a successful bid is
 * registered with the coordinator and then reported through onAdFailure, this request never
 * produces an ad itself.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.a.e.j_2;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.h.q;

public class AmazonDTBCacheableBannerAdRequest implements e_2 {
    public static final String APP_ID_KEY = "app";
    public static final String SLOT_UUID_KEY = "slot";

    private final DTBAdLoaderWrapper adLoaderWrapper;
    private final AmazonDTBAdListenerAdapter adListenerAdapter;

    public AmazonDTBCacheableBannerAdRequest(DTBAdLoaderWrapper adLoaderWrapper, AmazonDTBAdListenerAdapter adListenerAdapter) {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    /**
     * A new loader and a new adapter are built for each request, so listeners added to one request
     * never see another request's callbacks.
     */
    public static e_2 create(
            Context context,
            b bidCoordinator,
            q bidSize,
            String appId,
            String slotUUID,
            IUserTargetingInformation userTargetingInformation,
            c mediatedAdHelperFactory,
            double bidLifespanSeconds)
    {
        DTBAdLoaderWrapper adLoader =
                new DTBAdLoaderWrapper(context, bidSize, appId, slotUUID);

        AmazonDTBAdListenerAdapter adListenerAdapter =
                new AmazonDTBAdListenerAdapter(bidCoordinator, userTargetingInformation, mediatedAdHelperFactory, bidLifespanSeconds);

        return new AmazonDTBCacheableBannerAdRequest(adLoader, adListenerAdapter);
    }

    @Override
    public String getSearchModifier() {
        return adLoaderWrapper.getSearchModifier();
    }

    @Override
    public void handleReceivedAd(j_2 adValue) {
    }

    @Override
    public void start() {
        // The Amazon SDK calls onSuccess or onFailure on the adapter when the load completes;
        // those callbacks are what reach the listeners added through addListener.
        adLoaderWrapper.loadAd(adListenerAdapter);
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    /**
     * Left empty, so a load already begun by start is not stopped and its callback still reaches
     * the adapter.
     */
    @Override
    public void destroy() {
    }
}
