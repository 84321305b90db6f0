/*
 * The interstitial counterpart of the cacheable banner request, implementing g_2. create builds an
 * AmazonDTBInterstitialAdLoaderWrapper for the app key and slot, and an
 * AmazonDTBInterstitialAdListenerAdapter holding the bid coordinator, targeting data, helper
 * factory and lifespan. start loads through that adapter, and addListener registers interstitial
 * listeners on it. The bid outcome reaches listeners only as the adapter's failure reports, so
 * handleReceivedAd, destroy and handleShowAd have nothing to act on.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.a.e.g_2;
import com.zenrolio.foundation.android.l.a.e.l;
import com.zenrolio.foundation.android.l.b.i.h_2;

public class AmazonDTBCacheableInterstitialAdRequest implements g_2 {
    private final AmazonDTBInterstitialAdLoaderWrapper adLoaderWrapper;
    private final AmazonDTBInterstitialAdListenerAdapter adListenerAdapter;

    public AmazonDTBCacheableInterstitialAdRequest(
            AmazonDTBInterstitialAdLoaderWrapper adLoaderWrapper,
            AmazonDTBInterstitialAdListenerAdapter adListenerAdapter)
    {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    /**
     * Unlike the banner version, create takes no size, because the loader requests an interstitial
     * slot.
     */
    public static g_2 create(
            Context context,
            h_2 bidCoordinator,
            String appKey,
            String slotUUID,
            IUserTargetingInformation userTargetingInformation,
            c mediatedAdHelperFactory,
            double bidLifespanSeconds)
    {
        // Each call builds its own loader, which also reapplies the process-wide AdRegistration
        // settings.
        AmazonDTBInterstitialAdLoaderWrapper adLoader =
                new AmazonDTBInterstitialAdLoaderWrapper(context, appKey, slotUUID);

        AmazonDTBInterstitialAdListenerAdapter adListenerAdapter =
                new AmazonDTBInterstitialAdListenerAdapter(bidCoordinator, userTargetingInformation, mediatedAdHelperFactory, bidLifespanSeconds);

        return new AmazonDTBCacheableInterstitialAdRequest(adLoader, adListenerAdapter);
    }

    @Override
    public String getSearchModifier() {
        return adLoaderWrapper.getSearchModifier();
    }

    @Override
    public void handleReceivedAd(l adValue) {

    }

    @Override
    public void start() {
        // The load runs asynchronously in the Amazon SDK; its callbacks go only to this request's
        // adapter.
        adLoaderWrapper.loadAd(adListenerAdapter);
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    /**
     * Left empty, so a load already started keeps running and still calls back the adapter.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void handleShowAd() {

    }
}
