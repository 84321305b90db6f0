/*
 * Ties an AdMarvelAdWrapper view to the base ad-unit class c. create builds the wrapper, sizes it
 * and attaches the listener adapter, then hands both to c along with a shared logger. The base
 * drives the unit through the overridden hooks, which pass requests, the search modifier,
 * teardown, and pause and resume on to the wrapper.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdMarvelBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.i.b.b;
import com.zenrolio.foundation.android.i.b.c;

import f.a.c.f.g.f_2;
import f.a.c.f.g.h_2;
import f.a.c.h.q;

public class AdMarvelAdUnit extends c {
    private static final f_2 log = h_2.a("AdMarvelAdUnit");
    private final AdMarvelAdWrapper adMarvelAdWrapper;

    private AdMarvelAdUnit(AdMarvelAdWrapper nativeView, AdMarvelAdListenerAdapter adWrapper) {
        super(nativeView, adWrapper, log);
        adMarvelAdWrapper = nativeView;
    }

    /**
     * Order matters here: the wrapper must exist before the listener adapter, because the
     * adapter's constructor registers itself on it. AdMarvelAdWrapper.create also runs the
     * one-time SDK initialization with this activity.
     */
    public static AdMarvelAdUnit create(Activity activity, String partnerId, String adUnitId, q adSize, IUserTargetingInformation userTargetingInformation) {
        AdMarvelAdWrapper adMarvelAdWrapper = AdMarvelAdWrapper.create(activity, partnerId, adUnitId, userTargetingInformation);
        b.l(adMarvelAdWrapper, adSize);

        AdMarvelAdListenerAdapter adListenerAdapter = new AdMarvelAdListenerAdapter(adMarvelAdWrapper);
        return new AdMarvelAdUnit(adMarvelAdWrapper, adListenerAdapter);
    }

    @Override
    protected void destroyAdView() {
        // Releases the AdMarvel view through its cleanup call when the base destroys the unit.
        adMarvelAdWrapper.cleanup();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AdMarvelBannerAdUnitConfiguration.class;
    }

    @Override
    public String getSearchModifier() {
        return adMarvelAdWrapper.getSearchModifier();
    }

    @Override
    protected void internalRequestAd() {
        adMarvelAdWrapper.requestNewAd();
    }

    @Override
    public void pause() {
        // The base is paused first and then the view, and resume follows the same order.
        super.pause();
        // The cast relies on the view's context being the Activity passed to create.
        adMarvelAdWrapper.pause((Activity) adMarvelAdWrapper.getContext());
    }

    @Override
    public void resume() {
        super.resume();
        adMarvelAdWrapper.resume((Activity)adMarvelAdWrapper.getContext());
    }
}
