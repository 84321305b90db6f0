/*
 * Banner listener adapter for in-house ads whose received-ad and click callbacks add nothing and
 * defer entirely to the base adapter.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class InHouseAdListenerAdapter extends BannerAdUnitListenerAdapterBase {

    @Override
    public void onReceivedAd() {
        super.onReceivedAd();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }
}
