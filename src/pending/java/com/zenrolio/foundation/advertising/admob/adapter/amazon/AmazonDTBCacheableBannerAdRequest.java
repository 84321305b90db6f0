/*
 * Implements a cacheable banner request that asks Amazon DTB for a bid once started, and routes
 * the outcome through an AmazonDTBAdListenerAdapter. That adapter forwards a successful bid to the
 * coordinator and reports every outcome to added listeners as a failure. The request holds no
 * view, so destroy and handleReceivedAd do nothing.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.android.advertising.c.c;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.zenrolio.foundation.j.r;

public class AmazonDTBCacheableBannerAdRequest implements e {
    public final static String APP_ID_KEY = "app";
    public final static String SLOT_UUID_KEY = "slot";

    private final DTBAdLoaderWrapper adLoaderWrapper;
    private final AmazonDTBAdListenerAdapter adListenerAdapter;

    public AmazonDTBCacheableBannerAdRequest(DTBAdLoaderWrapper adLoaderWrapper, AmazonDTBAdListenerAdapter amazonDTBAdListenerAdapter) {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = amazonDTBAdListenerAdapter;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void handleReceivedAd(k listener) {
    }

    @Override
    public void start() {
        // Each call issues a new bid request on the same loader. Listeners added before this call
        // are the ones in place when the result arrives.
        this.adLoaderWrapper.loadAd(this.adListenerAdapter);
    }

    @Override
    public void addListener(IBannerAdUnitListener iBannerAdUnitListener) {
        // Listeners are stored in the adapter, so they receive the failure callbacks that adapter
        // raises.
        this.adListenerAdapter.addListener(iBannerAdUnitListener);
    }

    @Override
    public String getSearchModifier() {
        return this.adLoaderWrapper.getSearchModifier();
    }

    public static e create(Context context,
                           b bidCoordinator,
                           r size, String appId,
                           String slotUUID,
                           IUserTargetingInformation userTargetingInformation,
                           c mediatedAdHelperFactory,
                           double bidLifespanSeconds) {
        // Constructing the wrapper initialises the SDK and sets the process-wide app key before
        // any bid is requested.
        DTBAdLoaderWrapper ldBuilder = new DTBAdLoaderWrapper(context, size, appId, slotUUID);
        // The helper factory and lifespan are stored in the adapter and passed to the coordinator
        // only when a bid succeeds.
        AmazonDTBAdListenerAdapter listenerAdapter = new AmazonDTBAdListenerAdapter(bidCoordinator, userTargetingInformation, mediatedAdHelperFactory, bidLifespanSeconds);
        return new AmazonDTBCacheableBannerAdRequest(ldBuilder, listenerAdapter);
    }
}
