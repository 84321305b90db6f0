/*
 * Central logging switch for the SDK: one static level gates every message, and the canLog checks
 * let callers skip building strings when a level is off. The v, d, i and e methods wrap the source
 * and description into a small map. buildJson turns that map into a JSON-like string after a
 * [RFMLog] marker, which is written under the SDK tag. formatLog takes a caller-built map and goes
 * through logToLogcat, which picks the logcat method and tag by level.
 */
package com.syrodex.util;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * SDK logging class.
 */
public class RFMLog {

    /**
     * Tag used by v, d, i and e, and by logToLogcat for INFO, DEBUG and unknown levels; other
     * levels use the caller's source as the tag.
     */
    public static final String SDK_LOGTAG = "RFMSDK";
    // Base Log levels
    public static final int SILENT = 0;
    /**
     * Levels are ordered: a setting of N enables every message whose level is N or lower, so ERR
     * (1) prints under DEBUG (4) and VERBOSE (5) does not.
     */
    public static final int ERR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;

    // logging events types
    public static final String LOG_EVENT_RFM = "rfm";
    public static final String LOG_EVENT_NATIVE = "native";
    public static final String LOG_EVENT_SMARTTAG = "smarttag";
    public static final String LOG_EVENT_VAST = "vast";
    public static final String LOG_EVENT_BROWSER = "custombrowser";
    public static final String LOG_EVENT_GOOGLEPLAY = "googleplayservices";
    public static final String LOG_EVENT_ADEVENT = "adEvent";
    public static final String LOG_EVENT_ADTRACKING = "adTracking";
    public static final String LOG_EVENT_MRAID_EVENT = "mraidEvent";
    public static final String LOG_EVENT_STATCHANGE = "stateChange";
    public static final String LOG_EVENT_WEBCONSOLE = "webconsole";
    public static final String LOG_EVENT_WEBALERT = "webalert";
    public static final String LOG_EVENT_WEBCONFIRM = "webconfirm";
    public static final String LOG_EVENT_WEBPROMPT = "webprompt";
    public static final String LOG_EVENT_LOADURL = "loadurl";
    public static final String LOG_EVENT_MRAIDSTATE = "mraidstate";
    public static final String LOG_EVENT_AUTOREDITECT = "autoRedirectBlock";
    public static final String LOG_EVENT_DEVICEINFO = "deviceInfo";
    public static final String LOG_EVENT_USERINTERACTION = "userinteraction";
    public static final String LOG_EVENT_ADREQUEST = "adRequest";
    public static final String LOG_EVENT_ADREQUESTSTATUS = "adRequestStatus";
    public static final String LOG_EVENT_ADQUALITY = "adQuality";
    public static final String LOG_EVENT_NETWORK = "network";
    public static final String LOG_EVENT_CACHE = "cache";
    public static final String LOG_EVENT_REPORTING = "adReporting";
    public static final String LOG_EVENT_ERROR = "error";
    public static final String LOG_EVENT_DESC = "desc";
    public static final String LOG_EVENT_SOURCE = "src";
    public static final String LOG_EVENT_CLEANUP = "cleanUp";


    /**
     * Written only by setRFMLogLevel; every check and print in this class reads it. It starts at
     * SILENT, so nothing is logged until a level is set.
     */
    private static int logLevel = SILENT;

    // Log levels defined
    @Retention(RetentionPolicy.SOURCE)
    public @interface RFMLOG_LEVEL
    {

    }

    public static boolean canLogErr() {

        return (logLevel >= ERR) ? true : false;
    }

    public static boolean canLogInfo() {

        return (logLevel >= INFO) ? true : false;
    }

    public static boolean canLogDebug() {

        return (logLevel >= DEBUG) ? true : false;
    }

    /**
     * setRFMLogLevel rejects VERBOSE, so through this class the level never reaches 5, and this
     * check and v() stay off.
     */
    public static boolean canLogVerbose() {

        return (logLevel >= VERBOSE) ? true : false;
    }


    public static void v(String source, String event, String desc) {
        if (canLogVerbose()) {
            // The check comes first, so the map and string are built only when the message will
            // actually print.
            Map<String, String> params = buildParams(source, desc);
            String logStr = buildJson(event, params);
            Log.v(SDK_LOGTAG, logStr);
        }
    }

    public static void d(String source, String event, String desc) {
        if (canLogDebug()) {
            Map<String, String> params = buildParams(source, desc);
            String logStr = buildJson(event, params);
            Log.d(SDK_LOGTAG, logStr);
        }
    }

    public static void i(String source, String event, String desc) {
        if (canLogInfo()) {
            Map<String, String> params = buildParams(source, desc);
            String logStr = buildJson(event, params);
            Log.i(SDK_LOGTAG, logStr);
        }
    }

