/*
 * Bundles a MoPubAdWrapper with its listener adapter as a cacheable banner request. create builds
 * and wires both, start loads the ad, and handleReceivedAd hands the wrapper view itself to the
 * listener. destroy and getSearchModifier delegate to the wrapper.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.a.e.j_2;
import com.zenrolio.foundation.android.l.b.i.a;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.h.q;

public class MoPubCacheableBannerAdRequest implements e_2 {
    private final MoPubAdListenerAdapter adListenerAdapter;
    private final MoPubAdWrapper adWrapper;

    public MoPubCacheableBannerAdRequest(MoPubAdWrapper adWrapper, MoPubAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    /**
     * The wrapper is built first, which computes its keywords and location. It is then passed to
     * a.e with adSizeDp, gets the listener adapter as its outer banner listener, and gets the
     * helper factory in its local extras. Nothing loads until start.
     */
    public static e_2 create(Context context, b bidCoordinator, String adUnitId, IUserTargetingInformation userTargetingInformation, q adSizeDp, c mediatedAdHelperFactory) {
        MoPubAdWrapper wrapper = new MoPubAdWrapper(context, bidCoordinator, adUnitId, userTargetingInformation, adSizeDp);
        a.e(wrapper, adSizeDp);
        MoPubAdListenerAdapter listenerAdapter = new MoPubAdListenerAdapter(wrapper);
        wrapper.setBannerAdListener(listenerAdapter);
        wrapper.setMediatedAdHelperFactory(mediatedAdHelperFactory);
        return new MoPubCacheableBannerAdRequest(wrapper, listenerAdapter);
    }

    /**
     * Listeners are held by the adapter, which receives the wrapper's banner events.
     */
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    public void destroy() {
        adWrapper.destroy();
    }

    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * Passes the banner view itself to the listener.
     */
    public void handleReceivedAd(j_2 listener) {
        listener.onReceivedAd(adWrapper);
    }

    /**
     * Each start calls loadAd, which reapplies keywords and bid helpers.
     */
    public void start() {
        adWrapper.loadAd();
    }
}
