/*
 * Forwards ad requests to a manager built in the constructor and passes the manager's results on
 * to every registered listener. requestAdForExternalPlayer must come first: it stores the ad,
 * registers cue points into a time-sorted map shared with the manager, initializes the manager,
 * and makes the weak callback reference that requestAdAt reuses. With a pre-roll the first request
 * is PRE; otherwise listeners hear loaded at once and a MID request follows. Start, pause, resume
 * and release calls pass straight to the manager.
 */
package com.syrodex.sdk.epvast;

import android.content.Context;
import android.util.Log;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EPRFMAdsLoader implements EPAdsLoader {

	interface LoaderCallback {

		void onAdLoaded();

		void onAdError(RFMError error);
	};

	private final String tag = "EPRFMAdsLoader";
	private final List<AdManagerEventListener> listeners = new ArrayList<AdManagerEventListener>(1);
	private WeakReference<LoaderCallback> containerRef;
	/**
	 * Keys sort ascending, so the pre-roll at key 0 comes first; each flag starts false, and the
	 * pre-roll's flag is set true just before its request.
	 */
	private TreeMap<Integer, Boolean> cuePointStates = new TreeMap<Integer, Boolean>();
	private VastAdManager adManager;
	private EPRFMAd ad;

	/**
	 * Kept in a field because the manager gets only a weak reference; without this strong link the
	 * callback could be garbage collected.
	 */
	private LoaderCallback callback = new LoaderCallback() {

		@Override
		public void onAdLoaded() {
			notifyAdLoaded();
		}

		@Override
		public void onAdError(RFMError error) {
			notifyAdError(error);
		}
	};

	public EPRFMAdsLoader(Context context) {
		adManager = new VastAdManager(context);
	}

	private void initAdDisplay(final EPRFMAd ad) {

		try {

			// Any exception here is printed and swallowed, so the request still goes ahead.
			adManager.initController(ad.getAdDisplayContainer(), ad.getContentProgressProvider(), this, cuePointStates);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addAdManagerEventListener(AdManagerEventListener listener) {

		listeners.add(listener);
	}

	@Override
	public void removeAdManagerEventListener(AdManagerEventListener listener) {

		listeners.remove(listener);
	}

	public void start() {
		adManager.startAd();
	}

	private void registerCuePoints(ArrayList<CuePoint> cuePoints) {
		for (int i = 0; i < cuePoints.size(); i++) {

			CuePoint cuePoint = cuePoints.get(i);

			if (cuePoint.getPosition() == CuePoint.Position.PRE_ROLL) {

				/**
				 * Register PRE-ROLL with cuepoint time 0, so that it will always
				 * be first cuepoint in list after sorting.
				 */
				cuePointStates.put(0, false);

			} else if (cuePoint.getPosition() == CuePoint.Position.MID_ROLL) {

				// Mid-roll and post-roll both key on their own time, and a repeated time
				// overwrites one entry, so two cue points at 30 leave a single key.
				cuePointStates.put(cuePoint.getCuePointTime(), false);

			} else {

				cuePointStates.put(cuePoint.getCuePointTime(), false);
			}
		}
	}

	private boolean hasPreRoll() {
		return cuePointStates.containsKey(0);
	}

	@Override
	public void requestAdForExternalPlayer(EPRFMAd ad, ArrayList<CuePoint> cuePoints) {

		if (ad == null) {
			Log.e(tag, "EPRFMAd object is null!!!");
			return;
		}

		this.ad = ad;

		// Register the given cue points, if any
		if ((cuePoints != null && cuePoints.size() > 0)) {

			registerCuePoints(cuePoints);

		} else {

			// Null or empty input becomes one pre-roll, stored under key 0.
			cuePoints = new ArrayList<CuePoint>();
			cuePoints.add(new CuePoint(CuePoint.Position.PRE_ROLL));
			registerCuePoints(cuePoints);
		}

		initAdDisplay(ad);

		containerRef = new WeakReference<LoaderCallback>(callback);
		if (hasPreRoll()) {

			// Mark the pre-roll cue point in cuePointStates
			cuePointStates.put(0, true);
			adManager.requestAd(RFMAdRequest.VastAdPosition.PRE, containerRef, ad);

		} else {

			notifyAdLoaded();
			adManager.requestAd(RFMAdRequest.VastAdPosition.MID, containerRef, ad);
		}

	}

	/**
	 * Uses the ad and weak callback stored by requestAdForExternalPlayer; both stay null until
	 * that method runs.
	 */
	void requestAdAt(RFMAdRequest.VastAdPosition adPosition) {

		adManager.requestAd(adPosition, containerRef, ad);
	}

	private void notifyAdLoaded() {
		for (final AdManagerEventListener listener : listeners) {
			listener.onAdLoaded();
		}
	}

	void notifyAdError(RFMError error) {
		for (final AdManagerEventListener listener : listeners) {
			listener.onAdError(error);
		}
	}

	void notifyPauseContent() {
		for (final AdManagerEventListener listener : listeners) {
			listener.onPauseContent();
		}
	}

	void notifyResumeContent() {
		for (final AdManagerEventListener listener : listeners) {
			listener.onResumeContent();
		}
	}

	void notifyAdPaused() {
		for (final AdManagerEventListener listener : listeners) {
			listener.onAdPaused();
		}
	}

	void notifyAdResumed() {
		for (final AdManagerEventListener listener : listeners) {
			listener.onAdResumed();
		}
	}

	public void pause() {
		adManager.pauseAd();
	}

	public void resume() {
		adManager.resumeAd();
	}

	@Override
	public void contentComplete() {
		adManager.releaseAd();
	}

	@Override
	public void destroy() {
		// Same as contentComplete: both just release the ad through the manager.
		adManager.releaseAd();
	}
}
