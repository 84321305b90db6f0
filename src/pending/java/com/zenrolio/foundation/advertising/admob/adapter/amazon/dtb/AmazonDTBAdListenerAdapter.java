/*
 * Receives the result of an Amazon DTB banner bid request and turns a successful bid into a
 * deferred MoPub banner request. On success it passes the first returned ad size, the bid's MoPub
 * keywords, an activation callback and the bid lifespan to bidCoordinator.t. That callback later
 * builds a MoPubCacheableBannerAdRequest sized from the bid. Both the failure path and the success
 * path end in onAdFailure on the base class, so this adapter itself never hands an ad to its
 * listeners.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;
import android.util.Pair;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.MoPubBannerBidConfigurationHelper;
import com.zenrolio.foundation.advertising.mopub.MoPubCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.f.e_2;
import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import java.util.Collection;

class AmazonDTBAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements DTBAdCallback {

    private final b bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;
    private final c mediatedAdHelperFactory;
    private final double bidLifespanSeconds;

    private static final f_2 log = h_2.a("AmazonDTBAdListenerAdapter");

    public AmazonDTBAdListenerAdapter(b bidCoordinator, IUserTargetingInformation userTargetingInformation, c mediatedAdHelperFactory, double bidLifespanSeconds)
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
        // Every failure message from this adapter starts with "HBT: ", including the two that
        // onSuccess reports.
        onAdFailure("HBT: " + formatFailureMessage(adError));
    }

    @Override
    public void onSuccess(final DTBAdResponse dtbAdResponse) {
        // A success callback with zero ads carries no bid, so it is reported as a failure and
        // nothing is registered.
        if (dtbAdResponse.getAdCount() > 0) {
            // Only the first size in the response is used; any further sizes are ignored. The
            // callbacks below capture this local.
            DTBAdSize dtbAd = dtbAdResponse.getDTBAds().get(0);
            // The bid is registered under the key amazon_banner with the ad's width and height. No
            // MoPub request exists yet; one is only built when activate runs.
            bidCoordinator.t("amazon_banner", dtbAd.getWidth(), dtbAd.getHeight(), new MoPubBannerBidConfigurationHelper(log) {
                @Override
                protected Collection<Pair<String, String>> getKeywords() {
                    // Keywords are taken from the captured response each time the helper asks for
                    // them, and are parsed by the inherited parseKeywords.
                    return parseKeywords(dtbAdResponse.getMoPubKeywords());
                }
            }, new com.zenrolio.foundation.android.l.b.i.f_2<com.zenrolio.foundation.android.l.a.e.e_2>() {
                @Override
                public com.zenrolio.foundation.android.l.a.e.e_2 activate(Context context, String moPubAdUnitId) {
                    // Starts from 320x50 and switches to 728x90 only when the bid height exactly
                    // equals field a of ADSIZE_728x90. The test is a float equality, so any other
                    // height keeps 320x50.
                    q size = AdUnitConfiguration.ADSIZE_320x50;
                    float adHeight = dtbAd.getHeight();
                    if (adHeight == AdUnitConfiguration.ADSIZE_728x90.a) {
                        size = AdUnitConfiguration.ADSIZE_728x90;
                    }

                    log.b("Create mopub ad request with a bid: ad unit %s", bidCoordinator.p());
                    // The MoPub ad unit id passed on comes from bidCoordinator.p(), not from the
                    // moPubAdUnitId argument of activate.
                    return MoPubCacheableBannerAdRequest.create(context,
                            bidCoordinator,
                            bidCoordinator.p(),
                            userTargetingInformation,
                            size,
                            mediatedAdHelperFactory);
                }
            }, bidLifespanSeconds);

            log.c("Succeeded to get bid data for mopub: ad unit %s, keywords %s", bidCoordinator.p(), dtbAdResponse.getMoPubKeywords());
            // A received bid still ends in onAdFailure, because this adapter supplies no
            // displayable ad of its own. The message tells listeners that a bid arrived rather
            // than that an error occurred.
            onAdFailure("HBT: No ad expected (bid received).");
        } else {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }
}
