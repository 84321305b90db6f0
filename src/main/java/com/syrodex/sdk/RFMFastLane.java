package com.syrodex.sdk;

import android.content.Context;

import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;

import java.util.Map;

public class RFMFastLane {

	// Field members
	private final String logTag = "RFMFastLane";
	private Context context;

	/**
	 * Use this constructor to create a FastLane object. Clears all cached data.
	 */
	public RFMFastLane(Context context) {
		// With a null context, only an error is logged. The field stays null, and preFetchAd still
		// passes it on.
		if (context == null) {

			RFMLog.e(logTag, "error", "context parameter is null");
		} else {
			this.context = context;
			// Every construction clears all data held by RFMCacheManager, not just earlier
			// prefetches.
			RFMCacheManager.instance(this.context).clear();
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(logTag, "fastlane", "cleared all cache for FastLane");
			}
		}

	}

	/**
	 * Call this method to initiate the rfm fast lane call to RFM Ad server with pre
	 * configured RFMAdRequest
	 */

	public void preFetchAd(RFMAdRequest adRequest, RFMFastLaneAdListener listener) {
		// The request and listener are handed to the shared AdManager singleton.
		AdManager.getInstance().preFetchAd(context, adRequest, listener);
	}

	/**
	 * Callback interface for prefetched ads.
	 */
	public static interface RFMFastLaneAdListener {
		void onAdFailed(String errorString);

		/**
		 * This method is triggered when the pre fetched ad is available.
		 */
		void onAdReceived(Map<String, String> values);
	}

}
