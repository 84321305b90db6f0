/*
 * Gathers static helpers used across the SDK, with no shared flow between them. The only shared
 * state is the id counter and the lazily built cookie store and HTTP context. Each of these is
 * created once per process and returned to every caller.
 */
package com.syrodex.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.syrodex.network.RFMUrlConnection;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared helpers of the RFM SDK: ids, URLs, device and network facts.
 */
public class RFMUtils {

    /**
     * Seeded with the current time, so ids from different runs of the process are unlikely to
     * repeat. incrementAndGet gives each caller a distinct value, even across threads.
     */
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
    private static CookieStore cookieStore;
    private static HttpContext httpContext;

    /** A process-wide unique id (broadcast channels, reporters). */
    public static long createID() {
        return lastId.incrementAndGet();
    }

    public static String decodeUrl(String url) {
        // Null stays null. Otherwise percent escapes are decoded, so a%20b becomes "a b".
        return url == null ? null : Uri.decode(url);
    }

    /** The URL with spaces escaped; throws when it is not a valid URL. */
    public static String validateURL(String url) throws Exception {
        String valid = url.trim().replace(" ", "%20");
        // Built only for its check: the URL constructor throws MalformedURLException for an
        // unknown or missing protocol.
        new URL(valid);
        return valid;
    }

    public static String fetchDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DisplayMetrics fetchScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * synchronized keeps two threads from each creating a store.
     */
    public static synchronized CookieStore getCookieStoreInstance() {
        if (cookieStore == null) {
            cookieStore = new BasicCookieStore();
        }
        return cookieStore;
    }

    public static synchronized HttpContext getHttpContextInstance() {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        return httpContext;
    }

    /** Highest video bitrate (kbps) to ask for: more on an unmetered network. */
    public static Integer getMaxBitrateForVideo(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A metered network, or no ConnectivityManager, gives the lower cap of 800.
        return cm != null && !cm.isActiveNetworkMetered() ? 2000 : 800;
    }

    public static boolean isClassAvailable(String className) {
        try {
            // forName also loads and initialises the class. Catching Throwable makes linkage
            // errors give false, as well as a missing class.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean checkNetworkStatus(Context context) {
        return RFMUrlConnection.isNetworkAvailable(context);
    }

    public static boolean isHwAccelerationAllowed() {
        // True on API level 14 and above.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Links another app handles: phone, SMS, mail, maps, store. */
    public static boolean isRequestSpecialAppLink(String url) {
        if (url == null) {
            return false;
        }
        // The URL is lowercased first, so the prefix test ignores case: TEL:123 counts.
        String u = url.toLowerCase();
        return u.startsWith("tel:") || u.startsWith("sms:") || u.startsWith("mailto:") || u.startsWith("geo:")
                || u.startsWith("market:") || u.startsWith("http://play.google.com") || u.startsWith("https://play.google.com")
                || u.startsWith("http://maps.google.com") || u.startsWith("https://maps.google.com");
    }

    public static boolean isRequestVideoLink(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase();
        return path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".webm") || path.endsWith(".mkv");
    }
}
