/*
 * Serves a banner from an already received Amazon DTB response by rendering it inside a MoPub
 * HtmlBannerWebView. start and addListener both call one check, so listeners hear onReceivedAd
 * once the request is started, in whichever order the two calls happen. handleReceivedAd builds
 * the web view and loads an HTML page that calls the DTB loadAd script with the tag's second part,
 * the bid id and the host. It then passes the view to the given listener, and destroy releases
 * that view.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.app.Activity;
import android.view.View;

import com.amazon.device.ads.DTBAdResponse;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.android.advertising.d.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.HtmlBannerWebView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.Networking;

public class AmazonDTBResultCacheableBannerAdRequest implements e {
    private static final f log;
    /**
     * Built up by BannerAdUnitListenerAggregator.add; stays null until the first addListener call.
     */
    private IBannerAdUnitListener adUnitListener;
    private final Activity activity;
    private final DTBAdResponse dtbAdResponse;
    private HtmlBannerWebView bannerWebView;
    private final String tag;
    /**
     * Set by start; onReceivedAd is withheld until this is true.
     */
    private boolean started;

    static {
        log = h.a("AmazonDTBResultCacheableBannerAdRequest");
    }

    public AmazonDTBResultCacheableBannerAdRequest(Activity activity, DTBAdResponse dtbAdResponse, String tag) {
        this.activity = activity;
        this.dtbAdResponse = dtbAdResponse;
        this.tag = tag;
    }

    @Override
    public void destroy() {
        // The web view exists only after handleReceivedAd has run.
        if (this.bannerWebView != null) {
            this.bannerWebView.destroy();
        }
    }

    @Override
    public void handleReceivedAd(final k listener) {
        this.bannerWebView = new HtmlBannerWebView(this.activity, null);
        // Only failure and click events reach the listener. Load, expand, collapse and
        // leave-application events are ignored, because the view is handed over directly below.
        this.bannerWebView.init(new CustomEventBanner.CustomEventBannerListener() {
            @Override
            public void onBannerFailed(MoPubErrorCode moPubErrorCode) {
                listener.onAdFailure();
            }

            @Override
            public void onBannerLoaded(View view) {
            }

            @Override
            public void onBannerClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onBannerExpanded() {
            }

            @Override
            public void onBannerCollapsed() {
            }

            @Override
            public void onLeaveApplication() {
            }
        }, false, "", "", "");
        // The tag must contain a colon: the part after the first colon is used, so "ab:cd:ef"
        // gives "cd". A tag with no colon throws ArrayIndexOutOfBoundsException here.
        String html = "<div>\n    <div id=\"__dtbAd__\" style=\"width:100%; height:auto; overflow:hidden;\">\n        <!--Placeholder for the Ad -->  \n    </div>\n\n    <script type=\"text/javascript\" src=\"mraid.js\"></script>\n    <script type=\"text/javascript\" src=\"https://c.amazon-adsystem.com/dtb-m.js\"></script>\n    <script type=\"text/javascript\">\n      amzn.dtb.loadAd(\""
                + this.tag.split(":")[1] + "\", \"" + this.dtbAdResponse.getBidId() + "\", \"" + this.dtbAdResponse.getHost() + "\");\n    </script>\n</div>";
        // Loading against a MoPub base address lets the relative mraid.js source in the page
        // resolve; Networking supplies the scheme.
        this.bannerWebView.loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://ads.mopub.com/", html, "text/html", "utf-8", (String) null);
        // The view is handed over as soon as loading starts, not after the page finishes loading.
        listener.onReceivedAd(this.bannerWebView);
    }

    @Override
    public void start() {
        this.started = true;
        this.synchronizeListener();
    }

    @Override
    public void addListener(IBannerAdUnitListener iBannerAdUnitListener) {
        // The new listener is merged with earlier ones, and the merged result is told at once if
        // the request has already started.
        this.adUnitListener = BannerAdUnitListenerAggregator.add(this.adUnitListener, iBannerAdUnitListener);
        this.synchronizeListener();
    }

    private void synchronizeListener() {
        // Both conditions are needed, so neither call order loses the event. Each addListener made
        // after start fires onReceivedAd again on the merged listener.
        if (this.started && this.adUnitListener != null) {
            this.adUnitListener.onReceivedAd();
        }
    }

    @Override
    public String getSearchModifier() {
        // Returns the same constant as DTBAdLoaderWrapper.
        return b.a;
    }
}
