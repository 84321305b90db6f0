package com.admarvel.android.ads.internal;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * The web view an AdMarvel ad's markup runs in; location and sensor trackers call back into its
 * script through executeJs.
 */
public class AdWebView extends WebView {
    private static WeakReference<AdWebView> active;

    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        active = new WeakReference<AdWebView>(this);
    }

    public void executeJs(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Forgets the last ad web view when its banner is destroyed. */
    public static void release() {
        if (active != null) {
            active.clear();
            active = null;
        }
    }
}
