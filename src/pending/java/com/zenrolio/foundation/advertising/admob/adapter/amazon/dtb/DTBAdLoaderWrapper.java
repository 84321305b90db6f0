/*
 * Sets up the Amazon SDK and a DTBAdLoader that requests one banner size for a slot UUID. loadAd
 * starts the request, and the SDK calls back the given AmazonDTBAdListenerAdapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.zenrolio.foundation.android.l.b.d;

import g.a.c.h.q;

public class DTBAdLoaderWrapper {
    private final DTBAdLoader adLoader;

    public DTBAdLoaderWrapper(Context context, q adSize, String appKey, String slotUUID) {

        // The AdRegistration calls change process-wide SDK settings and run again for every
        // wrapper that is built.
        AdRegistration.getInstance(appKey, context);

        // set whatever versions of MRAID you support
        AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        adLoader = DTBAdLoader.Factory.createAdLoader(context);

        // DTBAdSize takes a width, a height and a slot, so field b of adSize is used as the width
        // and field a as the height. Each value is first passed through q.b.
        adLoader.setSizes(new DTBAdSize(q.b(adSize.b), q.b(adSize.a), slotUUID));
    }

    public String getSearchModifier() {
        return d.b_3;
    }

    public void loadAd(AmazonDTBAdListenerAdapter listenerAdapter) {
        adLoader.loadAd(listenerAdapter);
    }
}
