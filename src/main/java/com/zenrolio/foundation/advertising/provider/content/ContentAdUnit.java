/*
 * Base for a single ad network unit, which tracks load time, heartbeat, expiry and whether a show
 * is in progress. Subclasses implement internalLoadAd and internalShowAd and report outcomes
 * through the notify methods, which log and pass the unit to its AdUnitListener. That listener,
 * such as AdsDispatcher, calls back into onDisplay, onDismiss or onError here, which relay AdInfo
 * to the OnAdShowListener set for the current show.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.time.Clock;

public abstract class ContentAdUnit implements AdStatusListener, IContentAdUnit, OnAdShowListener {

	private final Logger log;
	/**
	 * Set by loadAd and by subclasses that call updateHeartbeat; the dispatcher's load timeout
	 * reads it.
	 */
	private long lastHeartbeatTimeMillis;
	/**
	 * Zero until setAdLoadedTime is called, and isExpired(seconds) is false while it is zero.
	 */
	private long adLoadedTime;
	private AdStatusListener adStatusListener;
	protected AdUnitListener adUnitListener;
	private OnAdShowListener adShowListener;

	/**
	 * Set by expire and never cleared in this class.
	 */
	private boolean expired;
	/**
	 * True from showAd until onDismiss or onError; the dispatcher reads it to refuse a second show
	 * and to know whether a show listener is waiting.
	 */
	private boolean active;

	protected ContentAdUnit(Logger log) {
		this.log = log;
	}

	public void expire() {
		expired = true;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setAdLoadedTime(long adLoadedTime) {
		this.adLoadedTime = adLoadedTime;
	}

	/**
	 * Whole seconds of age must exceed the limit: loaded 301,500 ms ago with a 300 s limit gives
	 * 301 > 300, true, while 300,900 ms gives 300, false.
	 */
	public boolean isExpired(int seconds) {
		return seconds > 0 &&
            adLoadedTime > 0 &&
            ((Clock.currentTimeMillis() - adLoadedTime) / 1000) > seconds;
	}

	public int getTimeSinceLastHeartbeatMilliseconds() {
		return (int)(Clock.currentTimeMillis() - lastHeartbeatTimeMillis);
	}

	protected void updateHeartbeat() {
		lastHeartbeatTimeMillis = Clock.currentTimeMillis();
	}

	public void setAdShowListener(OnAdShowListener listener) {
		adShowListener = listener;
	}

   @Override
   public void onDisplay(AdInfo adInfo) {
      if (adShowListener != null)
         adShowListener.onDisplay(adInfo);
   }

   @Override
   public void onDismiss(AdInfo adInfo) {
      if (adShowListener != null)
         adShowListener.onDismiss(adInfo);

      // The show ends here, and active is cleared only after the listener has been told.
      active = false;
   }

   @Override
   public void onError(String msg, AdInfo adInfo) {
      if (adShowListener != null)
         adShowListener.onError(msg, adInfo);

      active = false;
   }

	public void setAdStatusListener(AdStatusListener listener) {
		this.adStatusListener = listener;
	}

	@Override
	public void onStatusUpdate(String adName, AdStatus adStatus) {
		if (adStatusListener != null)
			adStatusListener.onStatusUpdate(adName, adStatus);
	}

	public boolean isActive() {
		return active;
	}

   @Override
   public abstract void destroyAd();

   @Override
   public void loadAd() {
      log.info("Starting ad request");
      // Starting the heartbeat at request time gives the load timeout its baseline.
      updateHeartbeat();
      this.internalLoadAd();
   }

   @Override
   public void showAd() {
      // Marked active before the subclass shows, so a display callback made during the call
      // already finds an active unit.
      this.active = true;
      this.internalShowAd();
   }

	protected abstract void internalLoadAd();

	protected abstract void internalShowAd();

	@Override
	public abstract boolean isAdLoaded();

	public abstract String getName();

	public void setAdUnitListener(AdUnitListener adUnitListener) {
		this.adUnitListener = adUnitListener;
	}

	@Override
	public void notifyDisplayed() {
		log.info("Displaying ad for " + getName());

		// The listener is null after the dispatcher detaches a replaced or dropped unit, and then
		// the event is only logged.
		if (adUnitListener != null) {
			adUnitListener.onDisplay(this);
		}
	}

	@Override
	public void notifyDismissed() {
		log.info("Ad dismissed " + getName());

		if (adUnitListener != null) {
			adUnitListener.onDismiss(this);
		}
	}

	@Override
	public void notifyLoaded() {
		log.info("Ad loaded " + getName());

		if (adUnitListener != null) {
			adUnitListener.onLoad(this);
		}
	}

	@Override
	public void notifyFailed(AdError error) {
		log.info("Error in " + getName() + ". " + error.getMessage());

		if (adUnitListener != null) {
			adUnitListener.onError(this, error);
		}
	}

	public void notifyUserEarnedReward() {
		log.info("Reward earned in " + getName());

		if (adUnitListener != null) {
			adUnitListener.onUserEarnedReward(this);
		}
	}

	/**
	 * Defaults to getName; it is the name used in AdInfo and in the dispatcher's error records.
	 */
	public String getMediatedAdName() {
		return getName();
	}

	public boolean isStatic() {
		return false;
	}
}
