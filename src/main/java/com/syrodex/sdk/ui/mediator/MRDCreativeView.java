package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.util.RFMLog;

/**
 * The WebView of an MRAID creative. The page gets a small mraid object (MRAID 2.0: state,
 * placement type, events, open, close, expand, resize) whose calls reach this view as
 * mraid://command?args navigations; the view answers by calling back into the page and tells
 * its listener.
 */
public class MRDCreativeView extends BaseWebView {

    /** What an MRAID creative does, for its owner. */
    public interface CreativeListener {
        void onAdLoaded();

        void onAdLoadFailed(String message);

        /**
         * Every call from this class passes false, because the expand it reports stays inside the
         * app.
         */
        void onFullScreenAdWillDisplay(boolean willLeaveApp);

        void onFullScreenAdDisplayed(boolean willLeaveApp);

        void onFullScreenAdWillDismiss(boolean willLeaveApp);

        void onFullScreenAdDismissed(boolean hasLeftApp);

        void onInterstitialAdWillDismiss();

        void onInterstitialAdDismissed();

        void onBrowserIntentDismissed();

        void onBrowserIntentDisplay();

        void onAdResized(int width, int height);

        void onResizedAdDismissed();

        void onAdResizeFailed(String message);

        void storeImageToGalleryStatus(boolean isSuccess, String message);

        void onAdTouched();

        void onGestureDetected();

        void onAutoRedirectBlocked(String url);
    }

    /**
     * The browser is given this as its close action, and the dismiss receiver listens for the same
     * action string.
     */
    private static final String BROWSER_DISMISSED = "com.syrodex.sdk.rfmad.rfmbrowser.dismissed";

    /** The page side of MRAID: commands leave as mraid:// navigations, events come back through mraid._fire. */
    private static final String MRAID_JS = "<script>(function(){var l={},s='loading',p='inline';"
            + "function c(n,a){var q=[];for(var k in (a||{}))q.push(k+'='+encodeURIComponent(a[k]));"
            + "window.location.href='mraid://'+n+(q.length?'?'+q.join('&'):'');}"
            + "window.mraid={getVersion:function(){return '2.0';},getState:function(){return s;},"
            + "getPlacementType:function(){return p;},isViewable:function(){return s!='loading'&&s!='hidden';},"
            + "addEventListener:function(e,f){(l[e]=l[e]||[]).push(f);},"
            + "removeEventListener:function(e,f){l[e]=(l[e]||[]).filter(function(g){return g!==f;});},"
            + "open:function(u){c('open',{url:u});},close:function(){c('close');},"
            + "expand:function(u){c('expand',u?{url:u}:{});},"
            + "resize:function(){c('resize',mraid._resize||{});},"
            + "setResizeProperties:function(r){mraid._resize=r;},useCustomClose:function(){},"
            + "_set:function(st,pt){s=st;if(pt)p=pt;},"
            + "_fire:function(e){var a=[].slice.call(arguments,1);(l[e]||[]).forEach(function(f){f.apply(null,a);});}};"
            + "})();</script>";

    /**
     * Final and used without null checks, so the constructor needs a non-null listener.
     */
    private final CreativeListener listener;
    /**
     * Decides whether close hides the ad or restores its size, whether expand is allowed, and
     * which placement type the page is told.
     */
    private final boolean interstitial;
    /**
     * Mirrors the state the page reports through mraid.getState(). It is never set back to
     * "loading", so after the first page finish it stays in one of the later states.
     */
    private String mraidState = "loading";
    /**
     * A copy of the layout size from before the first expand or resize; close puts it back.
     */
    private ViewGroup.LayoutParams defaultLayout;
    /**
     * Non-null only while a browser opened from this view is waiting to be dismissed.
     */
    private BroadcastReceiver browserDismissReceiver;

