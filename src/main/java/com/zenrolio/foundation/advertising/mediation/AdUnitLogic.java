/*
 * Wraps one ad unit with request bookkeeping: it tracks whether a request is in flight and whether
 * a received ad is waiting to be shown, and times each load attempt with analytics events. A
 * listener registered in the constructor receives the unit's callbacks, updates those flags and
 * ends the matching timed events. requestAd starts the provider timers and marks the request
 * pending, hasPendingRequest drops and aborts a request older than 45 seconds, and showAd consumes
 * the pending ad. Requests to mediated sub-providers get their own pair of timers, named from the
 * settings name plus the provider name.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.time.Clock;

import android.text.TextUtils;

public class AdUnitLogic implements IAdUnitLogic {
    private static final Logger log = LogFactory.getLog("AdUnitLogic");
    private static final String START_TO_LOAD_EVENT_NAME = "StartToLoaded";
    private static final String START_TO_ERROR_EVENT_NAME = "StartToError";
    private static final String BANNER_PROVIDER_TIMED_EVENT_CATEGORY = "BannerProviderTimed";

    private final IAdUnit adUnit;
    private final String id;
    private final float showRate;
    private final int softTimeoutSeconds;
    private final String settingsName;
    /**
     * Set when the unit reports a received ad; cleared by showAd, a failure or destroyAd.
     */
    private boolean pendingAd;
    private boolean pendingRequest;
    /**
     * Taken from Clock.now() at the last requestAd call; hasPendingRequest measures the request's
     * age against it.
     */
    private long requestTimeMillis;
    
    /**
     * Each pair is started together, but only one event of the pair is ended, on load or on error,
     * and then both are dropped so the other is never logged.
     */
    private UsageEvent startToLoaded;
    private UsageEvent startToError;
    private UsageEvent startToLoadedMediated;
    private UsageEvent startToErrorMediated;

    /**
     * A request whose age exceeds this is abandoned the next time hasPendingRequest is called.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 45000;

    public AdUnitLogic(IAdUnit adUnit, String id, float showRate, int softTimeoutSeconds,
            String settingsName) {
        this.adUnit = adUnit;
        this.id = id;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.settingsName = settingsName;

        // Registering in the constructor means the flags and timers follow the unit's callbacks
        // from the first request on.
        addListener(new LogicListener());
    }

    public float getShowRate() {
        return showRate;
    }

    public String getSettingsName() {
        return settingsName;
    }

    public void hideAd(boolean completedBannerAdDisplayCycle) {
        if (adUnit.isVisible()) {
            log.debug("[ -- Hiding %s -- ]", id);
            adUnit.hideAd(completedBannerAdDisplayCycle);
        }
    }

    public void showAd() {
        pendingAd = false;
        // Logs only when the unit was hidden, but showAd is forwarded to the unit every time.
        if(!this.adUnit.isVisible()){
            log.debug("[ -- Showing %s -- ]", id);
        }
        adUnit.showAd();
    }

    public void destroyAd() {
        // The flags are cleared before the teardown calls, so they stay cleared even if abort,
        // destroy or recycling throws; any such exception is logged and swallowed.
        try {
            pendingRequest = false;
            pendingAd = false;
            adUnit.abortAdRequest();
            adUnit.destroy();
            adUnit.getView().recycle();
        } catch (Exception e) {
            log.debug("destroyAd: Failed destroying ad for " + id, e);
        }
    }

    public void pause() {
        this.adUnit.pause();
        // Dropping the events means a callback arriving after pause ends nothing, because
        // logTimedEvent skips null events.
        this.startToError = null;
        this.startToLoaded = null;
        this.startToErrorMediated = null;
        this.startToLoadedMediated = null;
    }

    public void resume() {
        this.adUnit.resume();
    }

    public void requestAd() {
        // Timers start before the request is issued, so a callback made during adUnit.requestAd
        // already finds them set.
        createProviderTimedEvents();
        try {
            pendingRequest = true;
            requestTimeMillis = Clock.now();
            adUnit.requestAd();
        } catch (Exception e) {
            log.debug("requestAd: Failed requesting ad for " + id, e);
            // The exception is reported to the unit as an ad failure instead of being rethrown, so
            // callers of requestAd never see it.
            adUnit.simulateAdFailure("requestAd failed immediately - " + e.toString());
        }
    }

    public boolean hasPendingAd() {
        return pendingAd;
    }

    public boolean hasPendingRequest() {
        if (!this.pendingRequest) {
            return false;
        }

        // The comparison is strict: a request exactly 45000 ms old still counts as pending.
        boolean hasTimedOut = (Clock.now() - requestTimeMillis) > REQUEST_TIMEOUT_MILLIS;

        if (hasTimedOut) {
            // The request has been pending too long: give up on it
            this.pendingRequest = false;
            log.warn("Aborting request for ad unit '" + this.id + "'");
            try {
                // Only RuntimeException is caught here; the flag is already cleared whether or not
                // the abort succeeds.
                this.adUnit.abortAdRequest();
            } catch (RuntimeException exception) {
                log.debug("Error aborting request for ad unit '" + this.id + "'", exception);
            }
        }

        return this.pendingRequest;
    }

    public String getAdUnitId() {
        return id;
    }

    public int getSoftTimeoutSeconds() {
        return softTimeoutSeconds;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return adUnit.getMediatedAdType();
    }

    @Override
    public void addListener(IBannerAdUnitListener value) {
        adUnit.addListener(value);
    }

    @Override
    public int getDisplayTimeSeconds() {
        return adUnit.getDisplayTimeSeconds();
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        return adUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override
    public boolean showDuringStartup() {
        return adUnit.showDuringStartup();
    }

    @Override
    public String getSearchModifier() {
        return adUnit.getSearchModifier();
    }

    private void createProviderTimedEvents() {
        String settingName = getSettingsName();
        UsageLogger logger = BaseApplication.getAnalytics();
        this.startToLoaded = createTimedEvent(logger, settingName, START_TO_LOAD_EVENT_NAME);
        this.startToError = createTimedEvent(logger, settingName, START_TO_ERROR_EVENT_NAME);
    }

    /**
     * Every event shares the fixed category; the settings name, possibly with a mediated provider
     * suffix, is passed as the second field.
     */
    private static UsageEvent createTimedEvent(UsageLogger logger, String category, String name) {
        UsageEvent timedEvent = new UsageEvent(BANNER_PROVIDER_TIMED_EVENT_CATEGORY, category, name);
        logger.startTimedEvent(timedEvent);
        return timedEvent;
    }

    private static void logTimedEvent(UsageLogger logger, UsageEvent timedEvent) {
        // Null means the pair was already ended or discarded by pause, so nothing is logged twice.
        if (timedEvent != null) {
            logger.endTimedEvent(timedEvent);
        }
    }

    private class LogicListener extends SimpleBannerAdUnitListener {
        @Override
        public void onReceivedAd() {
            pendingAd = true;
            pendingRequest = false;
            logTimedEvent(BaseApplication.getAnalytics(), startToLoaded);
            // Clearing both retires the pair, so the unused error timer is dropped rather than
            // logged.
            startToLoaded = startToError = null;
        }

        @Override
        public void onAdFailure(String message) {
            pendingAd = false;
            pendingRequest = false;
            logTimedEvent(BaseApplication.getAnalytics(), startToError);
            startToLoaded = startToError = null;
        }

        @Override
        public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String mediatedName, AdStatus status) {
            // The superclass handling runs first, before the timers are updated.
            super.onUpdateMediatedProviderStatus(mediatedAdType, mediatedName, status);
            
            UsageLogger logger = BaseApplication.getAnalytics();
            switch (status.getType()) {
                case REQUESTING: 
                    createMediatedProviderTimedEvents(mediatedAdType, mediatedName);
                    break;
                case RECEIVED:
                    logTimedEvent(logger, startToLoadedMediated);
                    startToLoadedMediated = startToErrorMediated = null;
                    break;
                case FAILED:
                    logTimedEvent(logger, startToErrorMediated);
                    startToLoadedMediated = startToErrorMediated = null;
                    // After a mediated provider fails, the outer provider timers restart, so the
                    // outer load or error time is measured from this failure rather than from the
                    // original requestAd.
                    createProviderTimedEvents();
                    break;
            }
        }
        
        private void createMediatedProviderTimedEvents(Class<? extends AdUnitConfiguration> mediatedAdType, String mediatedName) {
            // For example, settings name "Banner" and mediatedName "X" give category "Banner(X)";
            // an empty or null name is replaced by the provider name looked up from the ad type.
            String category = getSettingsName() + "(" + (TextUtils.isEmpty(mediatedName) ? AdUnitConfiguration.getProviderName(mediatedAdType) : mediatedName) + ")";
            UsageLogger logger = BaseApplication.getAnalytics();
            startToLoadedMediated = createTimedEvent(logger, category, START_TO_LOAD_EVENT_NAME);
            startToErrorMediated = createTimedEvent(logger, category, START_TO_ERROR_EVENT_NAME);
        }
    }
}
