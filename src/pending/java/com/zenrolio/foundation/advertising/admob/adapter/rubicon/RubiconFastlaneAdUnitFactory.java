/*
 * Builds Fastlane ad units from configuration objects, keeping the activity, execution context,
 * bid coordinator and targeting data that every unit it creates shares.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.rubicon.RubiconBannerAdWrapper;
import com.zenrolio.foundation.android.advertising.d.a.b;

public class RubiconFastlaneAdUnitFactory implements IAdUnitFactory<RubiconFastlaneAdUnitConfiguration> {
    private final Activity activity;
    private final IAdExecutionContext adExecutionContext;
    private final b bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;

    public RubiconFastlaneAdUnitFactory(Activity activity, IAdExecutionContext adExecutionContext,
            b bidCoordinator, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
    }

    /**
     * Turns the configuration's account id, ad unit id and actual ad size, plus the stored
     * targeting data, into an RFMAdRequest through RubiconBannerAdWrapper, then wraps that request
     * in a new unit. Each call yields its own unit and request, while the four stored
     * collaborators are reused.
     */
    public IAdUnit create(RubiconFastlaneAdUnitConfiguration configuration) {
        return RubiconFastlaneAdUnit.create(this.activity, this.adExecutionContext, this.bidCoordinator,
                RubiconBannerAdWrapper.createRequest(configuration.getAccountId(), configuration.getAdUnitId(),
                        configuration.getActualAdSize(), this.userTargetingInformation));
    }
}
