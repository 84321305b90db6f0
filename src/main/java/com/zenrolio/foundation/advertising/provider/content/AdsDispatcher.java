/*
 * Keeps one ad unit loading or loaded at a time and serves show requests from it, falling back to
 * an expired unit and then to an optional static unit. A single timer slot drives the cycle:
 * loadAd arms a load timeout, onLoad swaps it for an expiry timer, expiry moves the fresh unit
 * into expiredAdUnit and reloads, and a dismissal or error schedules the next load. While paused,
 * any timer being scheduled is parked in savedAction with an absolute due time, and resume re-arms
 * it with the time that remains. Unit callbacks reach this class through AdUnitListener and are
 * passed back to the unit, so its show listener hears them.
 */
package com.zenrolio.foundation.advertising.provider.content;

import actions.Action;

import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;
import com.zenrolio.foundation.time.Clock;

public abstract class AdsDispatcher<TAdUnit extends ContentAdUnit, TAdUnitFactory extends ContentAdUnitFactory<TAdUnit>> implements AdUnitListener<TAdUnit> {
	
	private static final int DEFAULT_RETRY_DELAY_SECONDS = 15;
	private static final int DEFAULT_TIMEOUT_SECONDS = 30;
	/**
	 * A load times out only if the unit's last heartbeat is older than timeoutSeconds minus this
	 * slop, which is 25 seconds with the default of 30.
	 */
	private static final int TIMEOUT_SLOP_SECONDS = 5;
	/**
	 * Age limit, measured from load time, after which a held expired ad is dropped on resume.
	 */
	private static final int DEFAULT_BACKGROUND_EXPIRE_SECONDS = 60 * 60 * 12; // 12 hours
	private static final int DEFAULT_EXPIRE_SECONDS = 60 * 5; // 5 minutes
	/**
	 * A NO_FILL that arrives within this many milliseconds of the load request is stored as
	 * AD_THROTTLED.
	 */
	private static final int THROTTLING_THRESHOLD_MS = 750;

	private final TAdUnitFactory adUnitFactory;
	private final boolean showStaticAdUnit;
	private final ExecutionContext executionContext;
	protected final Logger log;
	protected final UsageLogger usageLogger;

	/**
	 * True once a fresh ad has loaded, or while a held expired ad can still be shown; isAdLoaded
	 * also counts a loaded static unit.
	 */
	private boolean adLoaded;
	/**
	 * Start time of the latest load request, read only for the throttling check in onError.
	 */
	private long loadAdRequestTime;

	private int retryDelaySeconds;
	private int timeoutSeconds;
	private int expireSeconds;

	private boolean isPaused;

	/**
	 * Timer parked while paused, together with the absolute clock time it was due; resume re-arms
	 * it.
	 */
	private PendingAction savedAction;
	private long savedActionTargetExecutionTimeMillis;

	/**
	 * The one timer scheduled on the execution context; scheduling another cancels this first, so
	 * load timeout, expiry and reload never run side by side.
	 */
	private PendingAction pendingAction;
	private final PendingAction startLoadingAdAction;
	private final PendingAction expireCurrentAdAction;
	private final PendingAction loadTimeoutAction;

	/**
	 * Fresh unit handed to the latest showAd caller, cleared on dismiss or on its own error.
	 */
	protected TAdUnit currentAdUnit;
	/**
	 * Unit being loaded or already loaded; this dispatcher is its listener.
	 */
	protected TAdUnit adUnit;
	/**
	 * Fallback unit from the factory, created once and then kept.
	 */
	protected TAdUnit staticAdUnit;
	/**
	 * Previous fresh unit after expiry, still showable until it is dismissed, replaced by a new
	 * load, or too old on resume.
	 */
	protected TAdUnit expiredAdUnit;

	/**
	 * Error from the latest failed load, cleared by onLoad; showAd uses it to explain why nothing
	 * can be shown.
	 */
	protected DetailedError lastAdRequestError;

	protected AdsDispatcher(TAdUnitFactory adUnitFactory, boolean showStaticAdUnit, ExecutionContext executionContext, Logger log) {
		this.adUnitFactory = adUnitFactory;
		this.showStaticAdUnit = showStaticAdUnit;
		this.executionContext = executionContext;
		this.log = log;

		usageLogger = BaseApplication.getAnalytics();

		setRetryDelaySeconds(DEFAULT_RETRY_DELAY_SECONDS);
		setTimeoutSeconds(DEFAULT_TIMEOUT_SECONDS);
		setExpireSeconds(DEFAULT_EXPIRE_SECONDS);

		// Three reusable timers, each wrapping one private step so it can be scheduled, cancelled
		// or parked.
		startLoadingAdAction = new PendingAction("startLoading") {
			@Override
			public void Invoke() {
				loadAd();
			}
        };

		expireCurrentAdAction = new PendingAction("expireCurrent") {
			@Override
			public void Invoke() {
				expireAd();
			}
        };

		loadTimeoutAction = new PendingAction("loadTimeout") {
			@Override
			public void Invoke() {
				loadAdTimeout();
			}
        };
	}