    public static void e(String source, String event, String desc) {
        if (canLogErr()) {
            Map<String, String> params = buildParams(source, desc);
            String logStr = buildJson(event, params);
            Log.e(SDK_LOGTAG, logStr);
        }
    }

    /**
     * Formats the maps into JSON string prefixed by the event type.
     * <p>
     * Example usage
     * Map<String, String> params = new HashMap<>();
     * params.put("info", "Any info messages you want to add here");
     * params.put("desc", "Add more info to logger");
     * <p>
     * RFMLog.formatLog("RFM", "event", params, RFMLog.INFO);
     *
     * @param source log tag for error, warn and verbose levels
     * @param event event type
     * @param params data written into the JSON string
     * @param level log level of the message
     */
    public static void formatLog(String source, String event, Map<String, String> params, int level) {
        // Unlike v, d, i and e, this path uses the caller's source as the tag for ERR, WARN and
        // VERBOSE; logToLogcat repeats this level check.
        if (level <= logLevel) {
            String logStr = buildJson(event, params);
            logToLogcat(source, logStr, level);

        }
    }

    private static Map<String, String> buildParams(String src, String desc) {

        // The keys are string constants, which stay strongly reachable, so the weak-keyed map does
        // not drop them before buildJson reads it.
        Map<String, String> params = new WeakHashMap<String, String>(2);

        try {
            params.put(LOG_EVENT_DESC, desc);
            params.put(LOG_EVENT_SOURCE, src);
        } catch (Exception e) {
        }

        return params;
    }

    private static String buildJson(String event, Map<String, String> params) {

        StringBuffer logbuffer = null;

        try {

            // Example: event "cache" with desc "x" and src "A" gives [RFMLog]
            // {"event":"cache","data":{"desc":"x","src":"A"}}. The two data fields can appear in
            // either order, since the map's iteration order is unspecified.
            logbuffer = new StringBuffer();
            logbuffer.append("[RFMLog] ");

            // validate event
            if (event != null) {
                // A null event omits the opening brace and the event field, so only the data part
                // follows the marker.
                logbuffer.append("{\"event\":\"").append(event).append("\",");
            }

            // add params
            if (params != null && params.size() > 0) {
                // With a null or empty map, the string stops after the event field and its comma.
                logbuffer.append("\"data\":{");
                boolean appendSeparator = false;

                Set<String> keys = params.keySet();
                for (String key : keys) {
                    if (appendSeparator) {
                        logbuffer.append(",");
                    }

                    String value = params.get(key);
                    logbuffer.append("\"").append(key).append("\":\"").append(value).append("\"");
                    appendSeparator = true;
                }

                logbuffer.append("}}");
            }
        } catch (Exception e) {
            // On any failure the result falls back to an empty string rather than a partial one.
            logbuffer = new StringBuffer();
        }

        return logbuffer.toString();
    }

    protected static void logToLogcat(String src, String logMessage, int level) {

        if (level <= logLevel) {
            try {
                switch (level) {
                    case SILENT:
                        break;
                    case ERR:
                        Log.e(src, logMessage);
                        break;
                    case WARN:
                        Log.w(src, logMessage);
                        break;
                    case INFO:
                        Log.i(SDK_LOGTAG, logMessage);
                        break;
                    case DEBUG:
                        Log.d(SDK_LOGTAG, logMessage);
                        break;
                    case VERBOSE:
                        Log.v(src, logMessage);
                        break;
                    // Any other level number that passes the check is printed at info level under
                    // the SDK tag.
                    default:
                        Log.i(SDK_LOGTAG, logMessage);
                }
            } catch (Exception e) {
                // A logging failure is reported on a fixed tag instead of propagating to the
                // caller.
                Log.i("RFMLog", "RFM Logger is down, cannot formatLog " + e.toString());
            }
        }
    }

    /**
     * Set RFM logging level. By default, logging level is set to SILENT.
     *
     * @param level from SILENT to DEBUG; any other value sets SILENT.
     */
    public static void setRFMLogLevel(int level) {
        // Accepts 0 to 4 only; for example, 5 (VERBOSE) or -1 resets the level to SILENT.
        if (level < SILENT || level > DEBUG) {
            Map<String, String> params = new WeakHashMap<>();
            params.put("info", "RFM log level can be RFMLog.ERR / RFMLog.DEBUG / RFMLog.INFO");
            params.put("desc", "RFM log level cannot be set to " + level + ", log level defaulted to SILENT");
            params.put("type", "setloglevel");
            // This call prints only if the level before the reset was INFO or higher. The Log.i
            // below prints unconditionally, so the notice can appear twice.
            RFMLog.formatLog("RFMLog", "loglevel", params, INFO);
            String logMessage = buildJson("loglevel", params);
            Log.i(SDK_LOGTAG, logMessage);
            logLevel = SILENT;
        } else {
            logLevel = level;
        }
    }
}
