/*
 * Packages a legacy Amazon interstitial and its listener adapter as a g_2 request that can be made
 * before it is shown. create fills the targeting options and then builds one listener adapter.
 * That adapter goes both to the wrapper, where the SDK reports to it, and to this request, where
 * outside listeners are added and show notices are sent. The expected order is create,
 * addListener, start to load, handleShowAd to display, and destroy to detach the SDK listener.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.l.a.e.g_2;
import com.zenrolio.foundation.android.l.a.e.l;

public class AmazonCacheableInterstitialAdRequest implements g_2 {

  public static final String AD_UNIT_ID_KEY = "id";
  public static final String AD_FLOOR = "floor";

  private final AmazonInterstitialAdWrapper adWrapper;
  private final AmazonInterstitialAdListenerAdapter adListenerAdapter;

  public AmazonCacheableInterstitialAdRequest(
      AmazonInterstitialAdWrapper adWrapper,
      AmazonInterstitialAdListenerAdapter adListenerAdapter) {
    this.adWrapper = adWrapper;
    this.adListenerAdapter = adListenerAdapter;
  }

  /**
   * Targeting options are filled before the wrapper is built, because the wrapper keeps them for
   * every load and search-modifier lookup.
   */
  public static g_2 create(Context context, String adUnitId, double adFloor,
      IUserTargetingInformation targetingInformation) {
    AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
    AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, adFloor,
        targetingInformation);
    AmazonInterstitialAdListenerAdapter adListenerAdapter =
        new AmazonInterstitialAdListenerAdapter();
    AmazonInterstitialAdWrapper amazonAdWrapper =
        AmazonInterstitialAdWrapper.create(context, adListenerAdapter, adTargetingOptions);
    return new AmazonCacheableInterstitialAdRequest(amazonAdWrapper, adListenerAdapter);
  }

  public void destroy() {
    adWrapper.destroy();
  }

  public String getSearchModifier() {
    return adWrapper.getSearchModifier();
  }

  public void handleShowAd() {
    // Passing the shared adapter lets the wrapper report a successful show to the same listeners
    // that were registered through addListener.
    adWrapper.show(adListenerAdapter);
  }

  public void start() {
    adWrapper.loadAd();
  }

  @Override
  public void addListener(IInterstitialAdUnitListener listener) {
    adListenerAdapter.addListener(listener);
  }

  @Override
  public void handleReceivedAd(l receivedAdListener) {
    // Calls back at once, without checking whether a load has finished.
    receivedAdListener.onReceivedAd();
  }

}
