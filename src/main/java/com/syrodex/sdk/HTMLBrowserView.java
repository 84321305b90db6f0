/*
 * Runs an in-app browser activity: a WebView sits above a bottom toolbar of back, forward, reload
 * and close buttons, loads the URL from the launching intent, and the toolbar's enabled state is
 * refreshed from the WebView history after each page finishes. BrowserViewClient sends tel: links
 * to the dialer and special-app or video links to other apps, and loads the rest in place.
 * Requests whose URL contains the bridge marker go to the RFMJSSDKBridge instance, which may call
 * back into processGetDeviceInfo; that starts an advertising task whose results come back through
 * the handler methods and are written into the page. BrowserChromeClient shows full-screen custom
 * views such as video in a black container laid over the content frame, hiding the WebView
 * meanwhile. Views are looked up again by fixed ids (toolbar 10001, back 10002, forward 10003,
 * WebView 10005), and onDestroy broadcasts the shared close action so listeners learn the browser
 * is gone.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions.Callback;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.syrodex.sdk.ui.mediator.BaseWebView;
import com.syrodex.util.GooglePlayServiceHandler;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;
import com.syrodex.util.TaskResponseHandler;
import com.syrodex.util.image.Drawables;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The activity is itself the bridge's command handler, the advertising-info handler and the task
 * response handler, so the bridge and the background tasks call straight back into it.
 */
@SuppressLint({"SetJavaScriptEnabled", "Registered"})
public class HTMLBrowserView extends Activity implements GooglePlayServiceHandler, RFMJSSDKBridge.RFMJSCommandHandler, TaskResponseHandler {

    // **** advertising fetcher object ****//
    private GooglePlayServicesTask advertisingTask = null;
    // The page view. The reload button, goBack and goForward look it up again by id 10005 instead
    // of using this field, and both resolve to the same view.
    private BrowserWebView webView = null;

    // Static, so it is shared by every instance. Whatever value it holds when onDestroy runs is
    // the action of the close broadcast.
    private static String mclose_action_intent = "com.syrodex.sdk.rfmad.htmlbrowser.dismissed";
    // The bridge object is built with this activity as its command handler. It parses bridge URLs
    // for onLoadResource and shouldInterceptRequest, and it builds the device-info script used by
    // sendAdvertisingInfo.
    private RFMJSSDKBridge mcloseIntentReceiver = null;

    // The full-screen view currently shown. A non-null value means one is up, and onShowCustomView
    // then rejects any further request; onHideCustomView sets it back to null.
    private View mcustomView = null;

    // container for full-screen custom views (e.g. video)
    private FrameLayout mcustomViewContainer = null;
    // Callback of the custom view currently shown. The video completion and back-key handlers call
    // it to report that the view was hidden.
    private CustomViewCallback mcustomViewCallback = null;
    // The VideoView found inside a custom view. It is set only when the focused child of the view
    // is a VideoView, and it is cleared when playback completes.
    private VideoView mvideoView = null;
    // Intent extra key holding the URL that onCreate loads.
    public static final String CUST_URL = "cust_url";
    // Intent extra key whose value, when present, replaces the shared close action.
    public static final String CLOSE_INTENT_ACTION = "close_intent";

    /**
     * The Chrome client for the browser.
     */
    private BrowserChromeClient mweb_chromclient;

    // The progress window feature is requested before super.onCreate and setContentView, because
    // the window accepts feature requests only before content is added. The method then builds the
    // layout, configures the WebView and its clients, attaches the custom-view container, and
    // loads the URL.
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Root layout. It holds the WebView and the toolbar, and the two are placed relative to
        // each other by id.
        final RelativeLayout layout = new RelativeLayout(this);

        if (null != this.webView) {
            this.webView = null;

        }
        // The bridge needs this activity in place before any page loads, because the clients
        // installed below call it on the first bridge request.
        mcloseIntentReceiver = new RFMJSSDKBridge(this);
        this.webView = new BrowserWebView(this);

