/*
 * Dispatches native ad units and remembers a show request made before an ad is ready. showAd
 * stores the listener. If a later onLoad finds it still set, the show is replayed, and a display
 * clears it so each request is shown once.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

public class NativeAdsDispatcher extends AdsDispatcher<NativeAdUnit, ContentAdUnitFactory<NativeAdUnit>> {
   private OnAdShowListener adShowListener;

   public NativeAdsDispatcher(ContentAdUnitFactory<NativeAdUnit> factory, ExecutionContext context) {
      this(factory, context, false, LogFactory.getLog("NativeAdsDispatcher"));
   }

   public NativeAdsDispatcher(ContentAdUnitFactory<NativeAdUnit> factory, ExecutionContext context, boolean flag, Logger log) {
      super(factory, flag, context, log);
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
