/*
 * Logs a banner's ad events and forwards each one to the listener currently set on that banner.
 * The listener is looked up on every call, so with no listener set an event is only logged.
 */
package com.admarvel.android.ads.internal.listener;

import android.content.Context;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.internal.util.Logging;

import java.util.Map;

/**
 * Hands a banner's events to the listener set on that banner (if any), logging each.
 */
public class ViewListenerDispatcher {

    public void onReceiveAd(Context context, AdMarvelView view, String siteId, String adId, Map targetParams,
                            String ipAddress) {
        // Only the site and ad ids go into the log line.
        Logging.log("onReceiveAd site " + siteId + " ad " + adId);
        if (view.getListener() != null) {
            view.getListener().onReceiveAd(view);
        }
    }

    /** The fetched-ad model reports a ready ad the same way as a received one. */
    public void onAdFetched(Context context, AdMarvelView view, String siteId, String adId, Map targetParams,
                            String ipAddress) {
        // A fetched ad is reported with exactly the same log line and callback as a received ad.
        onReceiveAd(context, view, siteId, adId, targetParams, ipAddress);
    }

    public void onFailedToReceiveAd(Context context, AdMarvelView view, int errorCode,
                                    AdMarvelUtils.ErrorReason errorReason, String siteId, String adId,
                                    Map targetParams, String ipAddress) {
        // The log line carries the numeric code and the reason beside the site id.
        Logging.log("onFailedToReceiveAd site " + siteId + " code " + errorCode + " " + errorReason);
        if (view.getListener() != null) {
            view.getListener().onFailedToReceiveAd(view, errorCode, errorReason);
        }
    }

    public void onClickAd(Context context, AdMarvelView view, String clickUrl, String siteId, String adId,
                          Map targetParams, String ipAddress) {
        Logging.log("onClickAd " + clickUrl);
        if (view.getListener() != null) {
            view.getListener().onClickAd(view, clickUrl);
        }
    }

    /**
     * Expand and close are forwarded without any logging.
     */
    public void onExpand(AdMarvelView view) {
        if (view.getListener() != null) {
            view.getListener().onExpand(view);
        }
    }

    public void onClose(AdMarvelView view) {
        if (view.getListener() != null) {
            view.getListener().onClose(view);
        }
    }
}