        /**
         * Put up a "Loading" bar at the top. Hide it once the page has finished
         * loading
         */
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // Turns on the title-bar progress indicator. onProgressChanged in BrowserChromeClient
        // later fills it and hides it at 100.
        this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        super.onCreate(savedInstanceState);
        // Create the navigation bar after super()
        final ViewGroup navBar = new LinearLayout(this);
        ((LinearLayout) navBar).setOrientation(LinearLayout.HORIZONTAL);
        // The toolbar needs an id before the WebView's ABOVE rule can refer to it.
        navBar.setId(10001);
        ((LinearLayout) navBar).setWeightSum(100);
        navBar.setBackgroundColor(Color.LTGRAY);

        // Align the webview above the navigation bar.
        final RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The WebView fills all the space above the toolbar, so page content never sits under the
        // buttons.
        viewParams.addRule(RelativeLayout.ABOVE, navBar.getId());
        layout.addView(this.webView, viewParams);

        RFMUtils.fetchScreenSize(this);

        // align the Browser toolbar with the holding view.
        final RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the toolbar to the bottom edge, with its height taken from the buttons.
        navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        layout.addView(navBar, navParams);

        final LinearLayout.LayoutParams lLayParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each of the four buttons has weight 25 out of the toolbar's weight sum of 100, so each
        // one gets a quarter of the width. This params object is shared by back and forward, and
        // rLayParams is shared by reload and close.
        lLayParams.weight = 25;
        lLayParams.gravity = Gravity.BOTTOM;
        // back button
        final ImageButton back_btn = new ImageButton(this);
        back_btn.setBackgroundColor(Color.TRANSPARENT);
        // updateNavigationButtons finds this button by id 10002.
        back_btn.setId(10002);
        // There is no history yet, so back starts dimmed and unclickable.
        this.setButtonEnabled(back_btn, false);
        navBar.addView(back_btn, lLayParams);
        back_btn.setImageDrawable(Drawables.BACK_ARROW.createDrawable(this));

        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The boolean result of goBack is not needed here. It matters only to onKeyDown.
                HTMLBrowserView.this.goBack();

            }

        });

        // forward button
        final ImageButton forward_btn = new ImageButton(this);
        forward_btn.setBackgroundColor(Color.TRANSPARENT);
        // updateNavigationButtons finds this button by id 10003.
        forward_btn.setId(10003);
        this.setButtonEnabled(forward_btn, false);
        forward_btn.setImageDrawable(Drawables.FORWARD_ARROW
                .createDrawable(this.getBaseContext()));

        navBar.addView(forward_btn, lLayParams);
        forward_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                goForward();

            }

        });

        // reload button
        final ImageButton left_btn = new ImageButton(this);
        left_btn.setImageDrawable(Drawables.RELOAD
                .createDrawable(this.getBaseContext()));
        left_btn.setBackgroundColor(Color.TRANSPARENT);
        final LinearLayout.LayoutParams rLayParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayParams.weight = 25;
        rLayParams.gravity = Gravity.BOTTOM;
        navBar.addView(left_btn, rLayParams);
        left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The WebView gets id 10005 later in onCreate, but before any click can arrive, so
                // this lookup finds it.
                final WebView wv = (WebView) HTMLBrowserView.this
                        .findViewById(10005);
                wv.reload();

            }

        });

        // close button
        final ImageButton right_btn = new ImageButton(this);
        right_btn.setImageDrawable(Drawables.BROWSER_CLOSE
                .createDrawable(this.getBaseContext()));
        right_btn.setBackgroundColor(Color.TRANSPARENT);

        navBar.addView(right_btn, rLayParams);
        right_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // finish leads to onDestroy, which sends the close broadcast.
                HTMLBrowserView.this.finish();
            }

        });

        // Runs after the buttons have their ids. The new WebView has no history yet, so both
        // buttons stay disabled until onPageFinished calls this again.
        this.updateNavigationButtons(this.webView);

        this.webView.setBackgroundColor(Color.LTGRAY);
        final WebSettings settings = this.webView.getSettings();
        // A wide viewport together with overview mode lays pages out at their declared viewport
        // width and then zooms out so the page fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // JavaScript must be on for pages to issue bridge requests and for the device-info script
        // in sendAdvertisingInfo to run.
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // CookieManager is a process-wide singleton, so this accepts cookies for every WebView in
        // the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);

        final Intent intent = this.getIntent();
        // The close action is static, so one instance's intent extra changes it for every
        // instance. If the extra is absent the current action is kept.
        final String closeAction = intent
                .getStringExtra(HTMLBrowserView.CLOSE_INTENT_ACTION);
        if (closeAction != null) {
            HTMLBrowserView.setCloseIntentAction(closeAction);
        }
        // Sets the id that the reload button, goBack and goForward use to find the WebView.
        this.webView.setId(10005);

        this.webView.setScrollbarFadingEnabled(true);
        this.webView
                .setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // setLayerType exists only from API 11, so older devices skip this block.
        if (android.os.Build.VERSION.SDK_INT >= 11) {

            // Disable HW acceleration
            if (!RFMUtils.isHwAccelerationAllowed()) {
                // A software layer turns off hardware drawing for this view whenever RFMUtils
                // reports that hardware acceleration is not allowed.
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        }

        this.webView.setWebViewClient(new BrowserViewClient());

        // The content is set only after requestFeature, since requesting a feature after content
        // is added throws.
        this.setContentView(layout);

        // The chrome client is created once and reused, and it is shared with the custom-view
        // handling below.
        if (this.mweb_chromclient == null) {
            this.mweb_chromclient = new BrowserChromeClient();
        }
        this.webView.setWebChromeClient(this.mweb_chromclient);
        this.webView.requestFocus(View.FOCUS_DOWN);

        // The activity's content frame holds the root layout. Adding the container to it as a
        // later sibling makes full-screen views draw over both the WebView and the toolbar.
        final FrameLayout frame = (FrameLayout) this
                .findViewById(android.R.id.content);
        if (this.mcustomViewContainer == null) {
            this.mcustomViewContainer = new FrameLayout(
                    this.getApplicationContext());
            // If the content frame is not found, the container is never attached, and any custom
            // view added to it would not appear on screen.
            if (frame != null) {
                // The container stays black and hidden until onShowCustomView makes it visible.
                this.mcustomViewContainer.setBackgroundColor(Color.BLACK);
                this.mcustomViewContainer.setVisibility(View.GONE);

                final FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                frame.addView(this.mcustomViewContainer, cparams);
            }
        }

        final String urlString = intent
                .getStringExtra(HTMLBrowserView.CUST_URL);
        if (RFMLog.canLogInfo()) {
            final Map<String, String> details = new WeakHashMap<String, String>();
            details.put("url", urlString);
            details.put("type", "open browser");
            RFMLog.formatLog("HTMLBrowserView", "userinteraction", details,
                    3);
        }

        this.webView.loadUrl(urlString);
    }

    // The close broadcast goes out first, then any advertising task started by
    // processGetDeviceInfo is closed, and only then does the base class finish tearing down.
    @Override
    public void onDestroy() {
        this.sendCloseBroadcast();
        if (this.advertisingTask != null) {
            this.advertisingTask.close();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key steps back in the page history when it can. At the first page, or if goBack
        // fails, the key falls to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.goBack())
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    // Called from onCreate and after every finished page. Each button is enabled exactly when the
    // WebView can move in that direction, and a missing button is skipped.
    private void updateNavigationButtons(final WebView view) {
        final ImageButton back_btn = (ImageButton) this.findViewById(10002);
        if (null != back_btn) {
            if (!view.canGoBack()) {
                this.setButtonEnabled(back_btn, false);
            } else {
                this.setButtonEnabled(back_btn, true);
            }
        }

        final ImageButton forward_btn = (ImageButton) this.findViewById(10003);
        if (null != forward_btn) {
            if (!view.canGoForward()) {
                this.setButtonEnabled(forward_btn, false);
            } else {
                this.setButtonEnabled(forward_btn, true);
            }
        }

    }

    // A disabled button is made unclickable and dimmed rather than hidden. Above API 11 the float
    // setAlpha is used (1 enabled, 0.25 disabled); at API 11 and below the int form on a 0 to 255
    // scale is used (255 enabled, 128 disabled).
    @SuppressWarnings("deprecation")
    private void setButtonEnabled(final ImageButton btn_back, final boolean enabled) {
        try {
            if (enabled) {
                btn_back.setClickable(true);
                if (Build.VERSION.SDK_INT > 11)
                    btn_back.setAlpha(1f);
                else
                    btn_back.setAlpha(255);
            } else {
                btn_back.setClickable(false);
                if (Build.VERSION.SDK_INT > 11)
                    btn_back.setAlpha(0.25f);
                else
                    btn_back.setAlpha(128);

            }
        } catch (Exception e) {
            // Failures are swallowed and print a stack trace only when verbose logging is on.
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }

    // Returns true only when a history step was actually taken. A missing view or any exception
    // gives false, so onKeyDown then lets the key through.
    private boolean goBack() {
        try {
            final WebView view = (WebView) this.findViewById(10005);
            if (view.canGoBack()) {
                view.goBack();
                return true;
            }
        } catch (final Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Mirrors goBack. It returns true only when a forward history step was taken, and false on a
    // missing view or any exception.
    private boolean goForward() {
        try {
            final WebView view = (WebView) this.findViewById(10005);
            if (view.canGoForward()) {
                view.goForward();
                return true;
            }
        } catch (final Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Decides where each navigation goes and answers bridge requests inside the WebView.
    private class BrowserViewClient extends WebViewClient {
        /**
         * Returns true on every branch, so the WebView never navigates on its own. Ordinary links
         * are loaded by the explicit loadUrl call instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            if (url.startsWith("tel:")) {

                final Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                // NEW_TASK starts the target app in its own task, apart from the browser's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    HTMLBrowserView.this.startActivity(intent);

                } catch (final Exception ex) {

                    RFMLog.e("HTMLBrowserView", "error",
                            "exception in launching phone activity "
                                    + ex.getLocalizedMessage());
                }

            } else if (RFMUtils.isRequestSpecialAppLink(url)
                    || RFMUtils.isRequestVideoLink(url)) {

                // Special app links and video links leave the browser. If no app handles the link,
                // the failure is only logged and the page does not change.
                this.openInExternalApp(url);

            } else {
                // Every other link loads in this same WebView, so it joins the history used by the
                // back and forward buttons.
                view.loadUrl(url);

            }

            return true;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                                    final String description, final String failingUrl) {

            // Failures on bridge-marker URLs are left alone, so a failed bridge call does not
            // blank the page. The same holds when the failing URL is null.
            if (null == failingUrl
                    || !failingUrl.contains("rfm_js.rfm.rubiconproject")) {

                // Only ERROR_HOST_LOOKUP is logged, but every non-bridge error blanks the page.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    if (RFMLog.canLogInfo()) {
                        final Map<String, String> details = new WeakHashMap<String, String>();
                        details.put("url", failingUrl);
                        details.put("type", "Failed to load");
                        RFMLog.formatLog("HTMLBrowserView", "error", details,
                                3);
                    }
                }
                final BrowserWebView wv = HTMLBrowserView.this.webView;
                // Replaces the error page with an empty page.
                wv.loadUrl("about:blank");
            }

        }

        /**
         * Opens the URL with ACTION_VIEW in a separate task. Failures, such as no app being able
         * to handle the link, are logged when error logging is on.
         */
        private void openInExternalApp(final String url) {

            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                HTMLBrowserView.this.startActivity(i);

            } catch (final Exception ex) {
                if (RFMLog.canLogErr()) {
                    Map<String, String> details = new WeakHashMap<String, String>();
                    details.put("error", ex.toString());
                    details.put("url", url);
                    details.put("type", "Failed to launch");
                    RFMLog.formatLog("HTMLBrowserView", "error", details,
                            1);
                }
            }

        }

        /**
         * Adds nothing to the default behaviour.
         */
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Each finished load can change the history, so the toolbar buttons are refreshed
            // here.
            HTMLBrowserView.this.updateNavigationButtons(view);
        }

        /**
         * For API levels below 11, handle rfm commands here
         */
        @Override
        public void onLoadResource(final WebView view, final String url) {
            // The string overload of shouldInterceptRequest exists only from API 11, so bridge
            // URLs are handled here on older devices only. On API 11 and above,
            // shouldInterceptRequest handles them, and this check keeps a command from running
            // twice.
            if ((android.os.Build.VERSION.SDK_INT < 11) && (url.contains("rfm_js.rfm.rubiconproject"))) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v("HTMLBrowserView", "custombrowser",
                            "Intercepting RFM JS request from onLoadResource, " + url);
                }

                // The result only controls a log line. Nothing else changes when the command
                // fails.
                boolean result = HTMLBrowserView.this.mcloseIntentReceiver
                        .processRFMJSRequest(url);
                if (result) {
                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v("HTMLBrowserView", "custombrowser",
                                "RFM_JS command executed");
                    }

                }
            }
        }

        /**
         * Runs the bridge command carried in a bridge-marker URL. The response returned by
         * RFMJSSDKBridge then answers the request; if that response is null, the WebView loads the
         * URL normally.
         */
        @Override
        @TargetApi(11)
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          final String url) {
            WebResourceResponse rsc = null;

            if (null != url && url.contains("rfm_js.rfm.rubiconproject")) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v("HTMLBrowserView", "custombrowser",
                            "Intercepting RFM JS request  " + url);
                }

                final boolean result = HTMLBrowserView.this.mcloseIntentReceiver
                        .processRFMJSRequest(url);
                if (result) {
                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v("HTMLBrowserView", "custombrowser",
                                "RFM_JS command executed");
                    }

                }
                rsc = RFMJSSDKBridge.getWebResourceResponseForRFMJS(url);
            } else {
                // Non-bridge URLs go through the default handling unchanged.
                rsc = super.shouldInterceptRequest(view, url);
            }

            return rsc;
        }

    }

    // Webview Interface
    protected class HtmlJavaScriptInterface {
        /**
         * Logs the given page content at verbose level only. It has no other effect.
         */
        public void processHTML(final String content) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v("HTMLBrowserView", "custombrowser", "content:" + content);
            }
        }

        /**
         * Logs the message at verbose level only. It has no other effect.
         */
        public void logMessage(final String msg) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v("HTMLBrowserView", "custombrowser", "message = " + msg);
            }
        }
    }

    // Handles page dialogs, console output, load progress, full-screen custom views and
    // geolocation prompts for the browser.
    private class BrowserChromeClient extends WebChromeClient {
        /**
         * No alert dialog is shown. The message is logged at verbose level and the alert is
         * confirmed right away, so page scripts waiting on it continue. Returning true tells the
         * WebView the alert was handled.
         */
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message,
                                 final JsResult result) {

            try {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v("HTMLBrowserView", "jsalert", "message:" + message);
                }
            } catch (final Exception e) {

            }

            result.confirm();
            return true;
        }

        /**
         * Console output goes to the verbose log with its source. Returning true marks the message
         * as handled.
         */
        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {

            try {

                RFMLog.v("HTMLBrowserView", "consolemessage",
                        consoleMessage.message() + " "
                                + consoleMessage.sourceId());
            } catch (final Exception e) {

            }
            return true;
        }

        /**
         * The window's progress scale runs from 0 to 10000, so page progress is multiplied by 100;
         * for example, 45 percent becomes 4500. At 100 the title becomes the page title, or the
         * URL when there is no title, and the bar is hidden. Any failure, such as a context that
         * is not an Activity, is ignored.
         */
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            try {
                final Activity context = (Activity) view.getContext();
                context.setTitle("Loading...");

                context.setProgress(newProgress * 100);

                if (newProgress == 100) {
                    if (view.getTitle() != null) {
                        context.setTitle(view.getTitle());
                    } else {
                        context.setTitle(view.getUrl());
                    }
                    context.setProgressBarVisibility(false);

                }
            } catch (final Exception e) {

            }
        }

        /**
         * A plain spinner is shown while a video is buffering.
         */
        @Override
        public View getVideoLoadingProgressView() {
            return new ProgressBar(HTMLBrowserView.this);
        }

        @Override
        public void onShowCustomView(final View view, final CustomViewCallback callback) {
            HTMLBrowserView.this.webView.setVisibility(View.GONE);

            // Only one custom view is shown at a time. A second request is dismissed at once
            // through its callback. The stored callback is kept for the shown view.
            if (HTMLBrowserView.this.mcustomView != null) {
                callback.onCustomViewHidden();
                return;
            } else {
                HTMLBrowserView.this.mcustomViewCallback = callback;
                // The custom view goes into the container laid over the content frame, which is
                // then made visible.
                HTMLBrowserView.this.mcustomViewContainer.addView(view);
                HTMLBrowserView.this.mcustomView = view;
                HTMLBrowserView.this.mcustomViewContainer.setVisibility(View.VISIBLE);

                // Only a FrameLayout whose focused child is a VideoView gets the player setup
                // below. Any other custom view is shown as it is.
                if (view instanceof FrameLayout) {
                    final FrameLayout frame = (FrameLayout) view;
                    if (frame.getFocusedChild() instanceof VideoView) {
                        final VideoView video = (VideoView) frame.getFocusedChild();

                        HTMLBrowserView.this.mvideoView = video;
                        // Adds on-screen playback controls to the video.
                        HTMLBrowserView.this.mvideoView.setMediaController(new MediaController(
                                HTMLBrowserView.this));
                        final Activity activity = (Activity) video.getContext();
                        // Full screen is set on the window of the video's activity and cleared
                        // again in onHideCustomView.
                        activity.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        // When playback ends, the player is stopped and the field cleared, the
                        // WebView's callback is told the view is gone, the media player is
                        // released, and onHideCustomView restores the WebView and the window.
                        video.setOnCompletionListener(new OnCompletionListener() {

                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                if (HTMLBrowserView.this.mvideoView != null) {
                                    HTMLBrowserView.this.mvideoView.stopPlayback();
                                    HTMLBrowserView.this.mvideoView = null;
                                }
                                HTMLBrowserView.this.mcustomViewCallback.onCustomViewHidden();
                                try {
                                    mp.stop();
                                    mp.release();
                                } catch (final Exception ex) {

                                    RFMLog.e(
                                            "HTMLBrowserView",
                                            "error",
                                            "Error while ending media player "
                                                    + ex.getMessage());

                                }
                                BrowserChromeClient.this.onHideCustomView();
                            }
                        });

                        // Logs the player error codes in hex, then stops, resets and releases the
                        // player. It returns false, so this listener does not mark the error as
                        // handled.
                        video.setOnErrorListener(new OnErrorListener() {

                            @Override
                            public boolean onError(final MediaPlayer mp, final int what,
                                                   final int extra) {

                                RFMLog.e(
                                        "HTMLBrowserView",
                                        "error",
                                        String.format(
                                                "MP onError err:%x,xtra=%x",
                                                what, extra));

                                try {
                                    mp.stop();
                                    mp.reset();
                                    mp.release();
                                } catch (final Exception ex) {

                                    RFMLog.e(
                                            "HTMLBrowserView",
                                            "error",
                                            "Error while ending media player "
                                                    + ex.getMessage());

                                }
                                return false;
                            }
                        });

                        // The back key stops playback and reports the view as hidden, and the
                        // event is consumed. All other keys return false and pass on.
                        video.setOnKeyListener(new OnKeyListener() {

                            @Override
                            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

                                if (RFMLog.canLogVerbose()) {
                                    RFMLog.v(
                                            "HTMLBrowserView",
                                            "videoview",
                                            "Custom view container key event:"
                                                    + keyCode);
                                }
                                boolean bReturn = false;
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (v instanceof VideoView) {
                                        ((VideoView) v).stopPlayback();
                                    }
                                    HTMLBrowserView.this.mcustomViewCallback
                                            .onCustomViewHidden();
                                    bReturn = true;
                                }
                                return bReturn;
                            }
                        });

                        // The video takes focus so that its key listener receives the back key,
                        // then playback starts.
                        video.requestFocus(View.FOCUS_DOWN);
                        video.start();
                    }
                }
            }
        }

        /**
         * Reverses onShowCustomView. The view is removed and the container hidden, full screen is
         * cleared and the WebView is shown again. It does nothing when no custom view is up, and
         * the stored callback is left in place.
         */
        @Override
        public void onHideCustomView() {
            if (HTMLBrowserView.this.mcustomView != null) {
                // Hide the custom view.

                HTMLBrowserView.this.mcustomView.setVisibility(View.GONE);
                HTMLBrowserView.this.mcustomViewContainer.removeView(HTMLBrowserView.this.mcustomView);
                HTMLBrowserView.this.mcustomView = null;
                HTMLBrowserView.this.mcustomViewContainer.setVisibility(View.GONE);
                HTMLBrowserView.this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                HTMLBrowserView.this.webView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * The Allow button grants location access to the origin. Deny, cancelling the dialog, or a
         * failure to show it all refuse. The third argument to invoke is false in every case, so
         * no choice is stored.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);

            // ask the user, and grant the permission without retaining it
            try {
                new AlertDialog.Builder(HTMLBrowserView.this)
                        .setMessage(origin + " wants to use your device's location.")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            } catch (final Exception e) {
                callback.invoke(origin, false, false);
            }

        }
    }

    interface BrowserViewListener {
    }

    private BrowserViewListener mBrowserViewListener;

    public BrowserViewListener getmBrowserViewListener() {
        return this.mBrowserViewListener;
    }

    public void setmBrowserViewListener(
            final BrowserViewListener mBrowserViewListener) {
        this.mBrowserViewListener = mBrowserViewListener;
    }

    // Returns the shared action that sendCloseBroadcast uses.
    @SuppressWarnings("WeakerAccess")
    public static String getCloseIntentAction() {
        return HTMLBrowserView.mclose_action_intent;
    }

    // Changes the action for every instance, including ones that are already open, and for every
    // later close broadcast.
    @SuppressWarnings("SameParameterValue")
    public static void setCloseIntentAction(String action) {
        HTMLBrowserView.mclose_action_intent = action;
    }

    // Called by the bridge for a device-info command. It starts an asynchronous advertising-info
    // fetch with this activity as the handler and returns whether a task was created.
    @Override
    public boolean processGetDeviceInfo(
            final HashMap<String, String> jsCommandProperties) {

        // The task is kept so that onDestroy can close it. A second command overwrites the
        // reference.
        this.advertisingTask = GooglePlayServicesTask
                .fetchAdvertisingInfoAsTask(
                        HTMLBrowserView.this,
                        this, "HTMLBrowserView");

        return (this.advertisingTask != null);

    }

    // A non-null result is written into the WebView as UTF-8 HTML, with the location as its base
    // URL, so relative links in the result resolve against it. A null result changes nothing.
    @Override
    public void onTaskCompleted(final String location,
                                final Object taskResult, final String requesterInfo) {

        if (taskResult != null) {
            this.webView.loadDataWithBaseURL(location, taskResult.toString(),
                    "text/html", "UTF-8", "");
        }
    }

    /**
     * Broadcast a close event to close the view.
     */
    private void sendCloseBroadcast() {
        try {

            // The broadcast carries only the action and no extras, so any receiver registered for
            // that action gets it. Exceptions are caught, so onDestroy still continues.
            final Intent intent = new Intent();
            intent.setAction(HTMLBrowserView.getCloseIntentAction());
            HTMLBrowserView.this.sendBroadcast(intent);
            if (RFMLog.canLogInfo()) {
                Map<String, String> details = new WeakHashMap<String, String>();
                details.put("desc", "Browser view was closed");
                details.put("type", "close browser");
                RFMLog.formatLog("HTMLBrowserView", "userinteraction",
                        details, 3);

            }

        } catch (final Exception e) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d("HTMLBrowserView", "custombrowser",
                        "Failed to broadcast browser close event");
            }
        }
    }

    // The returned parameters are turned into a script by the bridge and run by passing that
    // script to loadUrl. Failures are logged only when verbose logging is on.
    @Override
    public void sendAdvertisingInfo(
            final HashMap<String, String> returnCommndparams,
            final Context context, final String requestorInfo) {
        final String jsExecString = HTMLBrowserView.this.mcloseIntentReceiver
                .getDeviceInfoScript(returnCommndparams, "");
        try {
            this.webView.loadUrl(jsExecString);
        } catch (final Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
                RFMLog.v("HTMLBrowserView", "error",
                        "Errors while sending device information to Webkit");
            }
        }

    }

    /**
     * WebView used by the in-app browser.
     */
    private class BrowserWebView extends BaseWebView {

        /**
         * Passes the context straight to BaseWebView.
         */
        public BrowserWebView(Context context) {
            super(context);
        }

        /**
         * Stores the flag in the inherited userTouchDetected field.
         */
        @Override
        protected void setHasDetectedUserTouch(boolean b) {
            this.userTouchDetected = b;
        }

        /**
         * Always reports ready, so no readiness check in BaseWebView holds this view back.
         */
        @Override
        protected boolean isWebViewReady() {
            return true;
        }

        /**
         * Left empty, so this browser sends no issue data.
         */
        @Override
        protected void sendAdIssueData() {
        }
    }
}
