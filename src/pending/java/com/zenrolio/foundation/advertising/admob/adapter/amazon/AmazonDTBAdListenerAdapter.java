/*
 * Turns Amazon DTB bid callbacks into events on the banner ad unit listener base. A failed request
 * becomes an ad failure. A successful response with at least one ad is handed to the bid
 * coordinator, together with its MoPub keywords, its size and a deferred factory for a MoPub
 * banner request. Every callback path ends in onAdFailure, so this adapter never reports a loaded
 * ad itself. The coordinator, targeting data, helper factory and bid lifespan are fixed at
 * construction and reused later when the deferred factory is activated.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.app.Activity;
import android.util.Pair;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.advertising.amazon.AmazonAdWrapper;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.MoPubBannerBidConfigurationHelper;
import com.zenrolio.foundation.advertising.mopub.MoPubCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.c.c;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.zenrolio.foundation.android.advertising.d.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

import java.util.Collection;

class AmazonDTBAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements DTBAdCallback {
    public AmazonDTBAdListenerAdapter(b bidCoordinator, IUserTargetingInformation userTargetingInformation, c mediatedAdHelperFactory, double bidLifespanSeconds) {
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
        this.mediatedAdHelperFactory = mediatedAdHelperFactory;
        this.bidLifespanSeconds = bidLifespanSeconds;
    }

    private static final f log = h.b("AmazonDTBAdListenerAdapter");
    private final b bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;
    private final c mediatedAdHelperFactory;
    /**
     * Forwarded unchanged to the coordinator with each bid; AmazonDTBAdUnit always supplies 0.0
     * here.
     */
    private final double bidLifespanSeconds;

    @Override
    public void onFailure(AdError adError) {
        // The prefix marks the message as coming from this bidding path; the SDK error is
        // formatted by AmazonAdWrapper.
        onAdFailure("HBT: " + AmazonAdWrapper.formatFailureMessage(adError));
    }

    @Override
    public void onSuccess(final DTBAdResponse dTBAdResponse) {
        // A success callback that carries no ads is treated as a failure. When several ads arrive,
        // only the first one's size is used.
        if (dTBAdResponse.getAdCount() > 0) {
            final DTBAdSize dTBAdSize = dTBAdResponse.getDTBAds().get(0);
            MoPubBannerBidConfigurationHelper moPubBannerBidConfigurationHelper = new MoPubBannerBidConfigurationHelper() {
                @Override
                protected Collection<Pair<String, String>> getKeywords() {
                    // Keywords are parsed from the captured response each time the helper asks for
                    // them, not once up front.
                    return parseKeywords(dTBAdResponse.getMoPubKeywords());
                }
            };

            // Nothing is rendered here: the bid, its width and height, the keyword helper and the
            // deferred request factory are handed to the coordinator, which decides when to
            // activate it.
            this.bidCoordinator.a("amazon", dTBAdSize.getWidth(), dTBAdSize.getHeight(), moPubBannerBidConfigurationHelper,
                    new e<com.zenrolio.foundation.android.advertising.c.a.e>() {
                        @Override
                        public com.zenrolio.foundation.android.advertising.c.a.e activate(Activity activity, String adUnitId) {
                            // Only two sizes are possible. A height equal to the 728x90 size's a
                            // field selects that size, and any other height falls back to 320x50,
                            // so a 300x250 bid would be requested as 320x50.
                            r adSize = dTBAdSize.getHeight() == AdUnitConfiguration.ADSIZE_728x90.a ? AdUnitConfiguration.ADSIZE_728x90 : AdUnitConfiguration.ADSIZE_320x50;
                            return MoPubCacheableBannerAdRequest.create(
                                    activity,
                                    AmazonDTBAdListenerAdapter.this.bidCoordinator,
                                    AmazonDTBAdListenerAdapter.this.bidCoordinator.d(),
                                    AmazonDTBAdListenerAdapter.this.userTargetingInformation,
                                    adSize,
                                    AmazonDTBAdListenerAdapter.this.mediatedAdHelperFactory);
                        }
                    }, this.bidLifespanSeconds);
            // Reached after the bid has been handed off, so listeners still see a failure for this
            // request. The bid can only be served later through the activation above.
            onAdFailure("HBT: No ad expected (bid received).");
        } else {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }
}
