/*
 * Forwards Facebook banner callbacks into the shared banner listener base and logs each one.
 * Errors are turned into a failure message, and impressions are ignored.
 */
package com.zenrolio.foundation.advertising.facebook;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import q7.LogFactory;
import q7.Logger;

public class FacebookAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements AdListener {
    private static final Logger log = LogFactory.getLogger("FacebookAdListenerAdapter");

    @Override
    public void onAdClicked(Ad ad) {
        log.write("onAdClicked");
        onAdClicked();
        // A click is also reported as an expansion with no detail, so base-class listeners see
        // both events.
        onAdExpanded(null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log.write("onAdLoaded");
        onReceivedAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        log.write("onError. Error: " + adError.getErrorCode() + " - " + adError.getErrorMessage());
        // The error code is only logged; the failure message passed on holds only the error text.
        onAdFailure(FacebookAdWrapper.formatFailureMessage(adError));
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
