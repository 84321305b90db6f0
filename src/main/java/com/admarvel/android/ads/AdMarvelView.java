/*
 * Banner view for AdMarvel ads. requestNewAd refuses overlapping requests through the requesting
 * flag in its AdMarvelViewPrivate, tells the listener, and then posts an AdRequestRunnable to the
 * main looper with the device data it needs. pause and resume act on the child tagged CURRENT when
 * that child is an AdCanvasView. Most other per-view state, such as orientation, sizes, click
 * redirect and layer choice, lives in AdMarvelViewPrivate and is read or written through this
 * class. cleanup releases that state by running a DestroyRunnable.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.admarvel.android.ads.internal.AdCanvasView;
import com.admarvel.android.ads.internal.AdMarvelViewPrivate;
import com.admarvel.android.ads.internal.listener.ViewListenerDispatcher;

import java.util.Map;
import java.util.UUID;

/**
 * AdMarvel banner view. It asks the AdMarvel server for an ad (requestNewAd), shows what comes
 * back as its only child and reports to its listener; the per-view state lives in
 * {@link AdMarvelViewPrivate}.
 */
public class AdMarvelView extends LinearLayout {

    /** Banner events. */
    public interface AdMarvelViewListener {
        void onClickAd(AdMarvelView view, String clickUrl);

        void onClose(AdMarvelView view);

        void onExpand(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onReceiveAd(AdMarvelView view);

        void onAdUnloaded(AdMarvelView view);

        void onRequestAd(AdMarvelView view);
    }

    /** Audio and video events of rich ads. */
    public interface AdMarvelVideoEventListener {
        void onAudioStart();

        void onAudioStop();

        void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents event, Map<String, String> data);
    }

    /** When true, trackers are kept for later sending instead of sent at once. */
    public static boolean enableOfflineSDK;

    /**
     * Generated once per instance from a random UUID and never changed afterwards.
     */
    public final String ADMARVEL_VIEW_GUID = UUID.randomUUID().toString();

    private final AdMarvelViewPrivate viewPrivate;
    private AdMarvelViewListener listener;
    private AdMarvelVideoEventListener videoEventListener;
    /**
     * Defaults to true, so ads may expand or open without a click until
     * allowAdsToExpandOrOpenWithoutClick(false) is called.
     */
    private boolean expandOrOpenWithoutClick = true;
    private boolean enableAutoScaling;
    private int textFontColor;
    private int textBorderColor;
    private int textBackgroundColor;
    private int adMarvelBackgroundColor;

    public AdMarvelView(Context context) {
        this(context, null);
    }

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line through the chain, so viewPrivate is set once
        // construction ends.
        viewPrivate = new AdMarvelViewPrivate(this, null);
        viewPrivate.applyAttributes(context, attrs);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public AdMarvelViewListener getListener() {
        return listener;
    }

    /**
     * Returns the private event reporter, not the listener set through setListener.
     */
    public ViewListenerDispatcher getListenerImpl() {
        return viewPrivate.eventReporter;
    }

    public void setVideoEventListener(AdMarvelVideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public AdMarvelVideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public void setDisableAnimation(boolean disableAnimation) {
        viewPrivate.disableAnimation = disableAnimation;
    }

    public void allowAdsToExpandOrOpenWithoutClick(boolean allow) {
        this.expandOrOpenWithoutClick = allow;
    }

    public boolean isExpandOrOpenWithoutClickAllowed() {
        return expandOrOpenWithoutClick;
    }

    /**
     * Asks the server for a new ad for the partner and site. Ignored while a request is running.
     */
    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
        // A call made while requesting is true is reported as failure code 202 with
        // AD_REQUEST_IN_PROCESS_EXCEPTION through the event reporter, and the running request is
        // left alone.
        if (viewPrivate.requesting) {
            viewPrivate.eventReporter.onFailedToReceiveAd(getContext(), this, 202,
                    AdMarvelUtils.ErrorReason.AD_REQUEST_IN_PROCESS_EXCEPTION, siteId, null, targetParams, null);
            return;
        }
        // Set before posting, so a call that arrives before the posted request runs is refused as
        // well.
        viewPrivate.requesting = true;
        viewPrivate.orientation = getResources().getConfiguration().orientation;
        if (listener != null) {
            listener.onRequestAd(this);
        }
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Posted rather than run in place, so the request starts after this call returns and after
        // onRequestAd has been delivered.
        new Handler(Looper.getMainLooper()).post(new AdMarvelViewPrivate.AdRequestRunnable(getContext(), targetParams,
                partnerId, siteId, androidId, viewPrivate.orientation, getDeviceConnectivity(getContext()), this,
                viewPrivate, 0, null));
    }

    /** "wifi", "mobile" or "none". */
    public static String getDeviceConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No connectivity service, no active network, or a network not yet connected all give
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi counts as "mobile", e.g. an Ethernet link.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public void pause(Activity activity) {
        View current = findViewWithTag("CURRENT");
        // Only an AdCanvasView child is paused; if no child is tagged CURRENT, or that child is
        // another kind of view, nothing happens.
        if (current instanceof AdCanvasView) {
            ((AdCanvasView) current).pause();
        }
    }

    public void resume(Activity activity) {
        View current = findViewWithTag("CURRENT");
        if (current instanceof AdCanvasView) {
            ((AdCanvasView) current).resume();
        }
    }

    /** Releases the shown ad and the SDK's trackers. */
    public void cleanup() {
        // Runs the destroy step synchronously on the calling thread rather than posting it.
        new AdMarvelViewPrivate.DestroyRunnable(viewPrivate).run();
    }

    public boolean isSoftwareLayer() {
        // The inverse of the private layer flag: true when the ad is meant to draw on a software
        // layer.
        return !viewPrivate.useHardwareLayer;
    }

    public boolean isAdFetchedModel() {
        return false;
    }

    public int getAdContainerHeight() {
        return viewPrivate.viewHeight;
    }

    public int getAdContainerWidth() {
        return viewPrivate.defaultWidth;
    }

    public void setEnableClickRedirect(boolean enable) {
        viewPrivate.clickRedirect = enable;
    }

    public void setEnableAutoScaling(boolean enable) {
        this.enableAutoScaling = enable;
    }

    /**
     * These colors are stored here; AdCanvasView.applyColors takes all four but applies only a
     * nonzero background.
     */
    public int getTextFontColor() { return textFontColor; }
    public void setTextFontColor(int color) { this.textFontColor = color; }
    public int getTextBorderColor() { return textBorderColor; }
    public void setTextBorderColor(int color) { this.textBorderColor = color; }
    public int getTextBackgroundColor() { return textBackgroundColor; }
    public void setTextBackgroundColor(int color) { this.textBackgroundColor = color; }
    public int getAdMarvelBackgroundColor() { return adMarvelBackgroundColor; }
    public void setAdMarvelBackgroundColor(int color) { this.adMarvelBackgroundColor = color; }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the stored orientation in step with rotation between requests; requestNewAd also
        // re-reads it when a request starts.
        viewPrivate.orientation = newConfig.orientation;
    }
}
