/*
 * Static helpers for the AdMarvel banner code: they map numeric error codes to ErrorReason values,
 * read screen metrics, derive short preference names, check permissions and format locations. They
 * also measure a view's on-screen exposure and collect an ad's impression tracker URLs. The
 * tracker URLs are fetched by fireUrl on the shared ExecutorProvider pool, each in its own
 * background task.
 */
package com.admarvel.android.ads.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.util.ExecutorProvider;
import com.admarvel.android.ads.internal.util.Logging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the AdMarvel SDK: error codes, screen metrics, exposure and tracker sending.
 */
public class AdUtils {
    private final Context context;

    public AdUtils(Context context) {
        this.context = context;
    }

    /**
     * Codes: 201 partner or site id missing, 202 request already running, 203 no network/server
     * error, 204 server had no ad, 205 mediated network gave none or timed out, 303 unreadable
     * response, 304 ad cannot be shown, 305 SDK timeout.
     */
    public static AdMarvelUtils.ErrorReason getErrorReason(int code) {
        // Codes 204 and 205 both map to NO_AD_FOUND, and any code not listed, for example 500,
        // maps to INTERNAL_ERROR.
        switch (code) {
            case 201: return AdMarvelUtils.ErrorReason.SITE_ID_OR_PARTNER_ID_NOT_PRESENT;
            case 202: return AdMarvelUtils.ErrorReason.AD_REQUEST_IN_PROCESS_EXCEPTION;
            case 203: return AdMarvelUtils.ErrorReason.NETWORK_CONNECTIVITY_ERROR;
            case 204:
            case 205: return AdMarvelUtils.ErrorReason.NO_AD_FOUND;
            case 303: return AdMarvelUtils.ErrorReason.AD_REQUEST_XML_PARSING_EXCEPTION;
            case 304: return AdMarvelUtils.ErrorReason.AD_UNIT_NOT_ABLE_TO_RENDER;
            case 305: return AdMarvelUtils.ErrorReason.AD_REQUEST_SDK_TIMEOUT;
            default: return AdMarvelUtils.ErrorReason.INTERNAL_ERROR;
        }
    }

    public static AdMarvelUtils.ErrorReason getErrorMessage(int code) {
        // Gives the same result as getErrorReason for every code.
        return getErrorReason(code);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Preference keys of the SDK are stored under a short hashed name. */
    public static String encodeKey(String key) {
        // Builds the name from String.hashCode as unsigned hex, so "a" (hash 97) gives "adm61" and
        // a hash of -1 gives "admffffffff". Different keys can share a hash and so share a name.
        return "adm" + Integer.toHexString(key.hashCode());
    }

    /** The SDK's files and folders are named as its preference keys. */
    public static String resolveName(String name) {
        return encodeKey(name);
    }

    public static boolean checkPermission(Context context, String permission) {
        // True only when the calling process or this app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getLocationDescription(Location location, Context context) {
        // Locale.US keeps '.' as the decimal separator on every device, and each value gets four
        // decimals, so 12.345678 and -1.5 become "12.3457,-1.5000".
        return String.format(Locale.US, "%.4f,%.4f", location.getLatitude(), location.getLongitude());
    }

    /**
     * "exposurePercentage": the share of the view's area on screen, 0 while its window is not
     * focused (viewState false).
     */
    public static Map<String, Object> getExposureParams(View view, Context context, boolean viewState,
                                                        boolean advancedDetection, boolean includePercentage) {
        Map<String, Object> params = new HashMap<String, Object>();
        float percentage = 0.0f;
        Rect visible = new Rect();
        // Full area of the view in pixels; it is 0 before layout, and the area > 0 check below
        // then keeps the percentage at 0 and avoids dividing by zero.
        int area = view.getWidth() * view.getHeight();
        if (viewState && view.isShown() && area > 0 && view.getGlobalVisibleRect(visible)) {
            // Visible rectangle area over full area, for example a 320x50 view with 320x25 visible
            // gives 8000 / 16000 = 50.0.
            percentage = 100.0f * visible.width() * visible.height() / area;
        }
        if (includePercentage) {
            // When includePercentage is false the map comes back empty.
            params.put("exposurePercentage", percentage);
        }
        return params;
    }

    /** The URLs of the ad's impression trackers. */
    public static List<String> getTrackingUrls(AdMarvelAd ad) {
        List<String> urls = new ArrayList<String>();
        EventTrackers events = ad.getAdMarvelEvent();
        if (events != null) {
            for (EventTrackers.EventTracker tracker : events.getEventTrackers()) {
                // Matches the event name without regard to case, so "Impression" counts too. URLs
                // keep tracker order, and an ad with no trackers gives an empty list.
                if ("impression".equalsIgnoreCase(tracker.getEventName())) {
                    for (String url : tracker.getUrls()) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }

    /** Sends (GET) each impression tracker of the shown ad in the background. */
    public void sendTrackingEvents(AdMarvelAd ad) {
        // Each URL gets its own background task, and the method returns without waiting for any of
        // them.
        for (String url : getTrackingUrls(ad)) {
            fireUrl(url);
        }
    }

    public static void fireUrl(final String url) {
        ExecutorProvider.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // getResponseCode below is what actually sends the GET request. A malformed
                    // URL throws MalformedURLException, which is an IOException and is only
                    // logged.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    Logging.log("tracker " + url + " -> " + connection.getResponseCode());
                } catch (IOException e) {
                    Logging.log("tracker " + url + " failed: " + e);
                } finally {
                    if (connection != null) {
                        // Runs in finally so the connection is released whether the request
                        // succeeded or failed.
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
