package com.admarvel.android.ads.internal.util.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.internal.AdUtils;

/**
 * Offline mode: an ad's tracker URLs are queued in preferences instead of sent, for the app to
 * send when it is online again.
 */
public class OfflineTracker {

    public void sendTrackingEvents(AdMarvelAd ad, Context context, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("adm_offline", 0);
        StringBuilder queue = new StringBuilder(prefs.getString("trackers", ""));
        for (String url : AdUtils.getTrackingUrls(ad)) {
            queue.append(url).append('\n');
        }
        prefs.edit().putString("trackers", queue.toString()).apply();
    }
}
