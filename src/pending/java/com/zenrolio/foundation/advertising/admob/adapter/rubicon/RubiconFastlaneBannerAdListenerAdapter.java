/*
 * Receives Fastlane load results and turns a successful response into a bid rather than a shown
 * ad. On success the first slot parameter becomes a single keyword pair, which goes to the bid
 * coordinator together with the request's width and height. The coordinator also gets a factory
 * that can later build a cacheable Rubicon banner request from the same execution context,
 * coordinator and RFMAdRequest. Every path then reports a failure to the base class, so this
 * adapter never reports a rendered ad itself.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.util.Pair;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mopub.MoPubBannerBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.rubicon.RubiconCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.zenrolio.foundation.android.advertising.d.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class RubiconFastlaneBannerAdListenerAdapter extends BannerAdUnitListenerAdapterBase
        implements RFMFastLane.RFMFastLaneAdListener {
    private static final f log = h.b("RubiconFastlaneBannerAdListenerAdapter");
    private final RFMAdRequest rfmAdRequest;
    /**
     * Passed to the coordinator with each bid; the ad unit supplies 0 and the cacheable request
     * supplies its caller's value.
     */
    private final double bidLifespanSeconds;
    private final IAdExecutionContext adExecutionContext;
    private final b bidCoordinator;

    public RubiconFastlaneBannerAdListenerAdapter(IAdExecutionContext adExecutionContext, b bidCoordinator,
            RFMAdRequest rfmAdRequest, double bidLifespanSeconds) {
        this.rfmAdRequest = rfmAdRequest;
        this.bidLifespanSeconds = bidLifespanSeconds;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }

    public void onAdReceived(Map<String, String> slotParams) {
        // A null or empty map carries no bid data, so it ends as a failure and never reaches the
        // coordinator.
        if (slotParams == null || slotParams.size() <= 0) {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
            return;
        }
        // Only the first entry is used. With several slot parameters, which one comes first
        // depends on the map's iteration order, and the others are dropped.
        Map.Entry<String, String> entry = slotParams.entrySet().iterator().next();
        final Collection<Pair<String, String>> bidKeywordPairs = Collections
                .singleton(Pair.create(entry.getKey(), entry.getValue()));
        this.bidCoordinator.a("rubicon", r.a(this.rfmAdRequest.getRFMAdWidth()),
                r.a(this.rfmAdRequest.getRFMAdHeight()), new MoPubBannerBidConfigurationHelper() {
                    protected Collection<Pair<String, String>> getKeywords() {
                        return bidKeywordPairs;
                    }
                },
                new e<com.zenrolio.foundation.android.advertising.c.a.e>() {
                    public com.zenrolio.foundation.android.advertising.c.a.e activate(Activity activity,
                            String adUnitId) {
                        return RubiconCacheableBannerAdRequest.create(activity,
                                RubiconFastlaneBannerAdListenerAdapter.this.adExecutionContext,
                                RubiconFastlaneBannerAdListenerAdapter.this.bidCoordinator,
                                RubiconFastlaneBannerAdListenerAdapter.this.rfmAdRequest, true);
                    }
                }, this.bidLifespanSeconds);
        // The bid is not shown by this adapter, so the request still ends as a failure, with a
        // message saying a bid was received.
        onAdFailure("HBT: No ad expected (bid received).");
    }

    public void onAdFailed(String error) {
        onAdFailure("HBT: " + error);
    }
}
