/*
 * Owns one DTB ad loader configured for a single slot and size, and starts bid requests on it with
 * an AmazonDTBAdListenerAdapter as the callback.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.advertising.amazon.AmazonAdWrapper;
import com.zenrolio.foundation.android.advertising.d.b;
import com.zenrolio.foundation.j.r;

public class DTBAdLoaderWrapper {
    private final DTBAdLoader adLoader;

    public DTBAdLoaderWrapper(Context context, r adSize, String appKey, String slotUUID) {
        // The SDK is initialised before the loader is created.
        AmazonAdWrapper.ensureInitialized();
        this.adLoader = DTBAdLoader.Factory.createAdLoader(context);
        // The size's b and a fields, each passed through r.a, become the width and height
        // arguments of DTBAdSize, which is tied to the given slot.
        this.adLoader.setSizes(new DTBAdSize(r.a(adSize.b), r.a(adSize.a), slotUUID));
        // AdRegistration keeps the app key statically, so the most recently built wrapper decides
        // the key for every loader.
        AdRegistration.setAppKey(appKey);
    }

    public void loadAd(AmazonDTBAdListenerAdapter adListenerAdapter) {
        this.adLoader.loadAd(adListenerAdapter);
    }

    public String getSearchModifier() {
        return b.a;
    }
}