	/**
	 * Zero selects the default; any other value is stored as given.
	 */
	public void setTimeoutSeconds(int seconds) {
		timeoutSeconds = seconds == 0 ? DEFAULT_TIMEOUT_SECONDS : seconds;
	}

	public void setRetryDelaySeconds(int seconds) {
		retryDelaySeconds = seconds == 0 ? DEFAULT_RETRY_DELAY_SECONDS : seconds;
	}

	/**
	 * Zero restores the five-minute default, and a negative value turns expiry off, because onLoad
	 * arms the expiry timer only when this is positive.
	 */
	public void setExpireSeconds(int seconds) {
		expireSeconds = seconds == 0 ? DEFAULT_EXPIRE_SECONDS : seconds;
	}

	public void pause() {
		usageLogger.logUserActivity(String.format("%s.pause", getClass().getSimpleName()));

		log.debug("AdsDispatcher.pause");

		isPaused = true;
	}

	public void resume() {
		usageLogger.logUserActivity(String.format("%s.resume", getClass().getSimpleName()));

		log.debug("AdsDispatcher.resume");

		isPaused = false;

		// Drops a held expired ad once more than twelve hours have passed since its recorded load
		// time.
		if (expiredAdUnit != null) {
			if (expiredAdUnit.isExpired(DEFAULT_BACKGROUND_EXPIRE_SECONDS))
				expiredAdUnit = null;
		}

		if (savedAction != null) {
			// Remaining delay from the saved due time, floored at zero: an action due 10,000 ms
			// after pause and resumed 4,000 ms later runs in 6 seconds, while an overdue one runs
			// at once.
			float delaySeconds = Math.max(0, (savedActionTargetExecutionTimeMillis - Clock.currentTimeMillis()) / 1000f );

			// isPaused is already false here, so this schedules on the execution context instead
			// of parking the action again.
			schedulePendingAction(savedAction, delaySeconds);
			savedAction = null;
		}
	}

	protected boolean isPaused() {
		return isPaused;
	}

	public void start() {
		loadAd();
	}

	public boolean isAdLoaded() {
		return adLoaded || (staticAdUnit != null && staticAdUnit.isAdLoaded());
	}

	protected void loadAd() {
		// While paused, schedulePendingAction parks this one-second retry, so the load runs soon
		// after resume.
		if (isPaused) {
			schedulePendingAction(startLoadingAdAction, 1);
			return;
		}

		// The static unit is created and loaded only on a load that finds none; its listener
		// ignores load and passes display, dismiss and error straight to that unit's show listener
		// without touching dispatcher state.
		if (staticAdUnit == null) {
			staticAdUnit = createStaticAdUnit();
			if (staticAdUnit != null) {
				staticAdUnit.setAdUnitListener(new AdUnitListener() {

					@Override
					public void onLoad(ContentAdUnit adUnit) {
					}

					@Override
					public void onDisplay(ContentAdUnit adUnit) {
						adUnit.onDisplay(createAdInfoFromAdUnit((TAdUnit) adUnit));
					}

					@Override
					public void onDismiss(ContentAdUnit adUnit) {
						adUnit.onDismiss(createAdInfoFromAdUnit((TAdUnit) adUnit));
					}

					@Override
					public void onError(ContentAdUnit adUnit, AdError error) {
						adUnit.onError(error.getMessage(), createAdInfoFromAdUnit((TAdUnit) adUnit));
					}
				});
				staticAdUnit.loadAd();
			}
		}

		// A held expired ad still counts as loaded while its replacement loads.
		adLoaded = expiredAdUnit != null;

		cancelPendingAction();

		if (adUnit != null) {
			if (adUnit.isActive())
				log.error("Attempting to load next Ad while previous is being displayed!");

			// The listener is detached before destroying, so late callbacks from the old unit
			// never reach this dispatcher.
			adUnit.setAdUnitListener(null);
			adUnit.destroyAd();

			adUnit = null;
		}

		adUnit = createAdUnit();
		adUnit.setAdUnitListener(this);

		float timeout = timeoutSeconds;
		// Armed before the request; onLoad or onError later cancels or replaces it.
		schedulePendingAction(loadTimeoutAction, timeout);

		// Recorded just before the request so that even a NO_FILL reported during loadAd is
		// measured against it.
		loadAdRequestTime = Clock.currentTimeMillis();
		adUnit.loadAd();
	}

