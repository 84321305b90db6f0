/*
 * Requests AdMarvel interstitials and hands received ones to AdMarvelActivity.
 * requestNewInterstitialAd gathers device data on the caller's thread, fetches on the shared
 * executor and posts the answer back to the main looper, where onAdAnswered tells the listener
 * whether the ad was received or failed. displayInterstitial stores the interstitial and its ad in
 * the static shown map under a fresh key, which the activity removes when it starts. The activity
 * then reports launch, display, clicks and close through the same listener field.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.request.task.AdRequestTask;
import com.admarvel.android.ads.internal.util.ExecutorProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * AdMarvel interstitials: requests one from the AdMarvel server and shows a received one full
 * screen in {@link AdMarvelActivity}, reporting each step to its listener.
 */
public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {
        void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds ads);

        void onClickInterstitialAd(String url, AdMarvelInterstitialAds ads);

        void onCloseInterstitialAd(AdMarvelInterstitialAds ads);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads,
                                             int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onInterstitialAdUnloaded(AdMarvelInterstitialAds ads);

        void onInterstitialDisplayed(AdMarvelInterstitialAds ads);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads,
                                     AdMarvelAd adMarvelAd);

        void onRequestInterstitialAd(AdMarvelInterstitialAds ads);
    }

    /** Interstitials handed to AdMarvelActivity, by the key in its intent. */
    static final Map<String, Object[]> shown = new HashMap<String, Object[]>();

    private final Context context;
    /**
     * Package-private so that AdMarvelActivity can report to it. It may be null, in which case
     * every report is skipped.
     */
    AdMarvelInterstitialAdListener listener;

    public AdMarvelInterstitialAds(Context context) {
        this.context = context;
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestNewInterstitialAd(final Context context, final Map<String, Object> targetParams,
                                         final String partnerId, final String siteId) {
        // The request is announced synchronously, before any fetch starts.
        if (listener != null) {
            listener.onRequestInterstitialAd(this);
        }
        // Orientation, connectivity and the Android ID are read here, on the caller's thread, and
        // captured for the background fetch.
        final int orientation = context.getResources().getConfiguration().orientation;
        final String connectivity = AdMarvelView.getDeviceConnectivity(context);
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Handler main = new Handler(Looper.getMainLooper());
        ExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final AdMarvelAd ad = AdRequestTask.fetchAd(targetParams, partnerId, siteId, androidId, orientation,
                        connectivity, 0, null);
                // Posting to the main looper means the answer reaches the listener on the main
                // thread, whichever executor thread fetched it.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdAnswered(ad);
                    }
                });
            }
        });
    }

    private void onAdAnswered(AdMarvelAd ad) {
        // With no listener the answer is dropped; nothing keeps it for later.
        if (listener == null) {
            return;
        }
        if (ad.getAdType() == AdMarvelAd.AdType.JAVASCRIPT) {
            listener.onReceiveInterstitialAd(ad.getSdkAdNetwork(), this, ad);
        } else {
            // An SDKCALL answer fails with code 304, and any other non-JAVASCRIPT answer fails
            // with the ad's own errorCode; AdUtils maps the code to a reason.
            int code = ad.getAdType() == AdMarvelAd.AdType.SDKCALL ? 304 : ad.getErrorCode();
            listener.onFailedToReceiveInterstitialAd(ad.getSdkAdNetwork(), this, code, AdUtils.getErrorReason(code));
        }
    }

    /** Shows a received ad full screen over the activity. */
    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd ad) {
        // A random key for each call keeps two pending displays apart; the entry stays in shown
        // until AdMarvelActivity.onCreate removes it.
        String key = UUID.randomUUID().toString();
        shown.put(key, new Object[]{this, ad});
        activity.startActivity(new Intent(activity, AdMarvelActivity.class).putExtra(AdMarvelActivity.EXTRA_KEY, key));
    }
}
