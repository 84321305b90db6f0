/*
 * Holds one legacy Amazon InterstitialAd together with the targeting options it was created for,
 * so every load uses the same options. The constructor is private so that each instance comes from
 * create, which runs the shared Amazon setup before the SDK object is built.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.amazon.device.ads.legacy.ExtendedAdListener;
import com.amazon.device.ads.legacy.HackMobileAdsInfoStore;
import com.amazon.device.ads.legacy.InterstitialAd;

public class AmazonInterstitialAdWrapper {

  private final InterstitialAd interstitialAd;
  private final AdTargetingOptions adTargetingOptions;

  private AmazonInterstitialAdWrapper(Context context, ExtendedAdListener listener,
      AdTargetingOptions adTargetingOptions) {
    interstitialAd = new InterstitialAd(context);
    this.adTargetingOptions = adTargetingOptions;
    this.interstitialAd.setListener(listener);
  }

  public static AmazonInterstitialAdWrapper create(Context context,
      ExtendedAdListener listener, AdTargetingOptions options) {
    AmazonAdWrapper.ensureInitialized();
    return new AmazonInterstitialAdWrapper(context, listener, options);
  }

  public void destroy() {
    // Only the listener is cleared, so later SDK callbacks stop reaching the adapter.
    interstitialAd.setListener(null);
  }

  public String getSearchModifier() {
    return AmazonAdWrapper.getSearchModifier(adTargetingOptions);
  }

  public boolean loadAd() {
    // The retry throttle is reset on every call before the load starts, and the SDK's boolean
    // result from loadAd is passed back.
    HackMobileAdsInfoStore.clearRetryThrottle();
    return interstitialAd.loadAd(adTargetingOptions);
  }

  public boolean show(AmazonInterstitialAdListenerAdapter adListenerAdapter) {
    // onAdShown fires only when showAd returns true, so listeners never hear of a show the SDK
    // refused.
    boolean result = interstitialAd.showAd();
    if (result) {
      adListenerAdapter.onAdShown(interstitialAd);
    }
    return result;
  }
}
