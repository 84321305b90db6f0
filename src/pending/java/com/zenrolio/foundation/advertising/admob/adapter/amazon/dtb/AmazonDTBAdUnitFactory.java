/*
 * Builds AmazonDTBAdUnit instances from AmazonDTBAdUnitConfiguration entries. The activity, bid
 * coordinator and targeting information given at construction are reused for every unit. Each
 * configuration supplies its own size, app key and slot UUID.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.b.i.b;

public class AmazonDTBAdUnitFactory implements IAdUnitFactory<AmazonDTBAdUnitConfiguration> {
    private final Activity activity;
    private final b bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;

    public AmazonDTBAdUnitFactory(
            Activity activity,
            b bidCoordinator,
            IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(AmazonDTBAdUnitConfiguration configuration) {
        // getAdUnitId fills the appKey parameter, so for these configurations the ad unit id must
        // hold the Amazon app key. The slot comes separately from getSlotUUID, and the size comes
        // from getActualAdSize.
        return AmazonDTBAdUnit.create(
                activity,
                bidCoordinator,
                configuration.getActualAdSize(),
                configuration.getAdUnitId(),
                configuration.getSlotUUID(),
                userTargetingInformation);
    }
}
