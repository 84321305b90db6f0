/*
 * Handles the result of an Amazon DTB interstitial bid request and turns a successful bid into a
 * deferred MoPub interstitial request. On success it passes the key amazon_interstitial, a keyword
 * helper, an activation callback and the bid lifespan to bidCoordinator.A. The activation callback
 * later builds a MoPubCacheableInterstitialAdRequest. Both the failure path and the success path
 * end in onAdFailure on the interstitial base class, so listeners learn the outcome only as a
 * failure message with the "HBT: " prefix.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;
import android.util.Pair;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.zenrolio.foundation.advertising.mopub.MoPubCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.mopub.MoPubInterstitialBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.a.e.g_2;

import g.a.c.f.e_2;
import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

import java.util.Collection;

public class AmazonDTBInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements DTBAdCallback {

    private final com.zenrolio.foundation.android.l.b.i.h_2 bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;
    private final c mediatedAdHelperFactory;
    private final double bidLifespanSeconds;

    private static final f_2 log = h_2.a("AmazonDTBInterstitialAdListenerAdapter");

    public AmazonDTBInterstitialAdListenerAdapter(
            com.zenrolio.foundation.android.l.b.i.h_2 bidCoordinator,
            IUserTargetingInformation userTargetingInformation,
            c mediatedAdHelperFactory,
            double bidLifespanSeconds)
    {
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
        this.mediatedAdHelperFactory = mediatedAdHelperFactory;
        this.bidLifespanSeconds = bidLifespanSeconds;
    }

    /**
     * Passes the error code's text, a " - " separator and the SDK message to e_2.b to build the
     * failure text.
     */
    private static String formatFailureMessage(AdError adError) {
        return e_2.b(adError.getCode().toString(), " - ", adError.getMessage());
    }

    @Override
    public void onFailure(AdError adError) {
        onAdFailure("HBT: " + formatFailureMessage(adError));
    }

    @Override
    public void onSuccess(final DTBAdResponse dtbAdResponse) {
        // A success callback with zero ads carries no bid, so it is reported as a failure and
        // nothing is registered.
        if (dtbAdResponse.getAdCount() > 0) {
            // No size is passed here, unlike the banner adapter, because the bid targets an
            // interstitial slot. The MoPub request is built only when activate runs.
            bidCoordinator.A("amazon_interstitial", new MoPubInterstitialBidConfigurationHelper(log) {
                @Override
                protected Collection<Pair<String, String>> getKeywords() {
                    // Keywords are read from the captured response each time the helper asks for
                    // them.
                    return parseKeywords(dtbAdResponse.getMoPubKeywords());
                }
            }, new com.zenrolio.foundation.android.l.b.i.f_2<g_2>() {
                @Override
                public g_2 activate(Context context, String moPubAdUnitId) {

                    log.b("Create mopub interstitial ad request with a bid: interstitial ad unit %s", bidCoordinator.p());
                    // The MoPub ad unit id comes from bidCoordinator.p(), not from the
                    // moPubAdUnitId argument of activate.
                    return MoPubCacheableInterstitialAdRequest.create(context,
                            bidCoordinator,
                            bidCoordinator.p(),
                            userTargetingInformation,
                            mediatedAdHelperFactory);
                }
            }, bidLifespanSeconds);

            log.c("Succeeded to get bid data for mopub: interstitial ad unit %s, keywords %s", bidCoordinator.p(), dtbAdResponse.getMoPubKeywords());
            // A received bid still ends in onAdFailure, because this adapter supplies no
            // interstitial of its own.
            onAdFailure("HBT: No ad expected (bid received).");
        } else {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }
}
