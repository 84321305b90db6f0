/*
 * Builds AdMarvel banner ad units from a configuration. The activity and targeting source are
 * fixed at construction, so every unit this factory creates shares them.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdMarvelBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

public class AdMarvelAdUnitFactory implements IAdUnitFactory<AdMarvelBannerAdUnitConfiguration> {
    private final Activity activity;
    private final IUserTargetingInformation userTargetingInformation;

    public AdMarvelAdUnitFactory(Activity activity, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(AdMarvelBannerAdUnitConfiguration config) {
        // The configuration's ad unit id becomes the wrapper's site id, and the actual ad size,
        // not a requested one, sets the view size.
        return AdMarvelAdUnit.create(activity, config.getPartnerId(), config.getAdUnitId(), config.getActualAdSize(), userTargetingInformation);
    }
}
