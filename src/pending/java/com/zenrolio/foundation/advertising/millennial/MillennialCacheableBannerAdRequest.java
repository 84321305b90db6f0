/*
 * Pairs a MillennialAdWrapper with its MillennialAdListenerAdapter as an e request, for both
 * Millennial and Nexage placements. createForMillennial passes a null dcn, while createForNexage
 * resolves the position and size and falls back to the global dcn. The shared create initializes
 * MMSDKHelper, builds a NexageAdWrapper when dcn is non-null and a Millennial wrapper otherwise,
 * and wires the listener adapter. start, destroy, addListener and getSearchModifier forward to
 * those two objects.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.nexage.NexageAdWrapper;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.a_2;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.j.r;

public class MillennialCacheableBannerAdRequest
   implements e {
   private final MillennialAdWrapper adWrapper;
   private final MillennialAdListenerAdapter adListenerAdapter;

   public MillennialCacheableBannerAdRequest(MillennialAdWrapper adWrapper, MillennialAdListenerAdapter adListenerAdapter) {
      this.adWrapper = adWrapper;
      this.adListenerAdapter = adListenerAdapter;
   }

   public void destroy() {
      this.adWrapper.destroy();
   }

   /**
    * Hands over the wrapper itself, since the wrapper is the InlineAdView.
    */
   public void handleReceivedAd(k receiver) {
      receiver.onReceivedAd(this.adWrapper);
   }

   public void start() {
      this.adWrapper.getAd();
   }

   public void addListener(IBannerAdUnitListener listener) {
      this.adListenerAdapter.addListener(listener);
   }

   public String getSearchModifier() {
      return this.adWrapper.getSearchModifier();
   }

   public static e createForMillennial(Context context, IAdExecutionContext executionContext, r size, String adUnitId, IUserTargetingInformation userTargetingInformation) {
      // A null dcn is what sends create down the Millennial branch.
      return create(context, executionContext, size, adUnitId, null, userTargetingInformation);
   }

   public static e createForNexage(Context context, IAdExecutionContext executionContext, r size, String position, String dcn, IUserTargetingInformation userTargetingInformation) {
      String effectivePosition = position;
      // Only the exact string "auto" is resolved: a size.a of 90 or more gives "leader", and
      // anything lower, for example 50, gives "banner". Any other position is used unchanged, and
      // a null position throws NullPointerException.
      if(position.equals("auto")) {
         if(size.a >= 90.0F) {
            effectivePosition = "leader";
         } else {
            effectivePosition = "banner";
         }
      }

      // The caller's size is replaced by the size for the effective position, so the incoming size
      // only matters for resolving "auto".
      size = NexageBannerAdUnitConfiguration.getSizeFromPosition(effectivePosition);
      // A dcn given by the caller wins. Only null falls back to the global dcn, and if that is
      // also null, create builds a Millennial wrapper instead of a Nexage one.
      if(dcn == null) {
         dcn = NexageBannerAdUnitConfiguration.getGlobalDcn();
      }

      return create(context, executionContext, size, effectivePosition, dcn, userTargetingInformation);
   }

   private static e create(Context context, IAdExecutionContext executionContext, r size, String adUnitId, String dcn, IUserTargetingInformation userTargetingInformation) {
	   // Runs before either kind of wrapper is built, for both entry points.
	   MMSDKHelper.initializeIfNeed(a_2.a());

	   MillennialAdWrapper wrapper;
      if(dcn == null) {
         wrapper = MillennialAdWrapper.createMillennial(context, executionContext, adUnitId, size, userTargetingInformation);
      } else {
         // The position string is passed where the ad unit id goes, and size is not given to the
         // Nexage wrapper.
         wrapper = NexageAdWrapper.createNexage(context, executionContext, adUnitId, dcn, userTargetingInformation);
      }

      MillennialAdListenerAdapter adapter = new MillennialAdListenerAdapter();
      wrapper.setListener(adapter);
      wrapper.setTag("MillennialNexage Ads");
      return new MillennialCacheableBannerAdRequest(wrapper, adapter);
   }
}
