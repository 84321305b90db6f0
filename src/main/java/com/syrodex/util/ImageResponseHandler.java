package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * ImageResponseHandler is a listener to be implemented by all classes that
 * are interested in Fetched Image data from the server
 */
public interface ImageResponseHandler extends TaskResponseHandler {
	/**
	 * Delivers the bitmap fetched for url, or an error message for that url.
	 */
	public void sendResponse(String url, Bitmap bitmap, String errorMessage);
	public Context getContext();
}
