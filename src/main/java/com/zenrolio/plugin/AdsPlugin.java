/*
 * Forwards ad actions sent from JavaScript to one shared AdsBridge, and runs each bridge call on
 * the UI thread. The bridge is static state that setAdsBridge must fill in before any action
 * arrives. Until then, only showInterstitialAndExit does anything: it finishes the activity. The
 * accepted actions return true straight away; getAdHeight is the only one that later answers
 * through its callback.
 */
package com.zenrolio.plugin;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class AdsPlugin extends CordovaPlugin {

	/**
	 * Static, so every instance of the plugin uses whichever bridge was set last; it stays null
	 * until setAdsBridge is called.
	 */
	private static AdsBridge adsBridge;

	public static void setAdsBridge(AdsBridge adsBridge) {
		AdsPlugin.adsBridge = adsBridge;
	}

	@Override
	public boolean execute(final String action, final JSONArray data,
			final CallbackContext callbackContext) {
		if (action == null) {
			Log.w("AdsPlugin", "execute: action is null");
			return false;
		}

		Log.i("AdsPlugin",
				String.format("execute: action = %s; data = %s", action,
						String.valueOf(data)));
		// With no bridge set, an exit request still closes the activity so the app can leave;
		// other actions are rejected.
		if (adsBridge == null) {
			if (action.equals("showInterstitialAndExit")) {
				cordova.getActivity().finish();
				return true;
			} else {
				Log.e("AdsPlugin", "adsPluginBridge not set");
				return false;
			}
		}

		if (action.equals("getAdHeight")) {
			// execute returns true before this runnable runs, so the height reaches JavaScript
			// asynchronously.
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callbackContext.success(adsBridge.getAdHeight());
				}
			});
			return true;
		} else if (action.equals("showAds")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// showAds and hideAds never answer their callback, so JavaScript gets no
					// confirmation.
					adsBridge.showAds();
				}
			});
			return true;
		} else if (action.equals("hideAds")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsBridge.hideAds();
				}
			});
			return true;
		} else if (action.equals("showInterstitialAndExit")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsBridge.showInterstitialAndExit();
				}
			});
			return true;
		} else {
			Log.w("AdsPlugin", String.format(
					"execute: action %s not handled", action));
			// Returning false makes Cordova report the action as invalid to the caller.
			return false;
		}
	}
}