	/**
	 * Tries the fresh loaded unit, then the held expired unit, then a loaded static unit, and
	 * shows the first one available; a unit already active sends "already being shown" to this
	 * listener instead. With none available, the listener gets an error naming the last failed
	 * unit, or the current unit, or EmptyInfo.
	 */
	public void showAd(OnAdShowListener listener) {
		if (listener == null)
			throw new NullPointerException("Listener cannot be null");

		if (adUnit != null && adUnit.isAdLoaded()) {
			if (adUnit.isActive()) {
				log.error("Another caller is attempting to show the same ad!");
				listener.onError("Ad is already being shown", createAdInfoFromAdUnit(adUnit));
				return;
			}

			usageLogger.logUserActivity(String.format("%s.showAd(%s)", getClass().getSimpleName(), adUnit.getMediatedAdName()));

			// Only a fresh show is tracked in currentAdUnit; expired and static shows leave it
			// unchanged.
			currentAdUnit = adUnit;

			adUnit.setAdShowListener(listener);
			adUnit.showAd();
		} else if (expiredAdUnit != null) {
			if (expiredAdUnit.isActive()) {
				log.error("Another caller is attempting to show the same (expired) ad!");
				listener.onError("Ad is already being shown", createAdInfoFromAdUnit(expiredAdUnit));
				return;
			}

			usageLogger.logUserActivity(String.format("%s.showExpiredAd(%s)", getClass().getSimpleName(), expiredAdUnit.getMediatedAdName()));
			log.warn("Showing expired ad (still loading new one)");

			expiredAdUnit.setAdShowListener(listener);
			expiredAdUnit.showAd();
		} else if (staticAdUnit != null && staticAdUnit.isAdLoaded()) {
			if (staticAdUnit.isActive()) {
				log.error("Another caller is attempting to show the same (expired) ad!");
				listener.onError("Ad is already being shown", createAdInfoFromAdUnit(staticAdUnit));
				return;
			}

			usageLogger.logUserActivity(String.format("%s.showStaticAd(%s)", getClass().getSimpleName(), staticAdUnit.getName()));

			staticAdUnit.setAdShowListener(listener);
			staticAdUnit.showAd();
		} else {
			AdInfo adInfo;
			String errorMessage;
			if (lastAdRequestError != null) {
				// Built from the saved error, so the name is that of the unit that failed, with
				// hash 0.
				adInfo = new AdInfo(lastAdRequestError.getAdUnitName(), false, 0);
				errorMessage = "Ad is not loaded yet (" + lastAdRequestError.getError().getMessage() + ")";
			} else {
				adInfo = adUnit != null ? createAdInfoFromAdUnit(adUnit) : AdInfo.EmptyInfo;
				errorMessage = "Ad is not loaded yet (no errors yet)";
			}

			listener.onError(errorMessage, adInfo);
		}
	}

	/**
	 * Replaces whatever timer is pending; the delay is truncated to whole milliseconds, so 1.5 s
	 * becomes 1500 ms. While paused, the action is parked instead, and a later call overwrites an
	 * earlier parked one.
	 */
	private void schedulePendingAction(PendingAction pendingAction, float delaySeconds) {
		cancelPendingAction();

		int delayMillis = (int) (delaySeconds * 1000);

		if (isPaused) {
			this.savedAction = pendingAction;
			savedActionTargetExecutionTimeMillis = delayMillis + Clock.currentTimeMillis();
		} else {
			this.pendingAction = pendingAction;
			executionContext.scheduleAction(pendingAction, delayMillis);
		}
	}

	private void cancelPendingAction() {
		if (pendingAction != null) {
			executionContext.cancelAction(pendingAction);
			pendingAction = null;
		}
	}

	/**
	 * Moves the fresh unit into expiredAdUnit and starts a new load; if the old expired ad is on
	 * screen it is kept, and the fresh unit, left in adUnit, is destroyed by loadAd.
	 */
	private void expireAd() {
		if (expiredAdUnit != null && expiredAdUnit.isActive()) {
			log.warn("Currently loaded ad expired while displaying previous expired ad... discarding it.");
		} else {
			adUnit.expire();
			expiredAdUnit = adUnit;
			adUnit = null;
		}

		loadAd();
	}

	private void clearExpiredAd() {
		if (expiredAdUnit != null) {
			// Detaching stops the dropped unit from calling back into this dispatcher.
			expiredAdUnit.setAdUnitListener(null);
			expiredAdUnit = null;
		}
	}

	/**
	 * Reloads only if the unit has been silent for longer than timeoutSeconds minus the slop, and
	 * otherwise re-arms for the rest of the time. With 30 seconds and a heartbeat 12,000 ms ago,
	 * 12,000 is not above 25,000, so it waits 30 - 12 = 18 seconds more.
	 */
	private void loadAdTimeout() {
		int timeSinceLastHeartbeatMilliseconds = adUnit.getTimeSinceLastHeartbeatMilliseconds();
		if (timeSinceLastHeartbeatMilliseconds > (timeoutSeconds - TIMEOUT_SLOP_SECONDS) * 1000) {
			log.warn("Timed out attempting to load ad for %s (%08X)", adUnit.getName(), adUnit.hashCode());
			loadAd();
		} else {
			int delaySeconds =  timeoutSeconds - timeSinceLastHeartbeatMilliseconds / 1000;
			schedulePendingAction(loadTimeoutAction, delaySeconds);
		}
	}

