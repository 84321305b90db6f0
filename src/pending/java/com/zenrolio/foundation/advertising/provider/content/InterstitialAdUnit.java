/*
 * Wraps an interstitial ad's lifecycle callbacks so that ContentAdUnit receives at most one
 * dismiss per load cycle, receives no dismiss after a failure, and turns a missing display into a
 * failure. showAd schedules the shared timeout action on the execution context for 5000 ms, and
 * notifyDisplayed cancels it. If the action runs before a display was reported, it calls
 * notifyFailed with DISPLAY_TIMEOUT, and any display callback after that is only logged. loadAd
 * clears the dismiss and error flags, so each load starts a fresh cycle.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.IExecutionContext;

import unnamed.AppLog;
import unnamed.LogProvider;

public abstract class InterstitialAdUnit extends ContentAdUnit {
   private static final int DISPLAY_TIMEOUT_MILLIS = 5000;
   private final AppLog log = LogProvider.getLog("InterstitialAdUnit");
   protected final boolean isPoststitial;
   protected final IExecutionContext executionContext;
   /**
    * One instance is kept for the whole lifetime so that cancelAction in notifyDisplayed can match
    * the same Runnable that showAd scheduled.
    */
   private final Runnable displayTimeoutAction;
   private boolean displayed;
   private boolean onErrorHandled;
   private boolean onDismissHandled;
   private boolean timeoutError;

   public InterstitialAdUnit(boolean isPoststitial, AppLog logger, IExecutionContext executionContext) {
      super(logger);
      this.isPoststitial = isPoststitial;
      this.executionContext = executionContext;
      this.displayTimeoutAction = new InterstitialAdUnit.DisplayTimeoutAction();
   }

   @Override
   public void loadAd() {
      this.onDismissHandled = false;
      this.onErrorHandled = false;
      super.loadAd();
   }

   @Override
   public void notifyDismissed() {
      if (this.onDismissHandled) {
         this.log.warn("onDismiss called more than once for " + this.getName(), null);
      } else {
         this.onDismissHandled = true;
         // A dismiss after any failure in this load cycle is swallowed, so listeners never see
         // both an error and a dismiss for one load.
         if (this.onErrorHandled) {
            this.log.warn("onDismiss called after onError for " + this.getName(), null);
         } else {
            super.notifyDismissed();
         }
      }
   }

   @Override
   public void notifyDisplayed() {
      if (this.timeoutError) {
         this.log.warn("onDisplay is called after \"Display timeout\" error for " + this.getName(), null);
      } else {
         this.displayed = true;
         this.executionContext.cancelAction(this.displayTimeoutAction);
         super.notifyDisplayed();
      }
   }

   @Override
   public void notifyFailed(AdError error) {
      this.onErrorHandled = true;
      // Setting this flag makes notifyDisplayed ignore a late display, so a timed-out show cannot
      // be reported as both failed and displayed.
      if (error == AdError.DISPLAY_TIMEOUT) {
         this.timeoutError = true;
      }

      super.notifyFailed(error);
   }

   @Override
   public void showAd() {
      // The flag is cleared before super.showAd, so a display reported synchronously inside that
      // call is kept. Its cancelAction then runs before invokeDelayed, but the action later sees
      // displayed as true and does nothing.
      this.displayed = false;
      super.showAd();
      this.executionContext.invokeDelayed(this.displayTimeoutAction, 5000);
   }

   private class DisplayTimeoutAction implements Runnable {
      private DisplayTimeoutAction() {
      }

      @Override
      public void run() {
         // Only reports a timeout when no display was recorded since the last showAd.
         if (!InterstitialAdUnit.this.displayed) {
            InterstitialAdUnit.this.notifyFailed(AdError.DISPLAY_TIMEOUT);
         }
      }
   }
}
