/*
 * Turns the action name into a LogMethod constant and runs it on the UI thread against a shared
 * static CrashlyticsBridge. Each run reports success, or an error carrying the exception message.
 * An unknown action name makes valueOf throw, which execute catches before returning false.
 */
package com.zenrolio.plugin;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;

public class CrashlyticsPlugin extends CordovaPlugin {
	/**
	 * Static and set from outside; if it is still null, invoke throws and the runnable reports
	 * that as an error.
	 */
	private static CrashlyticsBridge crashlyticsBridge;

	public static void setCrashlyticsBridge(CrashlyticsBridge crashlyticsBridge) {
		CrashlyticsPlugin.crashlyticsBridge = crashlyticsBridge;
	}

	private enum LogMethod {
		logException {
			@Override
			public void invoke(CordovaArgs args) {
				String messageData = args.optString(0);
				// The first argument is turned into a Throwable before it is handed to the bridge.
				Throwable exception = ExceptionParser.parse(messageData);
				crashlyticsBridge.logException(exception);
			}
		},
		log {
			@Override
			public void invoke(CordovaArgs args) {
				String messageData = args.optString(0);
				// A missing or empty argument becomes a fixed placeholder, so the bridge never
				// logs an empty line.
				String message = TextUtils.isEmpty(messageData) ? "Empty value"
						: messageData;
				crashlyticsBridge.log(message);
			}
		};

		public abstract void invoke(CordovaArgs args);

		public Runnable toRunnable(final CallbackContext callbackContext,
				final CordovaArgs args) {
			final LogMethod method = this;
			return new Runnable() {
				@Override
				public void run() {
					try {
						method.invoke(args);
						callbackContext.success();
					} catch (Throwable e) {
						callbackContext.error(e.getMessage());
					}
				}
			};
		}
	}

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) {
		boolean success = false;
		try {
			// valueOf needs an exact, case-sensitive match with a constant name, such as "log" or
			// "logException".
			Runnable runnable = LogMethod.valueOf(action).toRunnable(callbackContext,
					args);
			cordova.getActivity().runOnUiThread(runnable);
			success = true;
		} catch (IllegalArgumentException e) {
		}

		return success;
	}
}
