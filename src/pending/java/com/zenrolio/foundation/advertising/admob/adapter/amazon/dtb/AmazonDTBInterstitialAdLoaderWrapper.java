/*
 * Sets up the Amazon SDK and a DTBAdLoader that requests an interstitial for one slot UUID. loadAd
 * starts the request, and the SDK delivers the result to the given interstitial listener adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.zenrolio.foundation.android.l.b.d;

public class AmazonDTBInterstitialAdLoaderWrapper {

    private final DTBAdLoader adLoader;

    public AmazonDTBInterstitialAdLoaderWrapper(Context context, String appId, String slotUUID) {
        // Registers the app id with the Amazon SDK before the loader is created. These
        // AdRegistration calls are process-wide and are repeated on every construction.
        AdRegistration.getInstance(appId, context);

        // set whatever versions of MRAID you support
        AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0"});
        // The CUSTOM policy makes the SDK use the version list set on the line above.
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        adLoader = DTBAdLoader.Factory.createAdLoader(context);

        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotUUID));
    }

    public String getSearchModifier() {
        return d.b_3;
    }

    public void loadAd(AmazonDTBInterstitialAdListenerAdapter listenerAdapter) {
        adLoader.loadAd(listenerAdapter);
    }
}
