package com.zenrolio.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class FacebookInteractionPlugin extends CordovaPlugin {

	@Override
	public boolean execute(final String action, JSONArray data,
			final CallbackContext callbackContext) throws JSONException {
		if (action == null) {
			Log.w("FacebookInteractionPlugin", "execute: action is null");
			return false;
		}

		if (action.equals("openAppPage")) {
			final Activity activity = cordova.getActivity();
			// If the first argument is missing, getString throws JSONException out of execute
			// before anything is scheduled.
			final String url = data.getString(0);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent;
					// The plain URL is the default and is kept when the package is absent or
					// disabled.
					Uri uri = Uri.parse(url);
					try {
						ApplicationInfo fbInfo = activity.getPackageManager()
								.getApplicationInfo("com.facebook.katana", 0);
						if (fbInfo.enabled) {
							// The original URL is appended unencoded after the href= prefix.
							uri = Uri.parse("fb://facewebmodal/f?href=" + url);
						}
					} catch (final PackageManager.NameNotFoundException e) {
					}
					intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				}
			});
			return true;
		} else {
			Log.w("FacebookInteractionPlugin", String.format(
					"execute: action %s not handled", action));
			return false;
		}
	}
}
