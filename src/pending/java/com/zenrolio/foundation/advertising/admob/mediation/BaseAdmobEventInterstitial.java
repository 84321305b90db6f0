/*
 * Binds the generic event base to interstitial types, so subclasses implement only
 * createInterstitialAdRequest. Cache lookup here always yields null. New loads are wrapped in
 * AdMobInterstitialAdRequest under the label and key. A failed or single-fire-blocked load yields
 * the shared NoInterstitialAdRequest instance, and show forwards to whichever request was
 * attached.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import requests.AdMobInterstitialAdRequest;
import requests.CacheableInterstitialAdRequest;
import requests.CachedInterstitialAdRequest;
import requests.InterstitialAdListener;
import requests.NoInterstitialAdRequest;

import bidding.InterstitialAdConfiguration;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdmobEventInterstitial
        extends BaseAdmobEvent<CacheableInterstitialAdRequest, CachedInterstitialAdRequest, InterstitialAdListener, IInterstitialAdUnitListener, InterstitialAdConfiguration> {

    public BaseAdmobEventInterstitial(Logger log) {
        super(log);
    }

    @Override
    public CacheableInterstitialAdRequest noAdAvailable() {
        return NoInterstitialAdRequest.INSTANCE;
    }

    @Override
    public CachedInterstitialAdRequest findCachedAdRequest(Context context, String label, String key, int hardTimeoutSeconds) {
        return null;
    }

    /**
     * Shows only the request the handler attached. Before any attach, or after destroy, it just
     * logs a warning.
     */
    public void show() {
        if (currentAdRequest != null) {
            currentAdRequest.show();
        } else {
            log.warn("Received request to show interstitial ad with no current ad request!");
        }
    }

    public abstract CacheableInterstitialAdRequest createInterstitialAdRequest(Context context, JSONObject data)
            throws JSONException;

    @Override
    public CacheableInterstitialAdRequest createAdRequestFormat(IMediatedAdHelper<InterstitialAdConfiguration> mediatedAdHelper,
                                                                Context context, JSONObject data) throws JSONException {
        return createInterstitialAdRequest(context, data);
    }

    @Override
    public CachedInterstitialAdRequest cacheAdRequest(Context context, String label, String key,
                                                      CacheableInterstitialAdRequest cacheableAdRequest) {
        return new AdMobInterstitialAdRequest(context, label, key, cacheableAdRequest);
    }
}