    @SuppressLint("SetJavaScriptEnabled")
    public MRDCreativeView(Context context, AttributeSet attrs, CreativeListener listener, AdState.AdStateRO adState,
            RFMAdForensicsTouchGesture touchGesture, boolean interstitial) {
        super(context, attrs, touchGesture);
        this.listener = listener;
        this.interstitial = interstitial;
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new MraidClient());
    }

    public void loadAdContent(String html, String baseUrl, int width, int height) {
        if (html == null) {
            listener.onAdLoadFailed("no creative");
            return;
        }
        // The mraid script goes in front of the creative so window.mraid already exists when the
        // creative's own scripts run.
        loadDataWithBaseURL(baseUrl, MRAID_JS + html, "text/html", "utf-8", null);
    }

    public void resetAdView() {
        unregisterBrowserDismissReceiver();
        stopLoading();
        // Loading about:blank does not send a second load callback, because mraidState is no
        // longer "loading" by then.
        loadUrl("about:blank");
    }

    @Override
    protected void sendAdIssueData() {
        listener.onGestureDetected();
    }

    @Override
    protected boolean isWebViewReady() {
        // True only after the first page has finished loading and a user touch has been seen.
        return !"loading".equals(mraidState) && userTouchDetected;
    }

    @Override
    protected void setHasDetectedUserTouch(boolean touched) {
        // onAdTouched fires only when the flag goes from false to true, so repeated touches send
        // it once.
        if (touched && !userTouchDetected) {
            listener.onAdTouched();
        }
        userTouchDetected = touched;
    }

    private void setMraidState(String state) {
        mraidState = state;
        // Updates the page's private state and placement type first, then fires stateChange, so
        // that listeners reading mraid.getState() see the new value. The only values passed in are
        // fixed literals in this class.
        loadUrl("javascript:mraid._set('" + state + "','" + (interstitial ? "interstitial" : "inline") + "');"
                + "mraid._fire('stateChange','" + state + "');");
    }

    private void handleCommand(Uri command) {
        String name = command.getHost() == null ? "" : command.getHost();
        switch (name) {
            case "open":
                if (!userTouchDetected) {
                    // navigation the user did not ask for
                    listener.onAutoRedirectBlocked(command.getQueryParameter("url"));
                    break;
                }
                openBrowser(command.getQueryParameter("url"));
                break;
            case "close":
                close();
                break;
            case "expand":
                // Expand works only for an inline ad in the default state. An expand from the
                // expanded or resized state, or from any interstitial, does nothing.
                if (!interstitial && "default".equals(mraidState)) {
                    listener.onFullScreenAdWillDisplay(false);
                    defaultLayout = getLayoutParams();
                    if (defaultLayout != null) {
                        // This copy is needed because applySize changes the current params object
                        // in place; without it, the saved size would become MATCH_PARENT.
                        defaultLayout = new ViewGroup.LayoutParams(defaultLayout);
                        applySize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    setMraidState("expanded");
                    listener.onFullScreenAdDisplayed(false);
                }
                break;
            case "resize":
                resize(command);
                break;
            default:
                RFMLog.d("MRDCreativeView", "mraid", "unsupported MRAID command " + name);
                break;
        }
    }

    private void resize(Uri command) {
        try {
            // The page gives its size in dp. For example, width 300 at density 2.0 becomes 600 px.
            float density = getResources().getDisplayMetrics().density;
            // A missing or non-numeric value makes parseInt throw. The catch below turns that into
            // onAdResizeFailed, and neither the size nor the state changes.
            int width = Integer.parseInt(command.getQueryParameter("width"));
            int height = Integer.parseInt(command.getQueryParameter("height"));
            // The size is saved only when nothing was saved before, so after several resizes close
            // still returns to the size from before the first one.
            if (defaultLayout == null && getLayoutParams() != null) {
                defaultLayout = new ViewGroup.LayoutParams(getLayoutParams());
            }
            applySize((int) (width * density), (int) (height * density));
            setMraidState("resized");
            listener.onAdResized(width, height);
        } catch (RuntimeException e) {
            listener.onAdResizeFailed("resize needs width and height: " + command);
        }
    }

    private void close() {
        if (interstitial) {
            listener.onInterstitialAdWillDismiss();
            setMraidState("hidden");
            listener.onInterstitialAdDismissed();
        } else if ("expanded".equals(mraidState) || "resized".equals(mraidState)) {
            boolean expanded = "expanded".equals(mraidState);
            if (expanded) {
                listener.onFullScreenAdWillDismiss(false);
            }
            if (defaultLayout != null) {
                applySize(defaultLayout.width, defaultLayout.height);
            }
            setMraidState("default");
            if (expanded) {
                listener.onFullScreenAdDismissed(false);
            } else {
                listener.onResizedAdDismissed();
            }
        } else {
            setMraidState("hidden");
        }
    }

    private void applySize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has a parent it has no params, so new ones are created. Otherwise the
        // existing object is changed and set again so that a layout pass runs.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    private void openBrowser(String url) {
        if (url == null) {
            return;
        }
        // The receiver is registered before the browser starts, so a quick dismissal is not
        // missed.
        registerBrowserDismissReceiver();
        Intent intent = new Intent(getContext(), HTMLBrowserView.class);
        intent.putExtra(HTMLBrowserView.CUST_URL, url);
        intent.putExtra(HTMLBrowserView.CLOSE_INTENT_ACTION, BROWSER_DISMISSED);
        // Needed because getContext() may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        listener.onBrowserIntentDisplay();
    }

    private void registerBrowserDismissReceiver() {
        // Only one receiver exists at a time, so opening the browser again adds no second
        // registration.
        if (browserDismissReceiver == null) {
            browserDismissReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself first, so each browser opening gives one
                    // onBrowserIntentDismissed.
                    unregisterBrowserDismissReceiver();
                    listener.onBrowserIntentDismissed();
                }
            };
            getContext().registerReceiver(browserDismissReceiver, new IntentFilter(BROWSER_DISMISSED));
        }
    }

    private void unregisterBrowserDismissReceiver() {
        if (browserDismissReceiver != null) {
            getContext().unregisterReceiver(browserDismissReceiver);
            browserDismissReceiver = null;
        }
    }

    private class MraidClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not try to load the command URL itself.
            if (url.startsWith("mraid://")) {
                handleCommand(Uri.parse(url));
                return true;
            }
            // about: and data: URLs load inside the view; loadDataWithBaseURL and resetAdView use
            // them.
            if (URLUtil.isAboutUrl(url) || URLUtil.isDataUrl(url)) {
                return false;
            }
            // Any other navigation is consumed in both cases: it is blocked before a touch and
            // opened in the in-app browser after one.
            if (!userTouchDetected) {
                // navigation the user did not ask for
                listener.onAutoRedirectBlocked(url);
                return true;
            }
            openBrowser(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first page finish while loading counts, so later finishes do not fire ready
            // or onAdLoaded again.
            if ("loading".equals(mraidState)) {
                setMraidState("default");
                loadUrl("javascript:mraid._fire('ready');");
                listener.onAdLoaded();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors after the first load, for example from a sub-resource, are not reported as
            // load failures.
            if ("loading".equals(mraidState)) {
                listener.onAdLoadFailed(description);
            }
        }
    }
}
