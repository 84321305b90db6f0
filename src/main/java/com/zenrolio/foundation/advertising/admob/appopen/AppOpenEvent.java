/*
 * Event names that AppOpenAdPrefetcher logs to analytics when an app-open ad is requested, loaded,
 * fails to load, is shown or expires.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

public class AppOpenEvent {
    public static final String AD_REQUESTED = "AppOpenAdRequested";
    public static final String AD_LOADED = "AppOpenAdLoaded";
    public static final String AD_FAILED_TO_LOAD = "AppOpenAdFailed";
    public static final String AD_SHOWN = "AppOpenAdShown";
    public static final String AD_EXPIRED = "AppOpenAdExpired";
}
