package com.zenrolio.foundation.advertising.admob.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vungle.ads.VungleAds;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.period.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The mediation adapters' start-up: the app's start-up provider runs the initializers its manifest
 * lists, and the ad provider registry runs their tasks. A process of its own (own sandbox): the
 * start-up provider runs once per process.
 */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = {"com.zenrolio.foundation.advertising.admob.adapter"})
public class AdapterStartupTest {

    private static boolean startAllowed(String activityClassName) {
        Intent intent = new Intent().setClassName(BaseApplication.getInstance(), activityClassName);
        return UnwantedStartActivityDetector.getInstance().isStartAllowed(intent);
    }

    @Test
    public void adaptersStartFromTheManifestThroughTheRegistry() throws Exception {
        assertTrue(AdProviderRegistry.getNamespaces().containsAll(java.util.Arrays.asList(
                "com.unity3d.ads", "com.unity3d.services", "com.facebook.ads", "com.bytedance", "com.vungle.ads", "com.amazon.device.ads",
                "com.fyber", "com.digitalturbine")));
        assertTrue(startAllowed("com.unity3d.services.ads.adunit.AdUnitActivity"));
        assertTrue(startAllowed("com.facebook.ads.AudienceNetworkActivity"));
        assertTrue(startAllowed("com.amazon.device.ads.DTBInterstitialActivity"));
        assertFalse(startAllowed("com.example.OtherActivity"));
        assertTrue(VungleAds.isInitialized());
    }
}