	/**
	 * Subclasses can override this to change the AdInfo passed in every show listener callback
	 * made from this class.
	 */
	protected AdInfo createAdInfoFromAdUnit(TAdUnit adUnit) {
		return new AdInfo(adUnit);
	}

	private TAdUnit createAdUnit() {
		return adUnitFactory.create();
	}

	/**
	 * Null when static ads are disabled, so loadAd never sets up a static unit.
	 */
	private TAdUnit createStaticAdUnit() {
		return showStaticAdUnit ? adUnitFactory.createStatic() : null;
	}

	@Override
	public void onDisplay(TAdUnit adUnit) {
		// When the fresh unit is shown, cancels its pending timer, so it is neither expired nor
		// timed out while on screen.
		if (adUnit == this.adUnit)
			cancelPendingAction();

		// A unit is active only between showAd and its dismiss or error, so a display outside that
		// window has no show listener to tell.
		if (!adUnit.isActive()) {
			// No-one is listening to this ad unit...
			log.error("Ad being displayed with no listener attached");
		} else {
			adUnit.onDisplay(createAdInfoFromAdUnit(adUnit));
		}
	}

	@Override
	public void onDismiss(TAdUnit adUnit) {
		currentAdUnit = null;
		adLoaded = false;

		// Checked before the unit's onDismiss, which clears the active flag.
		if (!adUnit.isActive()) {
			// No one is listening...
			log.error("Ad being dismissed with no listener attached");
		} else {
			adUnit.onDismiss(createAdInfoFromAdUnit(adUnit));
		}

		// If no expired ad is held, a new load starts in one second; otherwise the held expired ad
		// is dropped, and the loaded flag shows whether the fresh unit has finished loading in the
		// meantime.
		if (expiredAdUnit == null) {
			schedulePendingAction(startLoadingAdAction, 1);
		} else {
			clearExpiredAd();
			adLoaded = this.adUnit != null && this.adUnit.isAdLoaded();
		}
	}

	@Override
	public void onLoad(TAdUnit adUnit) {
		// Cancel timeout
		adUnit.setAdLoadedTime(Clock.currentTimeMillis());
		cancelPendingAction();

		// An expired ad still on screen is kept so its dismissal can be handled; otherwise it is
		// dropped now that a fresh ad is ready.
		if (expiredAdUnit != null && expiredAdUnit.isActive()) {
			log.warn("Received new ad while displaying expired ad.");
		} else {
			clearExpiredAd();
		}

		if (expireSeconds > 0) {
			schedulePendingAction(expireCurrentAdAction, expireSeconds);
		}

		adLoaded = true;
		lastAdRequestError = null;
	}

	@Override
	public void onError(TAdUnit adUnit, AdError error) {
		// Cleared only when the failing unit is the one last shown as fresh.
		if (currentAdUnit == adUnit)
			currentAdUnit = null;

		usageLogger.logUserActivity(String.format("%s.onError: %s", getClass().getSimpleName(), error.getMessage()));

		String adUnitName = adUnit.getMediatedAdName();

		if (!adUnit.isActive()) {
			// No-one is listening to this ad unit...
			log.info("Error in ad '%s' (%08X)", adUnitName, adUnit.hashCode());
		} else {
			adUnit.onError(error.getMessage(), createAdInfoFromAdUnit(adUnit));
		}

		cancelPendingAction();
		// Any error reported here, from loading or from showing, schedules a new load after
		// retryDelaySeconds and replaces a pending timeout or expiry timer.
		schedulePendingAction(startLoadingAdAction, retryDelaySeconds);

		// A NO_FILL 300 ms after the request is below 750 and is stored as AD_THROTTLED, while one
		// at 900 ms stays NO_FILL; the time is measured from the latest load request, whichever
		// unit reports the error.
		boolean throttled = (error == AdError.NO_FILL && (Clock.currentTimeMillis() - loadAdRequestTime) < THROTTLING_THRESHOLD_MS);

		lastAdRequestError = new DetailedError(adUnitName, throttled ? AdError.AD_THROTTLED : error);
	}

   /**
    * Action with a name, so the three timers can be told apart; each instance is reused every time
    * it is scheduled.
    */
   private static abstract class PendingAction extends Action {
      private final String actionName;

      PendingAction(String actionName) {
         this.actionName = actionName;
      }

      public String getName() {
         return actionName;
      }
   }
}
