/*
 * Supplies Millennial banner requests to the CustomMoPubMediationBaseBanner base. createAdRequest
 * always takes the Millennial path of MillennialCacheableBannerAdRequest. It passes adSize, the ad
 * unit id, and the base class's execution context and targeting information, and bannerSize is not
 * used.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

public class MillennialMopubAdapter extends CustomMoPubMediationBaseBanner {
   private static final f log = h.a("MillennialMopubAdapter");

   protected MillennialMopubAdapter() {
      super(log);
   }

   protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
      return MillennialBannerAdUnitConfiguration.class;
   }

   protected e createAdRequest(Context context, r adSize, String adUnitId, r bannerSize) {
      return MillennialCacheableBannerAdRequest.createForMillennial(context, this.getExecutionContext(), adSize, adUnitId, this.getUserTargetingInformation());
   }
}
