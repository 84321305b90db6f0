/*
 * Forwards MoPubView banner callbacks to the shared banner listener base. Each callback calls the
 * matching base method and ignores the view argument. Failure codes are turned into text by
 * MoPubAdWrapper.formatFailureMessage.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

public class MoPubAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements MoPubView.BannerAdListener {

  private static final f_2 log = h_2.a("MoPubAdListener");

  /**
   * The adapter registers itself, so constructing it is enough to receive events; a later
   * setBannerAdListener on the same view would replace it.
   */
  public MoPubAdListenerAdapter(MoPubView moPubView) {
    moPubView.setBannerAdListener(this);
  }

  public void onBannerClicked(MoPubView bannerMoPubView) {
    this.onAdClicked();
  }

  public void onBannerCollapsed(MoPubView bannerMoPubView) {
    this.onAdCollapsed();
  }

  public void onBannerExpanded(MoPubView bannerMoPubView) {
    this.onAdExpanded();
  }

  public void onBannerFailed(MoPubView bannerMoPubView, MoPubErrorCode errorCode) {
    this.onAdFailure(MoPubAdWrapper.formatFailureMessage(errorCode));
  }

  public void onBannerLoaded(MoPubView bannerMoPubView) {
    this.onReceivedAd();
  }
}
