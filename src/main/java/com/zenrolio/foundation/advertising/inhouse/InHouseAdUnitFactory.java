/*
 * Builds in-house ad units for the ad framework from an activity and a cross-promotion
 * configuration that are supplied once, at construction.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import unnamed.CrossPromoConfiguration;

public class InHouseAdUnitFactory implements IAdUnitFactory<InHouseAdUnitConfiguration> {

    private final Activity activity;
    private final CrossPromoConfiguration crossPromoConfiguration;

    public InHouseAdUnitFactory(Activity activity, CrossPromoConfiguration crossPromoConfiguration) {
        this.activity = activity;
        this.crossPromoConfiguration = crossPromoConfiguration;
    }

    @Override
    public IAdUnit create(InHouseAdUnitConfiguration configuration) {
        // The configuration argument is not consulted, so every unit is built from the same
        // captured activity and cross-promotion configuration.
        return InHouseAdUnit.create(activity, crossPromoConfiguration);
    }
}
