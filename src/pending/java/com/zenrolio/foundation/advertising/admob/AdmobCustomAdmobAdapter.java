/*
 * Banner custom-event adapter that requests AdMob banners through AdmobCacheableBannerAdRequest.
 * It takes the ad unit id from the "id" key of its JSON config and reports its type as the AdMob
 * banner configuration.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.banner.CacheableBannerAdRequest;
import com.zenrolio.foundation.common.logging.Log;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.geometry.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobCustomAdmobAdapter extends BaseCustomEventBanner {

  private static final Log log = LogFactory.getLog("AdmobCustomAdmobAdapter");

  /**
   * The array is empty, so getCandidateSizes offers no sizes whatever the config holds.
   */
  private static final Size[] CANDIDATE_SIZES = new Size[] {};

  public AdmobCustomAdmobAdapter() {
    super(log);
  }

  @Override
  protected Size[] getCandidateSizes(JSONObject config) {
    return CANDIDATE_SIZES;
  }

  @Override
  protected Size getDefaultSize() {
    return ADSIZE_320x50;
  }

  @Override
  protected CacheableBannerAdRequest createBannerAdRequest(
      Activity activity, Size availableSize, JSONObject config, Size requestedSize)
      throws JSONException {
    // getString throws JSONException when "id" is missing, and that exception is passed on to the
    // caller.
    return AdmobCacheableBannerAdRequest.create(
        activity, config.getString("id"), requestedSize, getUserTargetingInformation());
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return AdMobBannerAdUnitConfiguration.class;
  }
}
