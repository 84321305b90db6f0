/*
 * Robolectric tests of the Cordova plug-ins. Before each test, a fresh CordovaStep.Host is created
 * and bridges are installed on its activity. Each test then calls host.exec with a service name,
 * an action and a JSON arguments string, and checks the list of PluginResults it returns. Statuses
 * are compared as ordinals because getStatus returns an int.
 */
package com.zenrolio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrolio.period.host.CordovaStep;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Cordova-era plug-ins, run by Cordova's plug-in manager as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {

    private CordovaStep.Host host;

    @Before
    public void setUp() {
        host = new CordovaStep.Host();
        // Installing the bridges in every setUp restores the ads bridge that the last test sets to
        // null.
        CordovaStep.installBridges(host.activity);
    }

    private static PluginResult only(List<PluginResult> results) {
        // Fails unless exactly one result came back, whether there were none or several.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void adsPluginAnswersTheAdHeight() {
        PluginResult result = only(host.exec("AdsPlugin", "getAdHeight", "[]"));
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("50", result.getMessage());
    }

    @Test
    public void crashlyticsPluginParsesTheReportedException() {
        // The first line becomes the message and each "at" line becomes a stack frame.
        Throwable parsed = ExceptionParser.parse("TypeError: x is undefined\n    at draw (file:///www/js/app.js:12:5)\n    at file:///www/js/main.js:3:1");
        assertEquals("TypeError: x is undefined", parsed.getMessage());
        assertEquals("draw", parsed.getStackTrace()[0].getMethodName());
        assertEquals(12, parsed.getStackTrace()[0].getLineNumber());
        // A frame without a function name gets "<anonymous>" as its method name.
        assertEquals("<anonymous>", parsed.getStackTrace()[1].getMethodName());

        assertEquals(PluginResult.Status.OK.ordinal(), only(host.exec("CrashlyticsPlugin", "logException", "[\"TypeError: x\"]")).getStatus());
    }

    @Test
    public void purchaseOfPremiumEndsUnpaid() {
        // The messages are JSON-encoded strings, which is why the expected values include quotes.
        assertEquals("\"true\"", only(host.exec("InAppPurchasePlugin", "isSupported", "[]")).getMessage());
        assertEquals("\"false\"", only(host.exec("InAppPurchasePlugin", "isPurchased", "[]")).getMessage());
        PluginResult result = only(host.exec("InAppPurchasePlugin", "startPurchase", "[]"));
        // Starting a purchase gives ERROR, so the user stays unpaid.
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
    }

    @Test
    public void unknownActionsAndMissingBridgesFail() {
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), only(host.exec("AdsPlugin", "dance", "[]")).getStatus());
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), only(host.exec("CrashlyticsPlugin", "dance", "[]")).getStatus());
        AdsPlugin.setAdsBridge(null);
        // Without its bridge, even a known action gives INVALID_ACTION.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), only(host.exec("AdsPlugin", "getAdHeight", "[]")).getStatus());
        // showInterstitialAndExit with no bridge returns no result at all, and it still finishes
        // the activity.
        assertTrue(host.exec("AdsPlugin", "showInterstitialAndExit", "[]").isEmpty());
        assertTrue(host.activity.isFinishing());
    }
}
