/*
 * Tests how each network's configure(consent) sets up AdMob mediation after the app's ad start-up
 * has run under AppRunner. configureAll configures Vungle, Unity, Fyber and InMobi with one
 * consent value and then idles the main looper so that posted set-up work completes. The checks
 * read Vungle's consent status, UnwantedStartActivityDetector's decision for each network's
 * activity class and the namespaces in AdProviderRegistry.
 */
package com.zenrolio.foundation.advertising.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vungle.warren.Vungle;
import com.zenrolio.foundation.advertising.fyber.FyberAdMobMediation;
import com.zenrolio.foundation.advertising.inmobi.InMobiAdMobMediation;
import com.zenrolio.foundation.advertising.unity.UnityAdMobMediation;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.period.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The networks' AdMob mediation set-up through configure(consent), after the app started its ad
 * providers. A process of its own (own sandbox): the start-up provider runs once per process.
 */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = {"com.zenrolio.foundation.advertising.vungle"})
public class AdMobMediationConsentTest {

    // Asks the detector whether an explicit intent for this class name would be allowed to start.
    private static boolean startAllowed(String activityClassName) {
        Intent intent = new Intent().setClassName(BaseApplication.getInstance(), activityClassName);
        return UnwantedStartActivityDetector.getInstance().isStartAllowed(intent);
    }

    private static void configureAll(boolean consent) {
        VungleAdMobMediation.configure(consent);
        UnityAdMobMediation.configure(consent);
        FyberAdMobMediation.configure(consent);
        InMobiAdMobMediation.configure(consent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentDecidesHowEachNetworkIsSetUp() throws Exception {
        // Before configuration, Vungle's activity is not allowed to start.
        assertFalse(startAllowed("com.vungle.warren.ui.VungleActivity"));

        // Consent false still sets the networks up: activities become allowed and namespaces
        // registered, with Vungle opted out.
        configureAll(false);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
        assertTrue(startAllowed("com.vungle.warren.ui.VungleActivity"));
        assertTrue(startAllowed("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity"));
        assertTrue(AdProviderRegistry.getNamespaces().containsAll(java.util.Arrays.asList(
                "com.fyber.inneractive.sdk.external", "com.inmobi.sdk")));

        configureAll(true);
        // A changed consent is applied again, so Vungle is now opted in.
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());

        // The same consent again sets nothing up: a status set meanwhile stays.
        Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        configureAll(true);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
    }
}
