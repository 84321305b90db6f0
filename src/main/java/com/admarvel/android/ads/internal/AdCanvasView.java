/*
 * Renders one AdMarvel ad's markup in an AdWebView sized from the ad's height. The static
 * setListener attaches a listener and posts a single report to the main looper: received when the
 * ad has xhtml, failed with code 304 when it has none. Links followed inside the ad go to the
 * current listener as clicks and, unless click redirect is turned off, open in another app. pause,
 * resume, refresh and prepareForDestroy pass straight to the web view.
 */
package com.admarvel.android.ads.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.internal.interfaces.AdCanvasListener;

/**
 * Shows one AdMarvel ad's markup (its xhtml) in an {@link AdWebView}. Once its listener is set it
 * reports the ad received, or failed (304) when the ad has no markup. A link the user follows is a
 * click: reported and, with click redirect on, opened in the browser.
 */
public class AdCanvasView extends LinearLayout {
    /**
     * Created with the canvas; the holder keeps the back reference from which setListener's posted
     * report reads the ad.
     */
    public final ListenerHolder listenerHolder = new ListenerHolder(this);
    private final AdMarvelAd ad;
    private final AdWebView webView;
    /**
     * Defaults to true, so clicks open the link unless setEnableClickRedirect(false) is called.
     */
    private boolean clickRedirect = true;

    public AdCanvasView(Context context, boolean showBorder, boolean useHardwareLayer, String xml, AdMarvelAd ad,
                        boolean forceSize, boolean transparent) {
        super(context);
        this.ad = ad;
        webView = new AdWebView(context);
        webView.setLayerType(useHardwareLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        if (transparent) {
            // Color 0 is fully transparent, so whatever lies behind the canvas shows through the
            // ad.
            webView.setBackgroundColor(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdCanvasListener listener = listenerHolder.get();
                if (listener != null) {
                    listener.onClickAd(AdCanvasView.this.ad, url);
                }
                if (clickRedirect) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an
                    // activity, and starting an activity from a non-activity context without it
                    // throws.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this link; stay on the ad
                    }
                }
                // Returning true keeps the link out of the ad's web view whether or not it was
                // opened.
                return true;
            }
        });
        float density = AdUtils.getDensity(context);
        // A positive height is dp converted to pixels with rounding, e.g. 50 at density 2.0 gives
        // 100.5, truncated to 100; a height of 0 or -1 means wrap-content.
        int height = ad.getAdMarvelViewHeight() > 0 ? (int) (ad.getAdMarvelViewHeight() * density + 0.5f)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Empty or missing markup leaves the web view blank; setListener uses the same test to
        // decide failure.
        if (ad.getXhtml() != null && ad.getXhtml().length() > 0) {
            webView.loadDataWithBaseURL(null, ad.getXhtml(), "text/html", "utf-8", null);
        }
    }

    /** The canvas's listener slot; setting a listener makes the canvas report its ad to it. */
    public static class ListenerHolder {
        private final AdCanvasView canvas;
        private AdCanvasListener listener;

        ListenerHolder(AdCanvasView canvas) {
            this.canvas = canvas;
        }

        AdCanvasListener get() {
            return listener;
        }
    }

    public static void setListener(final ListenerHolder holder, AdCanvasListener listener) {
        holder.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdCanvasView canvas = holder.canvas;
                // The holder is read again when the post runs, so a listener cleared in the
                // meantime gets nothing, and one set later gets the report in its place.
                if (holder.listener == null) {
                    return;
                }
                if (canvas.ad.getXhtml() != null && canvas.ad.getXhtml().length() > 0) {
                    holder.listener.onReceiveAd(canvas, canvas.ad);
                } else {
                    holder.listener.onFailedToReceiveAd(canvas, canvas.ad, 304, AdUtils.getErrorReason(304));
                }
            }
        });
    }

    public AdMarvelAd getAdMarvelAd() {
        return ad;
    }

    public void setEnableClickRedirect(boolean clickRedirect) {
        this.clickRedirect = clickRedirect;
    }

    public void applyColors(int textFontColor, int textBorderColor, int textBackgroundColor, int backgroundColor,
                            AdMarvelView view) {
        // Only the background color is applied, and only when it is nonzero, so 0 keeps the
        // current background.
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void refresh() {
        webView.reload();
    }

    public void prepareForDestroy() {
        // Removed from the layout before it is destroyed, so the canvas keeps no destroyed web
        // view attached.
        removeView(webView);
        webView.destroy();
    }
}
