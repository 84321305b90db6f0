/*
 * Connects JavaScript purchase actions to a static PurchaseBridge. isSupported and isPurchased
 * answer at once on the calling thread, each with the bridge result turned into a string.
 * startPurchase saves its callback in a static field and starts the purchase on the UI thread. The
 * outcome arrives later, when outside code calls sendSuccess or sendError, which use the saved
 * callback.
 */
package com.zenrolio.plugin;

import android.app.Activity;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class InAppPurchasePlugin extends CordovaPlugin {
	private static PurchaseBridge purchaseBridge;
	/**
	 * Holds the callback of the latest startPurchase call; a new purchase replaces it, so only the
	 * most recent caller receives results. It is null until the first purchase.
	 */
	private static CallbackContext purchaseCallback;

	public static void setPurchaseBridge(PurchaseBridge purchaseBridge) {
		InAppPurchasePlugin.purchaseBridge = purchaseBridge;
	}

	@Override
	public boolean execute(final String action, JSONArray data,
			final CallbackContext callbackContext) {
		if (action == null) {
			Log.w("InAppPurchasePlugin", "execute: action is null");
			return false;
		}

		Log.i("InAppPurchasePlugin",
				String.format("execute: action = %s; data = %s", action,
						String.valueOf(data)));
		if (purchaseBridge == null) {
			Log.e("InAppPurchasePlugin", "inAppPurchasePluginBridge not set");
			return false;
		}

		if (action.equals("isSupported")) {
			callbackContext.success(String.valueOf(purchaseBridge.isSupported()));
			return true;
		} else if (action.equals("isPurchased")) {
			callbackContext.success(String.valueOf(purchaseBridge.isPurchased()));
			return true;
		} else if (action.equals("startPurchase")) {
			// The callback is saved before the runnable is scheduled, so a result sent while the
			// purchase is starting still finds it.
			InAppPurchasePlugin.purchaseCallback = callbackContext;
			final Activity activity = cordova.getActivity();
               		activity.runOnUiThread(new Runnable(){
		               public void run(){
                    			// The bridge is not started on an activity that is finishing;
                    			// onPurchaseFailed is given a reason instead.
                    			if (!activity.isFinishing()) {
		                    	    purchaseBridge.startPurchase();
                    			} else {
                        			purchaseBridge.onPurchaseFailed("startPurchase was attempted to call while activity is finishing");	
                    			}
		               }
			});
			return true;
		} else {
			Log.w("InAppPurchasePlugin", String.format(
					"execute: action %s not handled", action));
			return false;
		}
	}

	public static void sendSuccess() {
		if (purchaseCallback != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
			// keepCallback stops Cordova from discarding the callback after this result, so the
			// same callback can receive later results.
			pluginResult.setKeepCallback(true);
			purchaseCallback.sendPluginResult(pluginResult);
		} else {
			Log.e("InAppPurchasePlugin", "No purchase callback registered");
		}
	}

	public static void sendError(String message) {
		if (purchaseCallback != null) {
			PluginResult pluginResult = new PluginResult(
					PluginResult.Status.ERROR, message);
			// Error results keep the callback too, so a failed purchase does not end later
			// reporting.
			pluginResult.setKeepCallback(true);
			purchaseCallback.sendPluginResult(pluginResult);
		} else {
			Log.e("InAppPurchasePlugin", "No purchase callback registered");
		}
	}
}
