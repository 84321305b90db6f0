/*
 * Shared base for mediation custom events that turns one request from the mediation SDK into a
 * cached ad request. initializeRequest must run first: it looks up the helper and its factory from
 * the request keywords, and stops when no helper matches or the ad stack is paused.
 * requestAdHelper then parses the server JSON and hands AdRequestRunner a handler. The handler's
 * callbacks close over the label, context, raw data and listener, and route caching, creation,
 * timeouts and status back to this object. Subclasses supply how requests are created, looked up
 * and cached, and the attached request stays in currentAdRequest until destroy.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import requests.SingleFireHelper;

import caching.AdRequestHandler;
import caching.CacheableAdRequest;
import caching.CachedAdRequest;
import caching.CachedAdRequestListener;

import runner.AdRequestRunner;

import concurrency.ScheduledAction;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobAdMediator;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.google.android.gms.ads.mediation.MediationAdRequest;

import java.util.Set;

import logging.Logger;

import text.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameters tie the cacheable and cached request types to the same listener types;
 * TBidCoordinator is the type that the helper returns from getBidCoordinator.
 */
public abstract class BaseAdmobEvent<TCacheableAdRequest extends CacheableAdRequest<TCachedAdRequestListener, TAdUnitListener>,
        TCachedAdRequest extends CachedAdRequest<TCachedAdRequestListener>,
        TCachedAdRequestListener extends CachedAdRequestListener,
        TAdUnitListener extends IAdUnitListener,
        TBidCoordinator> {
    /**
     * Null until initializeRequest sets it. getBidCoordinator, getExecutionContext and
     * requestAdHelper dereference it, so they need a successful initializeRequest first.
     */
    private IMediatedAdHelper<TBidCoordinator> mediatedAdHelper;
    private IMediatedAdHelperFactory mediatedAdHelperFactory;
    /**
     * Taken from the helper inside requestAdHelper; while it is still null, setCurrentStatus only
     * logs.
     */
    protected IAdProviderStatusListener adProviderStatusListener;

    /**
     * Set when the handler attaches a request, replaced on each attach, and cleared by destroy.
     */
    protected TCachedAdRequest currentAdRequest;
    protected final Logger log;

    public BaseAdmobEvent(Logger log) {
        this.log = log;
    }

    /**
     * Static accessor that the anonymous handler uses to reach the helper of the enclosing event.
     */
    public static <TBidCoordinator> IMediatedAdHelper<TBidCoordinator> getMediatedAdHelper(BaseAdmobEvent<?, ?, ?, ?, TBidCoordinator> event) {
        return event.mediatedAdHelper;
    }

    public abstract TCacheableAdRequest createAdRequestFormat(
            IMediatedAdHelper<TBidCoordinator> mediatedAdHelper, Context context, JSONObject data)
            throws JSONException;

    public abstract TCacheableAdRequest noAdAvailable();

    public abstract TCachedAdRequest findCachedAdRequest(Context context, String label,
                                                            String key, int hardTimeoutSeconds);

    public abstract TCachedAdRequest cacheAdRequest(Context context,
                                                       String label, String key, TCacheableAdRequest cacheableAdRequest);

    /**
     * After the first call the field is null, so calling destroy again does nothing.
     */
    public void destroy() {
        if (currentAdRequest != null) {
            currentAdRequest.destroy();
            currentAdRequest = null;
        }
    }

    public TBidCoordinator getBidCoordinator() {
        return mediatedAdHelper.getBidCoordinator();
    }

    public IAdExecutionContext getExecutionContext() {
        return mediatedAdHelper.getExecutionContext();
    }
    
    public IMediatedAdHelperFactory getMediatedAdHelperFactory() {
        return mediatedAdHelperFactory;
    }

    /**
     * The factory and the helper are looked up from the same keyword set, and the factory is
     * stored even when the helper is null. Returns false when there is no helper or the stack is
     * paused; the shown subclasses then report failure code 0.
     */
    public boolean initializeRequest(MediationAdRequest mediationAdReq, Class<? extends AdUnitConfiguration> adType, String label) {
        Set<String> keywordSet = mediationAdReq.getKeywords();
        mediatedAdHelperFactory = AdMobAdMediator.getMediatedAdHelperFactory(keywordSet);
        mediatedAdHelper = AdMobAdMediator.getMediatedAdHelper(keywordSet, adType, label);
        if (mediatedAdHelper == null) {
            log.warn("Did not receive expected keywords for IMediatedAdHelper in admob mediated ad request for '" +
                            label + "'!"
            );
            return false;
        }

        if (mediatedAdHelper.isPaused()) {
            log.warn("Skip ad request for " + label + " due to ad stack is paused");
            return false;
        }
        return true;
    }

    public void requestAdHelper(TCachedAdRequestListener adRequestListenerWrapper, Context context,
            String label, String data) {
        try {
            // Parsing happens before the handler is built, so malformed data fails early and the
            // catch below reports it as code 0.
            JSONObject serverData = new JSONObject(data);
            // Read once here, so attachAdRequest and setCurrentStatus use the status listener of
            // the current helper.
            adProviderStatusListener = mediatedAdHelper.getAdProviderStatusListener();
            AdRequestHandler<TCacheableAdRequest, TCachedAdRequest> adRequestHandler = new AdRequestHandler<TCacheableAdRequest, TCachedAdRequest>() {
                @Override
                public TCachedAdRequest findPreviousCompletedRequest() {
                    // Casts the helper's completed request to this event's cached request type.
                    return (TCachedAdRequest) BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this).findCompletedRequest();
                }

                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public void attachAdRequest(TCachedAdRequest cachedAdRequest) {
                    // Stores the request so that destroy, show and handleSoftTimeout act on it. It
                    // then attaches the caller's listener and the status listener, and registers
                    // the request with the helper.
                    currentAdRequest = cachedAdRequest;
                    cachedAdRequest.attach(adRequestListenerWrapper, adProviderStatusListener);
                    BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this).registerAdRequest(cachedAdRequest);
                }

                private String getRequestKey() {
                    // The raw JSON string is the cache key, so two requests with identical server
                    // data share a key.
                    return data;
                }

                private int getHardTimeoutSeconds() {
                    // Defaults to 45 seconds when hard_timeout is absent or not convertible to an
                    // int; it is used only for the cache lookup.
                    return serverData.optInt("hard_timeout", 45);
                }

                @Override
                public TCachedAdRequest cacheAdRequest(TCacheableAdRequest cacheableAdRequest) {
                    return BaseAdmobEvent.this.cacheAdRequest(context, label,
                            getRequestKey(), cacheableAdRequest);
                }

                @Override
                public TCacheableAdRequest createCacheableAdRequest() {
                    // With singleFire true, a label already marked as fired gets a failed status
                    // and noAdAvailable. Otherwise the label is marked before loading, so a later
                    // load with the same label gets no fill even if this one fails.
                    if (serverData.optBoolean("singleFire", false)) {
                        if (SingleFireHelper.isFired(context, label)) {
                            setCurrentStatus(AdStatus.failed("No fill (single fire)."));
                            return noAdAvailable();
                        }

                        log.info("Performing single fire ad load for " + label);
                        SingleFireHelper.markFired(context, label);
                    }

                    try {
                        return createAdRequestFormat(BaseAdmobEvent.getMediatedAdHelper(BaseAdmobEvent.this),
                                context, serverData);
                    } catch (JSONException jsonException) {
                        // A JSONException from the subclass is logged with the raw data, printed
                        // as NULL when the data is null, and turned into noAdAvailable instead of
                        // being rethrown.
                        log.error("CreateAdRequest: Failed to parse server data for admob mediation - " + label + ". " +
                                "(" + (data == null ? "NULL" : data) + ")... " + StringUtils.describe(jsonException),
                                jsonException);
                        return noAdAvailable();
                    }
                }

                @Override
                public TCachedAdRequest findCachedAdRequest() {
                    return BaseAdmobEvent.this.findCachedAdRequest(context, label,
                            getRequestKey(), getHardTimeoutSeconds());
                }

                @Override
                public String getMinVersion() {
                    return serverData.optString("min_version");
                }

                @Override
                public int getSoftTimeoutSeconds() {
                    // Defaults to 5 seconds when soft_timeout is absent.
                    return serverData.optInt("soft_timeout", 5);
                }

                @Override
                public void handleSoftTimeout() {
                    // A request that has loaded by the soft timeout is kept. One still loading is
                    // destroyed through the event's destroy, which also clears currentAdRequest.
                    if (currentAdRequest != null &&
                            !currentAdRequest.isLoaded()
                    ) {
                        BaseAdmobEvent.this.destroy();
                    }
                }

                @Override
                public void invokeDelayed(ScheduledAction action, int delayMillis) {
                    // Delayed actions run on the UI thread through the helper's execution context.
                    getExecutionContext().scheduleOnUiThread(action, delayMillis);
                }

                @Override
                public void onAdapterConfigurationError() {
                    log.debug("Adapter not configured properly for " + label);
                    // Configuration errors report code 0 to the wrapped listener; no fill below
                    // reports code 3.
                    adRequestListenerWrapper.onAdFailure(0);
                }

                @Override
                public void onNoFill() {
                    adRequestListenerWrapper.onAdFailure(3);
                }

                @Override
                public void setCurrentStatus(AdStatus status) { BaseAdmobEvent.this.setCurrentStatus(status); }

            };
            AdRequestRunner.execute(log, adRequestHandler);
        } catch (JSONException jsonException) {
            log.error("RequestBannerHelper: Failed to parse server data for admob mediation - " + label + ". " +
                    "(" + (data == null ? "NULL" : data) + ")... " + StringUtils.describe(jsonException),
                    jsonException);
            adRequestListenerWrapper.onAdFailure(0);
        } catch (UnsupportedOperationException unsupportedOperationException) {
            log.error("Failed to create ad - " + label + ".", unsupportedOperationException);
            adRequestListenerWrapper.onAdFailure(0);
        }
    }

    /**
     * Falls back to a debug log when no status listener has been read yet, for example before
     * requestAdHelper runs.
     */
    public void setCurrentStatus(AdStatus status){
        if (adProviderStatusListener != null){
            adProviderStatusListener.onStatusUpdate(status);
        }else{
            log.debug(status);
        }
    }

}
