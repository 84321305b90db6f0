/*
 * Drives RFMAdView and the related SDK classes against the test's RfmAdServer. Each test places a
 * reply for an app id with placeAd and sends a request built by request(). It then polls with
 * await until the view gains a child or a callback string appears in events.seen. Finally it
 * checks the hits the server recorded and the view's state. Robolectric does not launch started
 * activities, so full-screen and browser screens are built by hand from the intent the SDK
 * started, and their WebViews are found with findWebView.
 */
package com.syrodex.sdk;

import static com.zenrolio.period.host.RfmStep.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.ui.mediator.BaseWebView;
import com.syrodex.sdk.ui.mediator.MRDCreativeView;
import com.syrodex.sdk.vast.views.VASTLinearCreativeView;
import com.zenrolio.period.host.RfmAdServer;
import com.zenrolio.period.host.RfmStep;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The RFM ad SDK against the stand-in ad server: banner (rfm, MRAID) and full-screen interstitial
 * from request to display, failure reply,
 * FastLane prefetch, VAST video with its trackers, landing browser, ad-issue report with its snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class RfmSdkTest {

    private static final String BANNER = "<html><body style='background:#2E7D32'>Ad</body></html>";

    private RfmAdServer server;
    private Activity activity;
    private RFMAdView adView;
    /**
     * Collects the view's callbacks as strings in seen, in arrival order. JUnit makes a new test
     * instance for each test, so each test starts with an empty list.
     */
    private final RfmStep.Events events = new RfmStep.Events();

    @Before
    public void setUp() throws Exception {
        RFMUrlConnection.setTestMode();
        server = new RfmAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed Android ID makes the request's udid form field predictable; the banner test
        // expects this exact value back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c0a9e41d7b386");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        adView = new RFMAdView(activity, events);
        // The view is attached under the activity's content root at 320 by 50, so it has a window
        // and a layout slot before any ad arrives.
        root.addView(adView, new FrameLayout.LayoutParams(320, 50));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every request goes to the test server's URL with publisher "pub-7". The app id picks which
     * placed reply the server gives, and an id with nothing placed gets a reply without an ad.
     */
    private RFMAdRequest request(String appId) {
        return new RFMAdRequest(server.url(), "pub-7", appId);
    }

    @Test
    public void bannerIsRequestedByFormPostAndShownInTheView() throws Exception {
        server.placeAd("app-1", "rfm", BANNER);
        assertTrue(adView.requestRFMAd(request("app-1")));
        await(() -> adView.getChildCount() > 0);
        // The displayed callback is awaited only after the creative's page loads are finished, so
        // received and displayed can be told apart.
        RfmStep.finishPageLoads(adView);
        await(() -> events.seen.contains("displayed"));

        RfmAdServer.Hit hit = server.hits("/ad_request").get(0);
        assertEquals("POST", hit.method);
        assertEquals("application/x-www-form-urlencoded", hit.contentType);
        Map<String, String> form = hit.form();
        assertEquals("app-1", form.get("app"));
        assertEquals("pub-7", form.get("pub"));
        assertEquals("5f2c0a9e41d7b386", form.get("udid"));
        assertTrue(adView.getChildAt(0) instanceof BaseWebView);
        // Comparing the whole list also proves that no extra callback, such as a failure, came in
        // between.
        assertEquals(List.of("requested true", "received", "displayed"), events.seen);
        assertEquals(AdState.AdViewState.BANNER_DISP, adView.getAdStateRO().getCurrentState());
    }

    @Test
    public void mraidBannerIsShownAndExpands() throws Exception {
        server.placeAd("app-mraid", "MRAID", "<div onclick=\"mraid.expand()\">Ad</div>");
        adView.requestRFMAd(request("app-mraid"));
        await(() -> adView.getChildCount() > 0);
        assertTrue(adView.getChildAt(0) instanceof MRDCreativeView);
        WebView creative = (WebView) adView.getChildAt(0);
        // The creative markup itself only calls mraid.expand(), so finding window.mraid in the
        // loaded data shows the view added its own MRAID script around the creative.
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("window.mraid"));
        RfmStep.finishPageLoads(adView);
        await(() -> events.seen.contains("displayed"));
        assertEquals(List.of("requested true", "received", "displayed"), events.seen);

        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://expand"));
        await(() -> events.seen.contains("event didPresentFullScreenAd"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, creative.getLayoutParams().width);
    }

    @Test
    public void mraidBannerResizesAndClosesWithinItsLayout() throws Exception {
        server.placeAd("app-resize", "MRAID", "<div onclick=\"mraid.resize()\">Ad</div>");
        adView.requestRFMAd(request("app-resize"));
        await(() -> adView.getChildCount() > 0);
        WebView creative = (WebView) adView.getChildAt(0);
        RfmStep.finishPageLoads(adView);
        await(() -> events.seen.contains("displayed"));

        // The resize size is in dp. After a measure pass the creative's width is 300 times the
        // display density in pixels, for example 600 at density 2.
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://resize?width=300&height=250"));
        adView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), creative.getLayoutParams().width);

        // Closing after a resize puts the creative back to filling its parent, checked after
        // another measure pass.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://close");
        adView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, creative.getLayoutParams().width);
    }

    @Test
    public void fullScreenInterstitialShowsInRFMActivityAndCloses() throws Exception {
        server.placeAd("app-inter", "rfm", BANNER);
        RFMAdRequest request = request("app-inter");
        // With the interstitial flag set, the form carries TYP "2", and the ad opens in
        // RFMActivity instead of inside the banner view.
        request.setRFMAdAsInterstitial(true);
        adView.requestRFMAd(request);
        await(() -> events.seen.contains("received"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RFMActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", server.hits("/ad_request").get(0).form().get("TYP"));

        RFMActivity fullScreen = Robolectric.buildActivity(RFMActivity.class, intent).setup().get();
        WebView creative = findWebView(fullScreen.getWindow().getDecorView());
        // Finishing the page load in the full-screen WebView is what yields the displayed callback
        // here.
        shadowOf(creative).getWebViewClient().onPageFinished(creative, null);
        await(() -> events.seen.contains("displayed"));
        // Closing finishes RFMActivity, and the banner view returns to its initial state, which
        // the await polls for.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://close");
        assertTrue(fullScreen.isFinishing());
        await(() -> adView.getAdStateRO().isAdInInit());
        assertTrue(adView.getAdStateRO().isAdInInit());
    }

    @Test
    public void replyWithoutAdReachesTheFailureCallback() throws Exception {
        // No ad is placed for this app id, so the request is still accepted (true), but the reply
        // leads to failed with no child view.
        assertTrue(adView.requestRFMAd(request("app-without-ads")));
        await(() -> events.seen.contains("failed"));
        assertEquals(List.of("requested true", "failed"), events.seen);
        assertEquals(0, adView.getChildCount());
        assertTrue(adView.getAdStateRO().isAdInInit());
        // the view takes a new request after a failure
        server.placeAd("app-without-ads", "rfm", BANNER);
        assertTrue(adView.requestRFMAd(request("app-without-ads")));
        await(() -> adView.getChildCount() > 0);
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void requestWithoutServerNameIsRefused() {
        // A default RFMAdRequest has no server name, so the call is refused at once: it returns
        // false and not even the requested callback fires.
        assertFalse(adView.requestRFMAd(new RFMAdRequest()));
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void fastLanePrefetchHandsKeyAndValueToTheListener() throws Exception {
        server.placeAd("app-fl", "rfm", BANNER);
        server.setFastLane("app-fl", "rpfl_7", "320x50_tier3");
        // Holds whichever callback arrives: the value map on success, or a string starting with
        // "failed: " on failure. It is reset to null before the second prefetch, so the await
        // waits for the new result.
        AtomicReference<Object> result = new AtomicReference<>();
        RFMFastLane.RFMFastLaneAdListener listener = new RFMFastLane.RFMFastLaneAdListener() {
            public void onAdFailed(String errorString) { result.set("failed: " + errorString); }
            public void onAdReceived(Map<String, String> values) { result.set(values); }
        };
        new RFMFastLane(activity).preFetchAd(request("app-fl"), listener);
        await(() -> result.get() != null);
        // The server's FastLane key and value for this app come back as a single-entry map.
        assertEquals(Map.of("rpfl_7", "320x50_tier3"), result.get());

        result.set(null);
        server.placeAd("app-plain", "rfm", BANNER);
        // An app with an ad but no FastLane value reaches onAdFailed.
        new RFMFastLane(activity).preFetchAd(request("app-plain"), listener);
        await(() -> result.get() != null);
        assertTrue(((String) result.get()).startsWith("failed"));
    }

    @Test
    public void linkTouchedInTheCreativeOpensTheLandingBrowser() throws Exception {
        server.placeAd("app-link", "rfm", BANNER);
        adView.requestRFMAd(request("app-link"));
        await(() -> adView.getChildCount() > 0);
        RfmStep.finishPageLoads(adView);
        await(() -> events.seen.contains("displayed"));
        WebView creative = (WebView) adView.getChildAt(0);
        // A touch down is dispatched first, so the following URL load happens after a touch on the
        // creative.
        creative.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "https://example.invalid/offer"));

        // Loading an outside link starts HTMLBrowserView. The test builds it from that intent and
        // checks that its WebView loaded the same URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HTMLBrowserView.class.getName(), intent.getComponent().getClassName());
        HTMLBrowserView browser = Robolectric.buildActivity(HTMLBrowserView.class, intent).setup().get();
        WebView page = findWebView(browser.getWindow().getDecorView());
        assertEquals("https://example.invalid/offer", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth first, parent before children, and returns the first WebView
     * found, or null if there is none. The full-screen screens are searched this way instead of by
     * view id.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds an inline VAST 2.0 ad whose impression, start and complete trackers point at the
     * server's track/ paths. The media argument is a URL prefix that gets "flv" or "mp4" appended,
     * so a prefix ending "media/ad." yields an flv file first (320x240) and an mp4 second
     * (640x360).
     */
    private String vast(String media) {
        String track = server.url() + "track/";
        return "<VAST version=\"2.0\"><Ad id=\"v1\"><InLine><AdSystem>RFM</AdSystem><AdTitle>Video</AdTitle>"
                + "<Impression><![CDATA[" + track + "impression]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">" + track + "start</Tracking>"
                + "<Tracking event=\"complete\">" + track + "complete</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>https://example.invalid/</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/x-flv\" width=\"320\" height=\"240\">" + media + "flv</MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">" + media + "mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void vastVideoPlaysItsMediaFileAndHitsItsTrackers() throws Exception {
        // A connection is created with the name "RfmSdkTest" before the request; the last asserts
        // find this string as the user agent of both the ad request and a tracker hit.
        new RFMUrlConnection("RfmSdkTest");
        server.placeAd("app-video", "vast2", vast(server.url() + "media/ad."));
        adView.requestRFMAd(request("app-video"));
        await(() -> adView.getChildCount() > 0);
        assertTrue(adView.getChildAt(0) instanceof VASTLinearCreativeView);
        VideoView video = (VideoView) ((VASTLinearCreativeView) adView.getChildAt(0)).getChildAt(0);
        // the playable type (mp4), not the first media file
        assertEquals(server.url() + "media/ad.mp4", shadowOf(video).getVideoURIString());

        // Preparing the video fires the start and impression trackers once each, while complete
        // stays unhit until playback completes.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        await(() -> server.hits("/track/start").size() == 1 && server.hits("/track/impression").size() == 1);
        assertTrue(server.hits("/track/complete").isEmpty());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        await(() -> server.hits("/track/complete").size() == 1);
        assertEquals(1, server.hits("/track/complete").size());
        assertTrue(events.seen.contains("received"));
        // the trackers keep the agent that the host named
        assertEquals("RfmSdkTest", server.hits("/ad_request").get(0).userAgent);
        assertEquals("RfmSdkTest", server.hits("/track/complete").get(0).userAgent);
    }

    @Test
    public void inlineVastTellsTheBannerListenerItsVideoEventsOrItsFailure() throws Exception {
        server.placeAd("app-video", "vast2", vast(server.url() + "media/ad."));
        adView.requestRFMAd(request("app-video"));
        await(() -> adView.getChildCount() > 0);
        VideoView video = (VideoView) ((VASTLinearCreativeView) adView.getChildAt(0)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        await(() -> events.seen.contains("displayed"));
        // For an inline VAST ad the video start and complete events reach the banner listener
        // before displayed.
        assertEquals(List.of("requested true", "received", "event videoAdStarted", "event videoAdComplete", "displayed"), events.seen);

        events.seen.clear();
        // Replacing the mp4 type leaves two flv media files. The reply is still received, but it
        // then fails, and no video events fire.
        server.placeAd("app-flv", "vast2", vast(server.url() + "media/ad.").replace("video/mp4", "video/x-flv"));
        adView.requestRFMAd(request("app-flv"));
        await(() -> events.seen.contains("failed"));
        assertEquals(List.of("requested true", "received", "failed"), events.seen);
    }

    @Test
    public void nativeAdIsShownWithItsAssetsInTheAppsLayout() throws Exception {
        // The native reply is JSON with a title, a text and a video whose vastTag holds a whole
        // VAST document.
        server.placeAd("app-native", "native", new JSONObject().put("title", "Cycle tracker").put("text", "Know your next period")
                .put("video", new JSONObject().put("vastTag", vast(server.url() + "media/native."))).toString());
        // The handler builds the app's own layout: the title and text as two TextViews, then the
        // video's media view as the third child.
        adView.setNativeUIHandler((layoutId, convertView, parent, nativeAd) -> {
            LinearLayout layout = new LinearLayout(parent.getContext());
            for (String text : new String[] {nativeAd.getNativeAssets().getTitle(), nativeAd.getNativeAssets().getText()}) {
                TextView view = new TextView(parent.getContext());
                view.setText(text);
                layout.addView(view);
            }
            layout.addView(nativeAd.getVideo().getMediaView());
            return layout;
        });
        adView.requestRFMAd(request("app-native"));
        await(() -> adView.getChildCount() > 0);

        LinearLayout shown = (LinearLayout) adView.getChildAt(0);
        assertEquals("Cycle tracker", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("Know your next period", ((TextView) shown.getChildAt(1)).getText().toString());
        // The VideoView sits two levels down: media view, then its first child, then that child's
        // first child.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) shown.getChildAt(2)).getChildAt(0)).getChildAt(0);
        assertEquals(server.url() + "media/native.mp4", shadowOf(video).getVideoURIString());
        // A native ad reports only requested and received; no displayed callback is part of this
        // flow.
        assertEquals(List.of("requested true", "received"), events.seen);
    }

    @Test
    public void vastWithoutInLineAdFailsToLoad() throws Exception {
        // The reply holds only a Wrapper element with no InLine ad; it ends in failure and nothing
        // is added to the view.
        server.placeAd("app-wrapper", "vast2",
                "<VAST version=\"2.0\"><Ad><Wrapper><VASTAdTagURI>" + server.url() + "vast.xml</VASTAdTagURI></Wrapper></Ad></VAST>");
        adView.requestRFMAd(request("app-wrapper"));
        await(() -> events.seen.contains("failed"));
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void adIssueReportPostsTheEventAndTheSnapshot() throws Exception {
        server.placeAd("app-issue", "rfm", BANNER);
        adView.enableAdIssueReport(true);
        adView.requestRFMAd(request("app-issue"));
        await(() -> adView.getChildCount() > 0);
        RfmStep.finishPageLoads(adView);
        await(() -> events.seen.contains("displayed"));

        // the creative's two-finger hold detector reports the gesture
        ((BaseWebView) adView.getChildAt(0)).onGestureDetected();
        // Waiting for the snapshot upload means the event has been posted too, so its first hit
        // can be read at once.
        await(() -> server.hits("/eventserver/save/snapshot").size() == 1);

        JSONObject event = new JSONObject(new String(server.hits("/eventserver/save/event").get(0).body, StandardCharsets.UTF_8));
        assertTrue(event.toString(), event.toString().contains("app-issue"));
        RfmAdServer.Hit snapshot = server.hits("/eventserver/save/snapshot").get(0);
        assertTrue(snapshot.contentType.startsWith("multipart/form-data"));
        // ISO-8859-1 maps every byte to one character, so the PNG bytes in the multipart body
        // cannot break the text search for the part headers.
        String body = new String(snapshot.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"file\"") && body.contains("banner.png"));
        assertTrue(snapshot.query.startsWith("trackingId="));
    }

    @Test
    public void adResponseRules() {
        // For this JSON, the parsed ad reads back creative API "rfm" and type "link". An expiry of
        // 60 comes back as 60000, a timeout of 45000 comes back as 10000, and there is no VAST
        // config.
        List<AdResponse> ads = AdResponse.test_processJSONResponse(
                "{\"status\":\"ok\",\"ads\":[{\"status\":\"ok\",\"creativeCode\":\"x\",\"clickURL\":\"https://example.invalid/\","
                        + "\"creativeApi\":\"MRAID\",\"expiry\":60,\"timeout\":45000}]}");
        assertEquals("rfm", ads.get(0).getCreativeApi());
        assertEquals("link", ads.get(0).getType());
        assertEquals(60000, ads.get(0).getCacheExpiry());
        assertEquals(10000, ads.get(0).getAdTimeout());
        assertNull(ads.get(0).getVastConfigInfo());
        // An error status or a body that is not JSON yields an empty list instead of an exception.
        assertTrue(AdResponse.test_processJSONResponse("{\"status\":\"error\",\"ads\":[]}").isEmpty());
        assertTrue(AdResponse.test_processJSONResponse("not json").isEmpty());
    }
}
