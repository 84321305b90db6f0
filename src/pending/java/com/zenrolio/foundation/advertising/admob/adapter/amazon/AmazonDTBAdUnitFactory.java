/*
 * Builds AmazonDTBAdUnit instances from Amazon DTB configurations. One activity, bid coordinator
 * and targeting source are shared by every unit it creates.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.d.a.b;

public class AmazonDTBAdUnitFactory implements IAdUnitFactory<AmazonDTBAdUnitConfiguration> {
    private final Activity activity;
    private final b bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;

    public AmazonDTBAdUnitFactory(Activity activity, b bidCoordinator, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(AmazonDTBAdUnitConfiguration dtbAdUnitConfiguration) {
        // The configuration's ad unit id is passed in as the DTB app key, and getActualAdSize
        // supplies the slot size. Each call yields a separate unit with its own listener adapter.
        return AmazonDTBAdUnit.create(this.activity, this.bidCoordinator, dtbAdUnitConfiguration.getActualAdSize(), dtbAdUnitConfiguration.getAdUnitId(), dtbAdUnitConfiguration.getSlotUUID(), this.userTargetingInformation);
    }
}
