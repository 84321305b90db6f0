package com.zenrolio.foundation.advertising.inhouse;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.common.purchase.InAppPurchaseBehavior;

public class InHouseAdUnitFactory implements IAdUnitFactory<InHouseAdUnitConfiguration> {

    private final Activity activity;
    private final InAppPurchaseBehavior inAppPurchaseBehavior;

    public InHouseAdUnitFactory(Activity activity, InAppPurchaseBehavior inAppPurchaseBehavior) {
        this.activity = activity;
        this.inAppPurchaseBehavior = inAppPurchaseBehavior;
    }

    @Override
    public IAdUnit create(InHouseAdUnitConfiguration configuration) {
        // The configuration argument is not read, so every unit is built from the activity and
        // purchase behavior given to the constructor.
        return InHouseAdUnit.create(activity, inAppPurchaseBehavior);
    }
}
