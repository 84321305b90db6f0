/*
 * Keeps an interstitial ad loaded for the app through a single process-wide instance. Each ad unit
 * comes from the factory and is wrapped in a container whose callbacks route to the handle
 * methods. After expireSeconds a loaded ad moves to an expired slot, where it can still be shown
 * while its replacement loads. schedulePendingAction keeps one timed action (load timeout, retry
 * or expiry) pending at a time; while paused, it saves that action with its due time, and resume
 * reschedules it. initializeWithoutStart must run before getInstance returns an object, and start
 * begins the first load.
 */
package com.zenrolio.foundation.advertising.provider;

import a.a_2;

import com.zenrolio.foundation.a.i;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.l.b;

public class InterstitialAds {

    public interface OnAdShowListener {

        /**
         * Called when the ad cannot be shown or an error occurs while it is being shown.
         */
        void onError(String errorMessage);

        /**
         * Called when that specific instance of the ad is displayed.
         */
        void onDisplay();

        /**
         * Called when that specific instance of the ad becomes hidden (next ad might still be loaded).
         */
        void onDismiss();
    }

    public interface AdUnitFactory {

        BaseInterstitialAdUnit create();
    }

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;
    private static final int DEFAULT_RETRY_DELAY_SECONDS = 15;
    private static final int DEFAULT_EXPIRE_SECONDS = 5 * 60;
    private static final int TIMEOUT_SLOP_SECONDS = 5;
    private static final int THROTTLING_THRESHOLD_MS = 750;
    private static final f log = h.b("InterstitialAds");

