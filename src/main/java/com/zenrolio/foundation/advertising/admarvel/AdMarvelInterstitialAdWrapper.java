/*
 * Owns one AdMarvel SDK interstitial object, loads ads into it and shows the last ad it received.
 * The constructor installs a fixed SDK listener that remembers the network and ad from each
 * successful receive and relays every other event except unload to a single replaceable listener,
 * which may be null. Callers go through create, which runs shared SDK initialization first, then
 * call requestNewAd and later show; show before any receive only logs an error. The same context
 * serves both requests and, cast to Activity, display.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.app.Activity;
import android.content.Context;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

/**
 * A wrapper around {@link AdMarvelInterstitialAds} with AdMarvel SDK.
 */
public class AdMarvelInterstitialAdWrapper {
    
    private static final Logger log = LogFactory
            .getLog("AdMarvelInterstitialAdWrapper");
    
    private final Context context;
    private final AdMarvelInterstitialAds adMarvelInterstitialAds;
    private final String partnerId;
    private final String siteId;
    private final IUserTargetingInformation userTargetingInformation;

    /**
     * Only assigned in the SDK receive callback and never cleared, so after a later failure show
     * still displays the previously received ad.
     */
    private AdMarvelUtils.SDKAdNetwork receivedSdkAdNetwork;
    private AdMarvelAd receivedAdMarvelAd;
    /**
     * Single downstream listener, null until setListener is called; every relay checks for null,
     * so events arriving before a listener is set are lost.
     */
    private AdMarvelInterstitialAds.AdMarvelInterstitialAdListener innerListener;

    /**
     * Private so that create, which initializes the SDK first, is the only way to build an
     * instance.
     */
    private AdMarvelInterstitialAdWrapper(Context context, String partnerId, String siteId,
            IUserTargetingInformation userTargetingInformation) {
        this.context = context;
        adMarvelInterstitialAds = new AdMarvelInterstitialAds(context);
        this.partnerId = partnerId;
        this.siteId = siteId;
        this.userTargetingInformation = userTargetingInformation;
        
        // Initialize the SDK's listener with an inner class which will "inform" the listener set on us.
        adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

            @Override
            public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity,
                    AdMarvelInterstitialAds adMarvelInterstitialAds) {
                
                if (innerListener != null) {
                    innerListener.onAdmarvelActivityLaunched(adMarvelActivity, adMarvelInterstitialAds);
                }
            }

            @Override
            public void onClickInterstitialAd(String url, AdMarvelInterstitialAds adMarvelInterstitialAds) {
                if (innerListener != null) {
                    innerListener.onClickInterstitialAd(url, adMarvelInterstitialAds);
                }
            }

            @Override
            public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
                if (innerListener != null) {
                    innerListener.onCloseInterstitialAd(adMarvelInterstitialAds);
                }
            }

            @Override
            public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                    AdMarvelInterstitialAds adMarvelInterstitialAds, int responseCode,
                    AdMarvelUtils.ErrorReason errorReason) {
                
                if (innerListener != null) {
                    innerListener.onFailedToReceiveInterstitialAd(sdkAdNetwork, adMarvelInterstitialAds, responseCode, errorReason);
                }
            }

            // Unlike the other callbacks, unload is not relayed even when a listener is set.
            @Override
            public void onInterstitialAdUnloaded(AdMarvelInterstitialAds interstitialAds) {
                // Ignored
            }

            @Override
            public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
                if (innerListener != null) {
                    innerListener.onInterstitialDisplayed(adMarvelInterstitialAds);
                }
            }

            @Override
            public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                    AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
                
                // The ad is stored before the listener is told, so a listener that calls show from
                // inside its receive callback finds the ad ready.
                receivedSdkAdNetwork = sdkAdNetwork;
                receivedAdMarvelAd = adMarvelAd;
                if (innerListener != null) {
                    innerListener.onReceiveInterstitialAd(sdkAdNetwork, adMarvelInterstitialAds, adMarvelAd);
                }
            }

            @Override
            public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
                if (innerListener != null) {
                    innerListener.onRequestInterstitialAd(adMarvelInterstitialAds);
                }
            }
        });
    }
    
    public static AdMarvelInterstitialAdWrapper create(
            Context context,
            String adMarvelPartnerId,
            String adMarvelSiteIdForBanner,
            IUserTargetingInformation userTargetingInformation) {
        
        // Shared SDK initialization must run before the constructor builds the SDK interstitial
        // object.
        AdMarvelAdWrapper.ensureInitialized(context);
        return new AdMarvelInterstitialAdWrapper(context, adMarvelPartnerId, adMarvelSiteIdForBanner, userTargetingInformation);
    }

    public String getSearchModifier() {
        return AdMarvelAdWrapper.getSearchModifier(userTargetingInformation);
    }

    /**
     * With a null network and a null reason the result is "For (unknown) with cause (unknown)";
     * otherwise each part uses the value's toString.
     */
    public static String formatFailureMessage(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelUtils.ErrorReason errorReason) {
        return "For "
                + (sdkAdNetwork == null ? "(unknown)" : sdkAdNetwork.toString())
                + " with cause "
                + (errorReason != null ? errorReason.toString() : "(unknown)");
    }

    public void requestNewAd() {
        // Request parameters are rebuilt from the targeting information on each call, so targeting
        // changes apply to the next request.
        adMarvelInterstitialAds.requestNewInterstitialAd(context, AdMarvelAdWrapper.createRequestParams(userTargetingInformation), partnerId, siteId);
    }

    public void setListener(AdMarvelInterstitialAds.AdMarvelInterstitialAdListener innerListener) {
        this.innerListener = innerListener;
    }

    public void show() {
        if (receivedAdMarvelAd != null) {
            log.info("Displaying AdMarvel ad from %s", receivedSdkAdNetwork);
            // Display needs the context to be an Activity; the cast throws ClassCastException for
            // any other Context, even though requests accept one.
            adMarvelInterstitialAds.displayInterstitial((Activity) context, receivedSdkAdNetwork, receivedAdMarvelAd);
        } else {
            log.error("Received 'show' call but no interstitial was received.");
        }
    }

    /**
     * Destroy in the cacheable interstitial request calls this, so it is the place for any future
     * release.
     */
    public void cleanup() {
        // Nothing to release.
    }
}
