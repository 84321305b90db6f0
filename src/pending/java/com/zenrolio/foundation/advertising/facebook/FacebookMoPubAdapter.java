/*
 * Supplies banner ad requests built on FacebookAdWrapper to the CustomMoPubMediationBaseBanner
 * base. createAdRequest picks a fixed-height Facebook AdSize from the requested banner size,
 * creates the wrapper and attaches a new FacebookAdListenerAdapter to it. The returned
 * BannerAdRequest forwards start, destroy, listener registration and the search modifier to that
 * wrapper and adapter, and hands the wrapper's view to a receiver.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;
import com.facebook.ads.AdSize;

public class FacebookMoPubAdapter extends CustomMoPubMediationBaseBanner {
   private static final f log = h.a("FacebookMoPubAdapter");

   public FacebookMoPubAdapter() {
      super(log);
   }

   protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
      return FacebookBannerAdUnitConfiguration.class;
   }

   protected e createAdRequest(Context context, r adSize, String adUnitId, r bannerSize) {
      AdSize size;
      // A bannerSize.a of 90 or more selects BANNER_HEIGHT_90; anything lower, for example 50 or
      // 60, selects BANNER_HEIGHT_50. adSize is not used here.
      if(bannerSize.a >= 90.0F) {
         size = AdSize.BANNER_HEIGHT_90;
      } else {
         size = AdSize.BANNER_HEIGHT_50;
      }

      FacebookAdListenerAdapter adapter = new FacebookAdListenerAdapter();
      FacebookAdWrapper wrapper = FacebookAdWrapper.create(context, adUnitId, size);
      // The adapter is wired to the wrapper before the request exists. BannerAdRequest.addListener
      // adds listeners to this same adapter.
      wrapper.setAdListener(adapter);
      return new FacebookMoPubAdapter.BannerAdRequest(wrapper, adapter);
   }

   private static class BannerAdRequest implements e {
      private final FacebookAdWrapper adWrapper;
      private final FacebookAdListenerAdapter adListenerAdapter;

      public BannerAdRequest(FacebookAdWrapper adWrapper, FacebookAdListenerAdapter adListenerAdapter) {
         this.adWrapper = adWrapper;
         this.adListenerAdapter = adListenerAdapter;
      }

      public void destroy() {
         this.adWrapper.destroy();
      }

      /**
       * Gives the receiver the wrapper's view rather than the wrapper itself;
       * MillennialCacheableBannerAdRequest passes its wrapper directly.
       */
      public void handleReceivedAd(k receiver) {
         receiver.onReceivedAd(this.adWrapper.getView());
      }

      public void start() {
         this.adWrapper.loadAd();
      }

      public void addListener(IBannerAdUnitListener listener) {
         this.adListenerAdapter.addListener(listener);
      }

      public String getSearchModifier() {
         return this.adWrapper.getSearchModifier();
      }
   }
}
