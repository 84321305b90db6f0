/*
 * Runs the app's start under AppRunner against a local HTTP server that answers the remote-config
 * and update URLs, whose addresses reach the app through system properties set in setUp. Each test
 * launches MainActivity and pumps the main looper until background results land. It then checks
 * the stored config in the period_remote_config preferences, the request counters or the dialogs
 * shown. The counters and updatePayload are touched by both the server's threads and the test
 * thread, hence atomic or volatile.
 */
package com.zenrolio.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.period.activity.MainActivity;
import com.zenrolio.period.host.AppHost;
import com.zenrolio.period.host.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import unnamed.AppStartup;
import unnamed.RemoteConfigRegistry;

/** The start: application, main screen, remote-config bootstrap and update check. */
@RunWith(AppRunner.class)
public class StartTest {

    private HttpServer server;
    private final AtomicInteger configRequests = new AtomicInteger();
    private final AtomicInteger updateRequests = new AtomicInteger();
    /**
     * Body the /update handler returns; a test replaces it before launching, otherwise the empty
     * JSON object is served.
     */
    private volatile String updatePayload = "{}";

    @Before
    public void setUp() throws Exception {
        // Clears the AppStartup instance and the registry's observers before each launch, so
        // nothing left by an earlier test's start is seen by this one.
        AppStartup.setInstance(null);
        RemoteConfigRegistry.INSTANCE.getObservers().clear();
        // Port 0 lets the system pick a free port, read back for the base URL, so repeated runs do
        // not collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            configRequests.incrementAndGet();
            reply(exchange.getResponseBody(), exchange, "{\"discounts_campaign\":\"spring\"}");
        });
        server.createContext("/update", exchange -> {
            updateRequests.incrementAndGet();
            reply(exchange.getResponseBody(), exchange, updatePayload);
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any launch, so the app reads the local server's URLs instead of its defaults.
        System.setProperty("period.remoteConfigUrl", base + "/config");
        System.setProperty("period.updateUrl", base + "/update");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("period.remoteConfigUrl");
        // The update URL is put back to the local port-9 address AppHost.main defaults to rather
        // than cleared, so later code in this JVM does not aim at the stopped server.
        System.setProperty("period.updateUrl", "http://127.0.0.1:9/update.json");
    }

    private static void reply(OutputStream body, com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
        // The length header needs the byte count of the UTF-8 text, which differs from the
        // character count once a character takes more than one byte; closing the body ends the
        // exchange.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        body.write(bytes);
        body.close();
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start and resume; idling then runs whatever
        // start-up posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper each
        // round so results handed back from background threads run; the final assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static SharedPreferences configStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("period_remote_config", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStartsTheAppAndFetchesTheRemoteConfig() throws Exception {
        // Checks the application class the runner created and that the foundation's singleton is
        // that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PeriodApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());

        MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getFlutterEngine());
        assertTrue(activity.getSharedPreferences("app_was_launched_after_upgrade_to_8212", Context.MODE_PRIVATE)
                .getBoolean("app_was_launched_after_upgrade_to_8212", false));

        // The fetch runs off the main thread, so the test waits for readiness before reading the
        // counter and the store.
        waitFor(() -> AppStartup.getInstance().getConfigReady());
        assertEquals(1, configRequests.get());
        assertTrue(configStore().getBoolean("new_user", false));
        assertTrue(configStore().getBoolean("fetch_attempted", false));
        // This value comes from the /config handler's body, so the fetched config was written to
        // the store.
        assertEquals("spring", configStore().getString("discounts_campaign", null));
    }

    @Test
    public void laterLaunchUsesTheStoredConfigWithoutFetching() {
        // Marking the fetch as done and storing a previous version makes this launch look like a
        // returning user's.
        configStore().edit().putBoolean("fetch_attempted", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lbrc.PeriodCalendar_preferences", Context.MODE_PRIVATE)
                .edit().putString("application.prev_version", "8.2.11").commit();

        launch();

        // No wait is needed: with a stored config, readiness holds right after launch.
        assertTrue(AppStartup.getInstance().getConfigReady());
        assertEquals(0, configRequests.get());
        // The default true in this read means only a stored false passes, so the start wrote
        // new_user as false.
        assertFalse(configStore().getBoolean("new_user", true));
    }

    @Test
    public void failedFetchStillMarksTheFetchAttempted() throws Exception {
        // Nothing answers the config request on local port 9, so the fetch fails.
        System.setProperty("period.remoteConfigUrl", "http://127.0.0.1:9/config");
        launch();
        waitFor(() -> AppStartup.getInstance().getConfigReady());
        assertTrue(configStore().getBoolean("fetch_attempted", false));
        // With the fetch failed, the store still gets "default" for the campaign.
        assertEquals("default", configStore().getString("discounts_campaign", null));
    }

    @Test
    public void updatePayloadWithTheCreditShowsTheUpdateDialogInWhatTheStartPrints() throws Exception {
        // A payload whose credit field holds the value the app accepts, with a title and one point
        // for the dialog.
        updatePayload = "{\"credit\":\"" + "J" + "D" + ". " + "D" + "e" + "V" + "\",\"title\":\"New version\",\"points\":[\"Faster\"]}";
        // System.out is swapped for a buffer so AppHost.show's printout can be searched, and
        // restored in finally even if launching throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // AppHost.launch runs AsyncTasks on one background thread and waits for them and the
            // main looper, so the update dialog is up before show prints it.
            AppHost.show(AppHost.launch());
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // Texts are searched from the dialog header onward, so a match in the screen printed
        // before it cannot pass; the whole output is the failure message.
        int dialog = text.indexOf("Dialog over it: ");
        assertTrue(text, dialog > 0);
        for (String shown : new String[] {"\"New version\"", "\"Faster\"", "\"CANCEL\"", "\"DOWNLOAD\""}) {
            assertTrue(text, text.indexOf(shown, dialog) > 0);
        }
    }

    @Test
    public void updatePayloadWithoutTheCreditIsRefused() throws Exception {
        // Same payload shape, but with a credit value the app does not accept.
        updatePayload = "{\"credit\":\"someone\",\"title\":\"New version\",\"points\":[\"Faster\"]}";
        launch();
        waitFor(() -> updateRequests.get() == 1);
        // After the request arrives, about 200 ms more of idling gives the answer time to reach
        // the main thread before checking that no dialog was ever shown.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
