/*
 * Supplies the hooks BaseCustomEventBanner needs to serve Amazon DTB banners under AdMob
 * mediation: the candidate sizes, the rule for picking among them, a 320x50 fallback, the
 * configuration class and the request factory. createBannerAdRequest reads the slot, app id,
 * lifespan, bid timeout and wait flag from the JSON params. It builds an
 * AmazonDTBCacheableBannerAdRequest and returns what the bid coordinator's z produces for it under
 * the "amazon_banner" key, not the raw request.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb.AmazonDTBCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEventBanner;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobAdapter extends BaseCustomEventBanner {

  private static final f_2 log =
      h_2.a("AmazonDTBAdmobAdapter");

  /**
   * Order matters: selectBestSize starts from the first candidate that qualifies, so reordering
   * this array can change its pick.
   */
  public static final q[] CANDIDATE_SIZES = new q[] {
      BaseAdmobEventBanner.ADSIZE_600x90, BaseAdmobEventBanner.ADSIZE_320x50};

  public AmazonDTBAdmobAdapter() {
    super(log);
  }

  @Override
  protected q[] getCandidateSizes(JSONObject params) {
    return CANDIDATE_SIZES;
  }

  /**
   * Uses the Amazon banner rule, which prefers candidates whose a is exactly 90 once actualSize.a
   * reaches 90, and otherwise falls back to the generic rule.
   */
  @Override
  protected q selectBestSize(q actualSize,
      q[] candidateSizes) {
    return AmazonBannerAdUnitConfiguration.selectBestSize(actualSize,
        candidateSizes);
  }

  @Override
  protected q getDefaultSize() {
    return BaseAdmobEventBanner.ADSIZE_320x50;
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return AmazonDTBAdUnitConfiguration.class;
  }

  @Override
  protected e_2 createBannerAdRequest(Context context,
      q adSize, JSONObject params, q candidateSize) throws JSONException {
    // getString throws JSONException when "slot" or "app" is absent, and this method passes it up
    // instead of building a request.
    String slotUUID = params.getString("slot");
    String appId = params.getString("app");
    // optDouble yields NaN when a key is absent, so a missing lifespan or bid timeout reaches the
    // request and coordinator as NaN, not zero.
    double lifespanSeconds = params.optDouble("lifespan");
    double bidTimeoutSeconds = params.optDouble("bid_timeout");
    b bidCoordinator = getBidCoordinator();
    e_2 request =
        AmazonDTBCacheableBannerAdRequest.create(context, bidCoordinator, adSize,
            appId, slotUUID, getUserTargetingInformation(),
            getMediatedAdHelperFactory(), lifespanSeconds);
    // A missing "wait" key reads as false.
    boolean shouldWait = params.optBoolean("wait");
    // h gets the same "amazon_banner" key as the z call below, so the two must change together.
    bidCoordinator.h("amazon_banner");
    return bidCoordinator
        .z("amazon_banner", adSize, request, shouldWait,
            bidTimeoutSeconds);
  }
}
