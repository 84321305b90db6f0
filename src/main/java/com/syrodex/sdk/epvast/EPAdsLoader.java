package com.syrodex.sdk.epvast;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMError;

import java.util.ArrayList;

/**
 * Requests ads for an external video player at the given cue points and reports progress to the
 * registered listeners.
 */
public interface EPAdsLoader {

	/**
	 * Callbacks for content pause and resume, ad pause and resume, loading and errors.
	 */
	interface AdManagerEventListener {

		public void onPauseContent();

		public void onResumeContent();

		public void onAdError(RFMError error);

		public void onAdPaused();

		public void onAdResumed();

		public void onAdLoaded();
	};

	public void addAdManagerEventListener(AdManagerEventListener listener);

	public void removeAdManagerEventListener(AdManagerEventListener listener);

	public void requestAdForExternalPlayer(EPRFMAd ad, ArrayList<CuePoint> cuePoints);

	/**
	 * To inform all loaded ads that the content has finished playing.
	 */
	public void contentComplete();

	/**
	 * Notify ad loader that user has exit from context, so clean and destroy
	 * all loaded ads.
	 */
	public void destroy();
}
