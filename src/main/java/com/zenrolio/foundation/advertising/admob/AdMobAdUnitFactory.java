/*
 * Builds AdMob banner units from AdMobBannerAdUnitConfiguration entries, sharing one context,
 * execution context and bid coordinator across every unit it creates.
 */
package com.zenrolio.foundation.advertising.admob;

import bidding.BannerAdConfiguration;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

public class AdMobAdUnitFactory implements IAdUnitFactory<AdMobBannerAdUnitConfiguration> {
    private final Context context;
    private final ExecutionContext adExecutionContext;
    private final BannerAdConfiguration bidCoordinator;

    public AdMobAdUnitFactory(Context context, ExecutionContext adExecutionContext, BannerAdConfiguration bidCoordinator) {
        this.context = context;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }

    @Override
    public IAdUnit create(AdMobBannerAdUnitConfiguration configuration) {
        // Each call yields a new unit with its own view and mediation helper, and only the
        // configuration's ad unit id and size vary between units.
        return AdMobAdUnit.create(context, adExecutionContext, bidCoordinator, configuration.getAdUnitId(), configuration.getAdSize());
    }
}