    public static final OnAdShowListener NullOnAdShowListener = new OnAdShowListener() {

        @Override
        public void onDisplay() {
        }

        @Override
        public void onError(String errorMessage) {
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Wraps one ad unit and tags its callbacks with this container, so the handlers can tell the
     * current ad from the expired one. A non-null adShowListener marks the ad as claimed by a
     * caller from showAd until its dismissal or error.
     */
    private class InterstitialAdUnitContainer {

        private final BaseInterstitialAdUnit interstitialAdUnit;

        private OnAdShowListener adShowListener;

        public InterstitialAdUnitContainer(BaseInterstitialAdUnit interstitialAdUnit) {
            this.interstitialAdUnit = interstitialAdUnit;
            this.interstitialAdUnit.setListener(new InterstitialAdUnitListener() {

                @Override
                public void onDisplay() {

                    handleOnDisplayInterstitial(InterstitialAdUnitContainer.this);
                }


                @Override
                public void onDismiss() {

                    handleOnDismissInterstitial(InterstitialAdUnitContainer.this);
                }


                @Override
                public void onLoad() {

                    handleOnLoadInterstitial(InterstitialAdUnitContainer.this);
                }


                @Override
                public void onError(Error error) {

                    handleOnErrorInterstitial(InterstitialAdUnitContainer.this, error);
                }
            });
        }


        public BaseInterstitialAdUnit getAdUnit() {
            return interstitialAdUnit;
        }


        public boolean isAdLoaded() {
            return interstitialAdUnit.isAdLoaded();
        }


        public OnAdShowListener getAdShowListener() {
            return adShowListener;
        }


        /**
         * The listener is stored before the unit's showAd, so callbacks fired synchronously from
         * the unit already find it.
         */
        public void showAd(OnAdShowListener adShowListener) {
            this.adShowListener = adShowListener;
            interstitialAdUnit.showAd();
        }


        public void cancel() {
            // The listener is detached first, so callbacks the unit raises during or after cancel
            // go to the no-op listener instead of the outer handlers.
            interstitialAdUnit.setListener(null);
            interstitialAdUnit.cancel();
        }


        public void resetShowListener() {
            adShowListener = null;
        }


        public void loadAd() {
            interstitialAdUnit.loadAd();
        }
    }

    @Deprecated
    public static void cleanForUnitTesting() {
        instance = null;
    }

    /**
     * Only the first call creates the instance; later calls log and return it unchanged, ignoring
     * their factory and context, and updateFactory is the way to swap the factory. No load begins
     * until start is called.
     */
    public static InterstitialAds initializeWithoutStart(AdUnitFactory factory,
            com.zenrolio.foundation.f.c.a.a_2 executionContext) {
        if (instance == null) {
            instance = new InterstitialAds(factory, executionContext);
        } else {
            log.d("Attempting to re-initialize interstitial ads!");
        }
        return instance;
    }

    private final com.zenrolio.foundation.f.c.a.a_2 executionContext;
    private final i usageLogger;

    private AdUnitFactory adUnitFactory;
    private int timeoutSeconds;
    private int retryDelaySeconds;
    private int expireSeconds;
    private long loadAdRequestTime;
    private boolean isPaused;
    private a_2 savedAction;
    /**
     * Holds the c.a_2.a() reading at which savedAction was due, kept as a float so resume computes
     * a fractional delay in seconds.
     */
    private float savedActionTargetExecutionTimeMillis;
    /**
     * True when some ad can be shown: set on load, taken from the expired slot when a new load
     * starts, and cleared on dismissal.
     */
    private boolean adLoaded;

    private InterstitialAds(AdUnitFactory adUnitFactory, com.zenrolio.foundation.f.c.a.a_2 executionContext) {
        this.adUnitFactory = adUnitFactory;
        this.executionContext = executionContext;

        setRetryDelaySeconds(DEFAULT_RETRY_DELAY_SECONDS);
        setTimeoutSeconds(DEFAULT_TIMEOUT_SECONDS);
        setExpireSeconds(DEFAULT_EXPIRE_SECONDS);

        usageLogger = b.f().e();

        startLoadingAdAction = new a_2() {

            @Override
            public void Invoke() {
                loadAd();
            }
        };

        expireCurrentAdAction = new a_2() {

            @Override
            public void Invoke() {
                expireAd();
            }
        };

        loadTimeoutAction = new a_2() {

            @Override
            public void Invoke() {
                BaseInterstitialAdUnit adUnit = interstitialAdUnitContainer.getAdUnit();
                int receivedHeartbeatMillisecondsAgo = adUnit.getTimeSinceLastHeartbeatMilliseconds();
                // Times out only when the unit has been silent for longer than timeoutSeconds
                // minus the 5 second slop; with the 30 second default, more than 25000 ms of
                // silence triggers a reload.
                if (receivedHeartbeatMillisecondsAgo > (timeoutSeconds - TIMEOUT_SLOP_SECONDS) * 1000) {
                    usageLogger.a("Timed out attempting to load ad for " + adUnit.getName());
                    log.c("Timed out attempting to load ad for %s", adUnit.getName());
                    loadAd();
                } else {
                    // Otherwise checks again later: with 10000 ms of silence and a 30 second
                    // timeout, the recheck comes after 30 - 10 = 20 seconds, so a unit that keeps
                    // reporting heartbeats is not cut off.
                    int secondsToNextTimeout = timeoutSeconds - receivedHeartbeatMillisecondsAgo / 1000;
                    schedulePendingAction(this, secondsToNextTimeout);
                }
            }
        };
    }

    public void pause() {
        usageLogger.a("InterstitialAds.pause");
        isPaused = true;
    }

    public void resume() {
        usageLogger.a("InterstitialAds.resume");
        isPaused = false;
        if (savedAction != null) {
            // Remaining time until the saved target, divided by 1000 to get seconds and clamped at
            // 0; a target 2500 ms ahead gives 2.5 seconds, and a passed target gives 0.
            float delay = Math.max(0, (savedActionTargetExecutionTimeMillis - com.zenrolio.foundation.c.a_2.a()) / 1000);
            schedulePendingAction(savedAction, delay);
            savedAction = null;
        }
    }

    public void updateFactory(AdUnitFactory factory) {
        adUnitFactory = factory;
    }

    public static InterstitialAds getInstance() {
        return instance;
    }

    public String getMediatedAdType() {
        // Needs a current container, which is null before the first unpaused load; in that case
        // this throws NullPointerException.
        return interstitialAdUnitContainer.getAdUnit().getMediatedAdType();
    }

    public void start() {
        loadAd();
    }

    public void setTimeoutSeconds(int seconds) {
        // Zero selects the default, and any other value, negatives included, is stored as given;
        // the retry and expiry setters below follow the same rule.
        timeoutSeconds = seconds == 0 ? DEFAULT_TIMEOUT_SECONDS : seconds;
    }

    public void setRetryDelaySeconds(int seconds) {
        retryDelaySeconds = seconds == 0 ? DEFAULT_RETRY_DELAY_SECONDS : seconds;
    }

    public void setExpireSeconds(int seconds) {
        // For expiry, 0 gives 300 seconds, while a negative value turns expiry off, because
        // handleOnLoadInterstitial schedules expiry only when expireSeconds is positive.
        expireSeconds = seconds == 0 ? DEFAULT_EXPIRE_SECONDS : seconds;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void showAd(OnAdShowListener adShowListener) {
        if (adShowListener == null)
            throw new NullPointerException("Listener cannot be null");

        // The fresh ad is preferred, and the expired slot is used only when no current ad is
        // loaded; an ad already claimed by another caller is refused with an error rather than
        // shown twice.
        if (interstitialAdUnitContainer != null && interstitialAdUnitContainer.isAdLoaded()) {
            if (interstitialAdUnitContainer.getAdShowListener() != null) {
                log.d("Another caller is attempting to show the same interstitial ad!");
                adShowListener.onError("Ad is already being shown");
            } else {
                usageLogger.a("showAd");
                interstitialAdUnitContainer.showAd(adShowListener);
            }
        } else if (expiredInterstitialAdUnitContainer != null) {
            if (expiredInterstitialAdUnitContainer.getAdShowListener() != null) {
                log.d("Another caller is attempting to show the same (expired) interstitial ad!");
                adShowListener.onError("Ad is already being shown");
            } else {
                usageLogger.a("showAd (expired)");
                log.c("Showing expired interstitial ad (still loading new one)");
                expiredInterstitialAdUnitContainer.showAd(adShowListener);
            }
        } else {
            usageLogger.a("showAd (not loaded)");
            // The message includes the last request error when one is recorded;
            // handleOnLoadInterstitial clears that error on success.
            adShowListener.onError(lastAdRequestError != null ? "Ad is not loaded yet ("
                    + lastAdRequestError.getMessage() + ")" : "Ad is not loaded yet (no errors yet)");
        }
    }

    private InterstitialAdUnitContainer interstitialAdUnitContainer;
    private InterstitialAdUnitContainer expiredInterstitialAdUnitContainer;
    private InterstitialAdUnitListener.Error lastAdRequestError;
    private a_2 pendingAction;
    private final a_2 startLoadingAdAction;
    private final a_2 expireCurrentAdAction;
    private final a_2 loadTimeoutAction;
    private int adRequests;
    private static InterstitialAds instance;


    private void schedulePendingAction(a_2 action, float delaySeconds) {
        cancelPendingAction();
        // Seconds are converted to whole milliseconds by truncation, so 2.5 s becomes 2500 ms.
        int delayMillis = (int) (delaySeconds * 1000);
        // While paused, nothing is handed to the execution context; the action and its due time
        // are kept for resume, replacing any earlier saved action.
        if (isPaused) {
            savedAction = action;
            savedActionTargetExecutionTimeMillis = delayMillis + com.zenrolio.foundation.c.a_2.a();
        } else {
            pendingAction = action;
            executionContext.a(action, delayMillis);
        }
    }


    private void cancelPendingAction() {
        if (pendingAction != null)
            executionContext.b(pendingAction);
    }


    private void loadAd() {
        usageLogger.a("loadAd");

        if (isPaused) {
            // When paused, the load is deferred by one second through startLoadingAdAction, which
            // stays in savedAction until resume.
            schedulePendingAction(startLoadingAdAction, 1);
        } else {
            // Before the new request completes, only an expired ad can be shown, so adLoaded
            // follows that slot.
            adLoaded = expiredInterstitialAdUnitContainer != null;

            cancelPendingAction();
            if (interstitialAdUnitContainer != null && interstitialAdUnitContainer.getAdShowListener() != null) {
                log.d("Attempting to load next interstitial while previous is being displayed!");
            }

            if (interstitialAdUnitContainer != null) {
                usageLogger.a("loadAd - interstitialAdUnit != null");

                // The old unit is cancelled and detached, so its late callbacks cannot reach the
                // handlers once the new unit replaces it.
                interstitialAdUnitContainer.cancel();
                interstitialAdUnitContainer = null;
            }

            createAdUnit();

            float timeout = timeoutSeconds;
            // The timeout is scheduled and the request time recorded before the unit loads. A load
            // or error reported synchronously from loadAd therefore cancels this timeout, and its
            // throttling check is measured against this request.
            schedulePendingAction(loadTimeoutAction, timeout);
            loadAdRequestTime = com.zenrolio.foundation.c.a_2.a();
            adRequests++;
            interstitialAdUnitContainer.loadAd();
        }
    }


    private void expireAd() {
        // An expired ad still being shown must not be overwritten, so the current ad is left in
        // place and the loadAd call below cancels it.
        if (expiredInterstitialAdUnitContainer != null && expiredInterstitialAdUnitContainer.getAdShowListener() != null) {
            log.c("Currently loaded ad expired while displaying previous expired ad... discarding it.");
        } else {
            usageLogger.a("expireAd");
            expiredInterstitialAdUnitContainer = interstitialAdUnitContainer;
            interstitialAdUnitContainer = null;
        }

        loadAd();
    }


    private void createAdUnit() {
        interstitialAdUnitContainer = new InterstitialAdUnitContainer(adUnitFactory.create());
    }

    private void handleOnErrorInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer,
                                           InterstitialAdUnitListener.Error error) {
        usageLogger.a("handleOnErrorInterstitial: " + error.getMessage());
        cancelPendingAction();
        if (interstitialAdUnitContainer.getAdShowListener() != null) {
            interstitialAdUnitContainer.getAdShowListener().onError(error.getMessage());
            interstitialAdUnitContainer.resetShowListener();
        }
        // Any error, including one from the expired container, replaces the cancelled timeout with
        // a fresh load after retryDelaySeconds (15 by default).
        schedulePendingAction(startLoadingAdAction, retryDelaySeconds);
        // A no-fill arriving right after the request is treated as throttling
        boolean throttled = error == InterstitialAdUnitListener.Error.NO_FILL && com.zenrolio.foundation.c.a_2.a()
                - loadAdRequestTime < THROTTLING_THRESHOLD_MS;
        // A NO_FILL 300 ms after the request is recorded as AD_THROTTLED, while one after 900 ms
        // stays NO_FILL; other errors are stored unchanged for showAd's message.
        lastAdRequestError = throttled ? InterstitialAdUnitListener.Error.AD_THROTTLED : error;
    }

    private void handleOnDismissInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer) {
        usageLogger.a("handleOnDismissInterstitial");
        adLoaded = false;
        if (interstitialAdUnitContainer.getAdShowListener() != null) {
            interstitialAdUnitContainer.getAdShowListener().onDismiss();
            interstitialAdUnitContainer.resetShowListener();
        } else {
            log.d("Ad being dismissed with no listener attached");
        }
        // With no expired ad waiting, a new load starts after 1 second. Otherwise the expired
        // container is discarded, and adLoaded follows the current unit, whose load is already
        // running or done.
        if (expiredInterstitialAdUnitContainer == null) {
            usageLogger.a("schedule startLoadingAdAction");
            schedulePendingAction(startLoadingAdAction, 1);
        } else {
            clearExpiredInterstitial();
            adLoaded = this.interstitialAdUnitContainer != null && this.interstitialAdUnitContainer.isAdLoaded();
        }
    }

    private void handleOnDisplayInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer) {
        usageLogger.a("handleOnDisplayInterstitial");
        // Displaying the expired ad keeps the pending action, which belongs to the replacement's
        // load; displaying the current ad cancels its expiry so it is not moved aside while on
        // screen.
        if (interstitialAdUnitContainer != expiredInterstitialAdUnitContainer)
            cancelPendingAction();
        if (interstitialAdUnitContainer.getAdShowListener() != null) {
            interstitialAdUnitContainer.getAdShowListener().onDisplay();
        } else {
            log.d("Ad being displayed with no listener attached");
        }
    }

    private void handleOnLoadInterstitial(InterstitialAdUnitContainer interstitialAdUnitContainer) {
        usageLogger.a("handleOnLoadInterstitial");
        cancelPendingAction();
        // An expired ad still on screen is kept until its dismissal; otherwise the new ad replaces
        // it and the expired one is cancelled.
        if (expiredInterstitialAdUnitContainer != null
                && expiredInterstitialAdUnitContainer.getAdShowListener() != null) {
            log.c("Received new ad while displaying expired interstitial.");
        } else {
            clearExpiredInterstitial();
        }
        // Expiry is scheduled only for positive values, so a negative setExpireSeconds turns it
        // off.
        if (expireSeconds > 0)
        {
            schedulePendingAction(expireCurrentAdAction, expireSeconds);
        }
        adLoaded = true;
        lastAdRequestError = null;
    }

    private void clearExpiredInterstitial() {
        if (expiredInterstitialAdUnitContainer != null) {
            usageLogger.a("clearExpiredInterstitial");
            expiredInterstitialAdUnitContainer.cancel();
            expiredInterstitialAdUnitContainer = null;
        }
    }
}
