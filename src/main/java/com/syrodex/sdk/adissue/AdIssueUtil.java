package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syrodex.util.RFMLog;

/**
 * Utility class for this feature.
 * 
 */
class AdIssueUtil {

	/**
	 * Snapshots are static, so they are shared by every caller until clearSnapshots or the next
	 * capture with the same image name.
	 */
	private final static String tag = "AdIssueUtil";

	// one snapshot is kept per image name
	private static Bitmap defaultSnapshot;
	private static Bitmap interstitialSnapshot;
	private static Bitmap fullscreenSnapshot;

	static Bitmap getSnapshot() {
		return defaultSnapshot;
	}

	static Bitmap getInterstitialSnapshot() {
		return interstitialSnapshot;
	}

	static Bitmap getFullscreenSnapshot() {
		return fullscreenSnapshot;
	}

	/**
	 * Create a snapshot of the given view group from its drawing cache
	 */
	static synchronized boolean captureSnapshot(final ViewGroup v, String imagId) {

		if (RFMLog.canLogVerbose()) {
			RFMLog.v(tag, "adQuality", "Into captureSnapshot for image Id  = " + imagId);
		}

		if (v == null) {

			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adQuality", "No view available for a snapshot");
			}
			return false;
		}
		boolean created = false;

		// The drawing cache is only built while enabled, so it must be switched on before reading
		// it and off again after.
		v.setDrawingCacheEnabled(true);
		Bitmap original = null;
		try {
			if (v.getDrawingCache(true) != null) {
				// A copy is taken because the cache bitmap is released when the cache is disabled.
				original = Bitmap.createBitmap(v.getDrawingCache(true));
			}
		} catch (Exception exception) {
			if (RFMLog.canLogVerbose()) {
				exception.printStackTrace();
			}
		}

		if (original == null) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(tag, "adQuality", "Bitmap is null, running low in memory");
			}
		}

		v.setDrawingCacheEnabled(false);
		Bitmap scaledImage = original;

		try {
			// if size of stored image is bigger than 800*600 we need to make it
			// smaller
			try {
				if (original != null) {
					// Scaling only happens when both sides exceed the limit. For example, 1000x700
					// gives a ratio of 0.2 and becomes 800x560, keeping the aspect ratio, while
					// 1000x500 is kept as is.
					if (original.getWidth() > 800 && original.getHeight() > 600) {
						// share of the width that is cut off to reach a width of 800
						float ratio = (float) (original.getWidth() - 800) / (float) original.getWidth();
						int newHeight = (int) ((float) original.getHeight() - ratio * (float) original.getHeight());
						int newWidth = 800;

						// If the height works out to zero, the original size is kept.
						if (newHeight <= 0) {
							newHeight = original.getHeight();
							newWidth = original.getWidth();
						}

						scaledImage = Bitmap.createScaledBitmap(original, newWidth, newHeight, false);
					} else {
						scaledImage = original;
					}
				}
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					e.printStackTrace();
				}
			}

			// A null imagId throws here, and the outer catch makes the method return false.
			if (imagId.equals("fullscreen.png")) {
				fullscreenSnapshot = scaledImage;
			} else if (imagId.equals("interstitial.png")) {
				interstitialSnapshot = scaledImage;
			} else {
				defaultSnapshot = scaledImage;
			}

			// This is reached even when original was null, so the chosen slot is then set to null
			// and true is returned.
			created = true;
		} catch (Exception exception) {
			exception.printStackTrace();
			created = false;
		}

		return created;
	}

	/*
	 * Clear all saved screen shots
	 */
	static void clearSnapshots() {
		fullscreenSnapshot = null;
		interstitialSnapshot = null;
		defaultSnapshot = null;
	}
}
