/*
 * Dispatches interstitial ad units and measures how long each load takes. loadAd starts a
 * wall-clock timer, and onLoad computes the elapsed time and logs it as a usage event. The event
 * name depends on whether the unit is a poststitial. resume treats a unit that is still current as
 * closed and dismisses it before resuming.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import unnamed.AdsInitialization;

public class InterstitialAdsDispatcher extends AdsDispatcher<InterstitialAdUnit, ContentAdUnitFactory<InterstitialAdUnit>> {
   /**
    * Zero means no load is being timed.
    */
   protected long startLoadTime;

   public InterstitialAdsDispatcher(ContentAdUnitFactory<InterstitialAdUnit> factory, ExecutionContext context) {
      this(factory, context, false, LogFactory.getLog("InterstitialAds"));
   }

   public InterstitialAdsDispatcher(ContentAdUnitFactory<InterstitialAdUnit> factory, ExecutionContext context, boolean flag, Logger log) {
      super(factory, flag, context, log);
   }

   @Override
   public void loadAd() {
      super.loadAd();
      // While paused the timer is cleared. Otherwise it is only set if not already running, so
      // repeated loadAd calls keep the earliest start.
      if (this.isPaused()) {
         this.startLoadTime = 0L;
      } else if (this.startLoadTime == 0L) {
         this.startLoadTime = System.currentTimeMillis();
      }
   }

   @Override
   public void onLoad(InterstitialAdUnit unit) {
      super.onLoad(unit);
      if (this.startLoadTime == 0L) {
         return;
      }
      // Example: a start of 1000 and a current time of 3500 give 2500 ms. The field is then zeroed
      // so the next loadAd starts a new measurement.
      long loadTime = System.currentTimeMillis() - this.startLoadTime;
      this.startLoadTime = 0L;
      String eventName;
      if (unit.isPoststitial) {
         eventName = "PoststitialAdsLoadTime";
      } else {
         eventName = "InterstitialAdsLoadTime";
      }

      UsageLogger logger = this.usageLogger;
      // Logs the load time bucketed into a time range.
      logger.logEvent(new UsageEvent(eventName, "timeRange", AdsInitialization.timeRangeOf(loadTime)));
   }

   @Override
   public void resume() {
      // A unit still current on resume is handled as dismissed first, so the base resume does not
      // keep a stale ad.
      if (this.currentAdUnit != null) {
         this.usageLogger
            .logUserActivity("Handling onDismiss for closed adUnit (" + this.currentAdUnit.getMediatedAdName() + ")");
         this.onDismiss(this.currentAdUnit);
      }

      super.resume();
   }
}
