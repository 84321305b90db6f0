/*
 * Turns AdMob AdView callbacks into the shared banner listener base's notifications. Constructing
 * the adapter installs an inner AdListener on the view. Each callback becomes the base's click,
 * failure, received or expanded notification, and a load also records which mediation adapter
 * served the ad as a received status.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;


import com.zenrolio.foundation.android.BaseApplication;

public class AdmobAdListenerAdapter extends BannerAdUnitListenerAdapterBase {
    private final AdView adView;

    public AdmobAdListenerAdapter(AdView adView) {
        this.adView = adView;
        // Any listener set earlier on this view stops receiving events.
        adView.setAdListener(new AdmobAdListenerInner());
    }

    public class AdmobAdListenerInner extends AdListener {

        private AdmobAdListenerInner() {
        }

        @Override
        public void onAdClicked() {
            var usageLogger = BaseApplication.getAnalytics();
            // The click is logged to analytics before the base notification runs.
            usageLogger.logSimpleEvent("AdMob.onAdClicked");
            AdmobAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String error = "Error: " + loadAdError.getMessage();
            AdmobAdListenerAdapter.this.onAdFailure(error);
        }

        @Override
        public void onAdLoaded() {
            // Default name when there is no response info or adapter class name. The class name is
            // cut to its last dot-separated segment, so x.y.FooAdapter becomes FooAdapter, and a
            // segment of all_ads is reported under a fixed adapter name.
            String mediation = "AdMobAdapter";

            ResponseInfo responseInfo = adView.getResponseInfo();
            if (responseInfo != null && responseInfo.getMediationAdapterClassName() != null) {
                mediation = responseInfo.getMediationAdapterClassName();
                if (mediation.indexOf('.') != -1) {
                    mediation = mediation.substring(mediation.lastIndexOf('.') + 1);
                }
                if ("all_ads".equals(mediation)) {
                    mediation = "HuaweiAdapter";
                }
            }
            // The status is recorded before onReceivedAd runs.
            AdmobAdListenerAdapter.this.setMediatedProviderStatus(AdMobBannerAdUnitConfiguration.class, mediation, AdStatus.received());
            AdmobAdListenerAdapter.this.onReceivedAd();
        }

        @Override
        public void onAdOpened() {
            AdmobAdListenerAdapter.this.onAdExpanded();
        }
    }
}
