/*
 * Dispatches native ad units and remembers a show request made before an ad is ready. showAd
 * stores the listener. If a later onLoad finds it still set, the show is replayed, and a display
 * clears it so each request is shown once.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.IExecutionContext;

import unnamed.AppLog;
import unnamed.LogProvider;

public class NativeAdsDispatcher extends AdsDispatcher<NativeAdUnit, ContentAdUnitFactory<NativeAdUnit>> {
   private OnAdShowListener adShowListener;

   public NativeAdsDispatcher(ContentAdUnitFactory<NativeAdUnit> factory, IExecutionContext context) {
      this(factory, context, false, LogProvider.getLog("NativeAdsDispatcher"));
   }

   public NativeAdsDispatcher(ContentAdUnitFactory<NativeAdUnit> factory, IExecutionContext context, boolean flag, AppLog log) {
      super(factory, context, flag, log);
   }

   @Override
   public AdInfo createAdInfoFromAdUnit(NativeAdUnit unit) {
      // Wraps the unit in NativeAdInfo.
      return new NativeAdInfo(unit);
   }

   @Override
   public void onDisplay(NativeAdUnit unit) {
      super.onDisplay(unit);
      this.adShowListener = null;
   }

   @Override
   public void onLoad(NativeAdUnit unit) {
      super.onLoad(unit);
      if (this.adShowListener != null) {
         // showAd sets the field again, so it must be cleared after the call, not before.
         this.showAd(this.adShowListener);
         this.adShowListener = null;
      }
   }

   public void resetAdShowListener() {
      this.adShowListener = null;
   }

   @Override
   public void showAd(OnAdShowListener listener) {
      this.adShowListener = listener;
      super.showAd(listener);
   }
}
