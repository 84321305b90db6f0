/*
 * Shows one AdMarvel interstitial full screen. onCreate takes the interstitial and its ad out of
 * AdMarvelInterstitialAds.shown under the key in its intent, renders the ad's markup in a WebView
 * with a close button on top, and tells the interstitial's listener that it launched and displayed
 * before sending the ad's trackers. Links the user follows are reported as clicks and opened
 * outside the ad. When the screen goes away, the WebView is destroyed and the close is reported.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.admarvel.android.ads.internal.AdUtils;

/**
 * Full-screen AdMarvel interstitial: the ad's markup with a close button. Reports launch,
 * display, clicks and close to the interstitial's listener and sends the ad's trackers when shown.
 */
public class AdMarvelActivity extends Activity {
    /**
     * Intent extra naming the key under which AdMarvelInterstitialAds.displayInterstitial stored
     * this screen's interstitial and ad.
     */
    static final String EXTRA_KEY = "admarvel_interstitial";

    private AdMarvelInterstitialAds ads;
    private AdMarvelAd ad;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry is removed rather than read, so each key opens the ad once. A recreated
        // instance with the same intent finds nothing and finishes; because ads stays null, it
        // reports no close.
        Object[] entry = AdMarvelInterstitialAds.shown.remove(getIntent().getStringExtra(EXTRA_KEY));
        if (entry == null) {
            finish();
            return;
        }
        ads = (AdMarvelInterstitialAds) entry[0];
        ad = (AdMarvelAd) entry[1];

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (ads.listener != null) {
                    ads.listener.onClickInterstitialAd(url, ads);
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this link; stay on the ad
                }
                // Returning true keeps the WebView on the ad instead of loading the link inside
                // it.
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, ad.getXhtml(), "text/html", "utf-8", null);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton close = new ImageButton(this);
        close.setId(android.R.id.closeButton);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the WebView, so the FrameLayout draws the close button over the ad in its
        // top end corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (ads.listener != null) {
            ads.listener.onAdmarvelActivityLaunched(this, ads);
            ads.listener.onInterstitialDisplayed(ads);
        }
        new AdUtils(this).sendTrackingEvents(ad);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        if (ads != null && ads.listener != null) {
            ads.listener.onCloseInterstitialAd(ads);
        }
        super.onDestroy();
    }
}
