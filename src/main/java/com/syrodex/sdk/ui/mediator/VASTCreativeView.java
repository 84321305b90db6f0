package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.vast.RFMVastInfo;

/**
 * The Interface VASTCreativeView defines methods to display VAST ads.
 * 
 */
public interface VASTCreativeView {

	/**
	 * Load ad content needs vast info.
	 * 
	 */
	void loadAdContent(RFMVastInfo rfmVastInfo);

	/**
	 * Display creative.
	 * 
	 */
	void displayCreative();

	/**
	 * Destroy the vast video.
	 * 
	 */
	void destroy();

	/**
	 * Reset the vast video ad view.
	 * 
	 */
	void resetAdView();

	/**
	 * The listener interface for receiving VASTCreativeView events such as
	 * load results, playback progress and user interaction.
	 */
	public static interface VASTCreativeViewListener {

		/**
		 * Override this method to handle the event when ad is loaded.
		 */
		void onAdLoaded();

		/**
		 * Override this method to notify about ad failed to load.
		 */
		void onAdLoadFailed(String error, boolean requestNewAd);

		/**
		 * Override this method to handle the event when ads could not be
		 * displayed.
		 */
		void onAdFailedToDisplay(String error, boolean requestNewAd);

		/**
		 * This callback is triggered when the ad is shown.
		 * 
		 */
		void onCreativeViewEvent();

		/**
		 * This callback is triggered when the ad impression fired by video
		 * player.
		 */
		void onImpressionEvent();

		/**
		 * This callback is triggered when the video started playing.
		 **/
		void onStartEvent();

		/**
		 * This callback is triggered after 25 percentage of video displayed.
		 */
		void onFirstQuartileEvent();

		/**
		 * This callback is triggered after 50 percentage of video displayed.
		 */
		void onMidpointEvent();

		/**
		 * This callback is triggered after 75 percentage of video displayed.
		 */
		void onThirdQuartileEvent();

		/**
		 * This callback is triggered when video completed playing.
		 * 
		 * @param notifyVideoEnded
		 *                true, creative should notify video complete to
		 *                application.
		 */
		void onCompleteEvent(boolean notifyVideoEnded);

		/**
		 * This callback is triggered when Video been paused.
		 */
		void onPauseEvent();

		/**
		 * This callback is triggered when video getting back to playing from
		 * pause state.
		 */
		void onResumeEvent();

		/**
		 * This callback is triggered when video getting into fullscreen mode.
		 */
		void onExpandEvent();
		
		/**
		 * This callback is triggered when video getting back from fullscreen to
		 * original state.
		 */
		void onCollapseEvent();

		/**
		 * Override this method to handle the event when user taps on video.
		 */
		void onVideoClickEvent();

		/**
		 * This callback is triggered just before closing full screen video ad.
		 */
		void onInterstitialAdWillDismiss();

		/**
		 * Override this method to handle the event when full screen video ad
		 * closed.
		 */
		void onInterstitialAdDismissed();

	}

}
