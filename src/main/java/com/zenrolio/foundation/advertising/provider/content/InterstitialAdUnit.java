/*
 * Wraps an interstitial ad's lifecycle callbacks so that ContentAdUnit receives at most one
 * dismiss per load cycle, receives no dismiss after a failure, and turns a missing display into a
 * failure. showAd schedules the shared timeout action on the execution context for 5000 ms, and
 * notifyDisplayed cancels it. If the action runs before a display was reported, it calls
 * notifyFailed with DISPLAY_TIMEOUT, and any display callback after that is only logged. loadAd
 * clears the dismiss and error flags, so each load starts a fresh cycle.
 */
package com.zenrolio.foundation.advertising.provider.content;

import actions.Action;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

public abstract class InterstitialAdUnit extends ContentAdUnit {
   private static final int DISPLAY_TIMEOUT_MILLIS = 5000;
   private final Logger log = LogFactory.getLog("InterstitialAdUnit");
   protected final boolean isPoststitial;
   protected final ExecutionContext executionContext;
   /**
    * One instance is kept for the whole lifetime so that cancelAction in notifyDisplayed can match
    * the same Action that showAd scheduled.
    */
   private final Action displayTimeoutAction;
   private boolean displayed;
   private boolean onErrorHandled;
   private boolean onDismissHandled;
   private boolean timeoutError;

   public InterstitialAdUnit(boolean isPoststitial, Logger logger, ExecutionContext executionContext) {
      super(logger);
      this.isPoststitial = isPoststitial;
      this.executionContext = executionContext;
      this.displayTimeoutAction = new InterstitialAdUnit.DisplayTimeoutAction();
   }

   @Override
   public void loadAd() {
      this.onDismissHandled = false;
      this.onErrorHandled = false;
      this.timeoutError = false;
      super.loadAd();
   }

   @Override
   public void notifyDismissed() {
      if (this.onDismissHandled) {
         this.log.warn("onDismiss called more than once for " + this.getName());
      } else {
         this.onDismissHandled = true;
         // A dismiss after any failure in this load cycle is swallowed, so listeners never see
         // both an error and a dismiss for one load.
         if (this.onErrorHandled) {
            this.log.warn("onDismiss called after onError for " + this.getName());
         } else {
            super.notifyDismissed();
         }
      }
   }

   @Override
   public void notifyDisplayed() {
      if (this.timeoutError) {
         this.log.warn("onDisplay is called after \"Display timeout\" error for " + this.getName());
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
      // call is kept. Its cancelAction then runs before scheduleAction, but the action later sees
      // displayed as true and does nothing.
      this.displayed = false;
      super.showAd();
      this.executionContext.scheduleAction(this.displayTimeoutAction, DISPLAY_TIMEOUT_MILLIS);
   }

   private class DisplayTimeoutAction extends Action {
      private DisplayTimeoutAction() {
      }

      @Override
      public void Invoke() {
         // Only reports a timeout when no display was recorded since the last showAd.
         if (!InterstitialAdUnit.this.displayed) {
            InterstitialAdUnit.this.notifyFailed(AdError.DISPLAY_TIMEOUT);
         }
      }
   }
}
