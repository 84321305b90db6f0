/*
 * A singleton that routes view events to an RFMAdHandler and runs FastLane prefetch requests.
 * handleAdEvent maps an event code to one handler call. preFetchAd checks the request, records the
 * application context and starts an AdRequestTask; the task's callback passes the first response's
 * FastLane key and value to the listener. appContext is shared state written by setContext, from
 * both handlers and prefetches, and clearAds does nothing until one of them has set it.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMCacheManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK-wide ad events of the views (1: the view became visible, 4: its position) and the
 * FastLane prefetch: an ad request whose reply's rfmFl key and value go to the listener.
 */
public class AdManager {

    static final int EVENT_VISIBLE = 1;
    static final int EVENT_POSITION = 4;

    /**
     * Created eagerly when the class loads, so getInstance always returns the same non-null
     * object.
     */
    private static final AdManager INSTANCE = new AdManager();
    private Context appContext;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The app's context, for the SDK-wide cache (set by each ad view's handler and each prefetch). */
    void setContext(Context context) {
        if (context != null) {
            // Only the application context is kept, so this long-lived singleton holds no
            // Activity; a null argument leaves the earlier value in place.
            appContext = context.getApplicationContext();
        }
    }

    public void handleAdEvent(int event, RFMAdHandler handler, HashMap<String, Object> values) {
        // Events for a null handler are dropped silently.
        if (handler == null) {
            return;
        }
        if (event == EVENT_VISIBLE) {
            handler.displayReadyAd();
        } else if (event == EVENT_POSITION && values != null && values.get("AdPosition") instanceof Rect) {
            handler.adPositionChanged((Rect) values.get("AdPosition"));
        }
    }

    /** Drops the cached ads (prefetched creatives and media). */
    public void clearAds() {
        if (appContext != null) {
            RFMCacheManager.instance(appContext).clear();
        }
    }

    public void preFetchAd(Context context, RFMAdRequest adRequest, final RFMFastLane.RFMFastLaneAdListener listener) {
        // A bad request is reported through the listener, not thrown; with a null listener the
        // call just returns.
        if (context == null || adRequest == null || adRequest.getRFMServerName() == null) {
            if (listener != null) {
                listener.onAdFailed("invalid ad request");
            }
            return;
        }
        setContext(context);
        // The interstitial type is set before the parameter list is built, in the same order as
        // RFMAdHandler.sendRequest.
        if (adRequest.mRFMInterstitialAd) {
            adRequest.setAdType(RFMAdRequest.RFM_INTERSTITIAL_TYPE);
        }
        List<Pair> params = adRequest.createRFMRequestParamsList(context);
        AdRequestTask task = new AdRequestTask(new AdResponseHandler() {
            @Override
            public void processAdResponse(String response, List<AdResponse> responses, Map<String, String> timeInfo,
                    long requestIdentifier, String errorHtml) {
                if (listener == null) {
                    return;
                }
                // Only the first ad of the reply counts, and it needs both a FastLane key and a
                // value to succeed.
                AdResponse first = responses == null || responses.isEmpty() ? null : responses.get(0);
                if (first == null || first.getFastLaneKey() == null || first.getFastLaneValue() == null) {
                    // The server's error HTML is preferred; the generic message covers a reply
                    // with no ads and no error.
                    listener.onAdFailed(errorHtml != null ? errorHtml : "no FastLane ad in the response");
                    return;
                }
                Map<String, String> values = new HashMap<String, String>();
                values.put(first.getFastLaneKey(), first.getFastLaneValue());
                listener.onAdReceived(values);
            }
        }, RFMUrlConnection.getUserAgent(), new WeakReference<Context>(context), 0, true);
        // Runs the request off the caller's thread with the URL and parameters built above; the
        // result arrives in processAdResponse above.
        RFMAsyncTask.executeOnExecutor(task, adRequest.getRequestUrl(), params);
    }
}
