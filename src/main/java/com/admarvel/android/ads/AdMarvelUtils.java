package com.admarvel.android.ads;

import android.app.Activity;

import com.admarvel.android.ads.internal.util.Logging;

import java.util.Map;

/**
 * Public AdMarvel SDK entry: one-time initialization and the enums the listeners report with.
 */
public class AdMarvelUtils {

    /** Why a request gave no ad; AdUtils maps the numeric codes onto these. */
    public enum ErrorReason {
        SITE_ID_OR_PARTNER_ID_NOT_PRESENT, NETWORK_CONNECTIVITY_ERROR, NO_AD_FOUND, AD_REQUEST_XML_PARSING_EXCEPTION,
        AD_REQUEST_IN_PROCESS_EXCEPTION, AD_UNIT_NOT_ABLE_TO_RENDER, AD_REQUEST_SDK_TIMEOUT,
        INTERNAL_ERROR
    }

    /** Network that served an ad; GENERIC is a custom adapter named by the ad XML. */
    public enum SDKAdNetwork {
        ADMARVEL, GENERIC, ADCOLONY
    }

    public enum AdMarvelVideoEvents {
        START, FIRSTQUARTILE, MIDPOINT, THIRDQUARTILE, COMPLETE, CLOSE
    }

    private static boolean logDumpEnabled;
    private static boolean crashReportingEnabled;

    /**
     * Starts the SDK for the app. The optional map holds publisher ids of mediated networks; none
     * is mediated here, so it is only logged.
     */
    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
        Logging.log("AdMarvelUtils.initialize " + activity.getPackageName() + " " + publisherIds);
    }

    public static String getSDKVersion() {
        return "2.7.1";
    }

    public static boolean isLogDumpEnabled() {
        return logDumpEnabled;
    }

    public static boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
    }
}
