package com.syrodex.util;

import android.content.Context;

import java.util.HashMap;

/**
 * GooglePlayServiceHandler is listener to be implemented by all classes that are
 * interested to listen to Advertizing and DeviceInfo availability by device vendor
 */

public interface GooglePlayServiceHandler {

	/**
	 * Receives the advertising ID map, the device ID fallback map, or null when both fail. It also
	 * gets the context and tag given to the task.
	 */
	public void sendAdvertisingInfo(HashMap<String, String> advertisingInfo, Context context, String requestTag);


}
