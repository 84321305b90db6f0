/*
 * Interstitial counterpart of the DTB banner adapter. It reports AmazonDTBAdUnitConfiguration as
 * its ad type and builds an AmazonDTBCacheableInterstitialAdRequest tied to the bid coordinator
 * from the JSON params. The request is not returned directly; it goes through the coordinator's B
 * under the "amazon_interstitial" key, along with the wait flag and bid timeout.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb.AmazonDTBCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.g_2;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobInterstitialAdapter extends
    BaseCustomEventInterstitial {

  private static final f_2 log =
      h_2.a("AmazonDTBAdmobInterstitialAdapter");

  public AmazonDTBAdmobInterstitialAdapter() {
    super(log);
  }

  @Override
  protected Class<? extends AdUnitConfiguration> getAdType() {
    return AmazonDTBAdUnitConfiguration.class;
  }

  @Override
  protected g_2 createInterstitialAdRequest(Context context,
      JSONObject params) throws JSONException {
    // A missing "slot" or "app" throws JSONException out of this method, while a missing
    // "lifespan" or "bid_timeout" becomes NaN.
    String slotUUID = params.getString("slot");
    String appId = params.getString("app");
    double lifespanSeconds = params.optDouble("lifespan");
    double bidTimeoutSeconds = params.optDouble("bid_timeout");
    com.zenrolio.foundation.android.l.b.i.h_2 bidCoordinator = getBidCoordinator();
    g_2 request =
        AmazonDTBCacheableInterstitialAdRequest.create(context, bidCoordinator, appId, slotUUID,
            getUserTargetingInformation(), getMediatedAdHelperFactory(), lifespanSeconds);
    boolean shouldWait = params.optBoolean("wait");
    // h gets the same key as the later B call, so keep both in step.
    bidCoordinator.h("amazon_interstitial");
    return bidCoordinator.B("amazon_interstitial", request,
        shouldWait, bidTimeoutSeconds);
  }
}
