/*
 * MoPub custom banner that builds AdMob cacheable banner requests for the ad unit id MoPub passes
 * in, adding the inherited user targeting information.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.mediation.banner.CacheableBannerAdRequest;
import com.zenrolio.foundation.common.logging.Log;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.geometry.Size;

public class AdmobMopubAdapter extends CustomMoPubMediationBaseBanner {

  private static final Log log = LogFactory.getLog("AdmobMopubAdapter");

  /**
   * Protected, so only subclasses or code in this package can construct it.
   */
  protected AdmobMopubAdapter() {
    super(log);
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
    return AdMobBannerAdUnitConfiguration.class;
  }

  @Override
  protected CacheableBannerAdRequest createAdRequest(
      Context context,
      Size adSize,
      String adUnitId,
      Size availableSpaceDp) {
    // The banner request is sized from availableSpaceDp, in dp; adSize is not passed on.
    return AdmobCacheableBannerAdRequest.create(
        context,
        adUnitId,
        availableSpaceDp,
        getUserTargetingInformation());
  }
}
