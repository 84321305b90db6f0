package com.syrodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads the advertising ID in the background and delivers it on the UI thread. The result is kept
 * in a static field shared by every instance.
 */
public class GooglePlayServicesTask extends AsyncTask<String, Void, String> {

	public static final String LOG_TAG = "GooglePlayServicesTask";
	public static final String DEVICE_ID = "DeviceId";
	public static final String ADVERTISING_ID = "AdvertisingId";
	public static final String LIMITED_ADTRACKING = "LimitedAdTracking";
	
	private GooglePlayServiceHandler handler;
	private Boolean running=false;
	private final Object lock = new Object();
	private HashMap<String,String> fetchedInfo=null;
	private Context context=null;
	private String requestTag=null;
	
	//Already fetched Advertising Info is stored in this field
	private static HashMap<String,String> advertisingInfo=new HashMap<String,String>();

	@Override
	protected String doInBackground(String... params) {
		return loadAdvertisingInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverAdvertisingInfo(result);
	}

	/**
	 * Constructor for creating GooglePlayServicesTask
	 * @param aHandler - Google Play Service Handler 
	 * @param context - Context
	 * @param requestTag - requestTag
	 */
	public GooglePlayServicesTask(GooglePlayServiceHandler aHandler, Context context, String requestTag) {
		handler = aHandler;
		this.context = context;
		this.requestTag = requestTag;
	}

	/**
	 * Loads the Advertising Info
	 * @param params - params for doInBackground
	 * @return always null
	 */
	protected String loadAdvertisingInfo(String... params) {
		running = true;
		// Keeps whatever the fetch returns, including the device ID map or null, for this task
		// only. The shared static cache is updated by the fetch on success.
		fetchedInfo = fetchLatestAdvertisingInfo(context);
		return null;
	}

	/**
	 * Deliver the advertising info to the response handler
	 * @param result result of doInBackground, unused
	 */
	protected void deliverAdvertisingInfo(String result) {
		synchronized (lock) {
			running = false;
			if (handler != null) {
				// Passes the result fetched by this task, not the shared static map.
				handler.sendAdvertisingInfo(fetchedInfo, context, requestTag);
			}
		}
	}

	/**
	 * Fetches the Advertising info
	 * @param context Context used for fetching the Advertising info
	 * @return Advertising info if available else null
	 */
	public static HashMap<String, String> fetchAdvertisingInfo(Context context) {
		// Null (after close() or a failed task) or empty triggers a fresh fetch on the calling
		// thread. That path calls AdvertisingIdClient, which must not run on the main thread.
		if (advertisingInfo == null || advertisingInfo.isEmpty()) {
			return fetchLatestAdvertisingInfo(context);
		}
		return advertisingInfo;
	}

	/**
	 * Fetches the Advertising info and sets it internally as well
	 * @param context Context used for fetching the Advertising info
	 * @return Advertising info 
	 */
	@SuppressLint("UseValueOf")
	public static HashMap<String, String> fetchLatestAdvertisingInfo(Context context) {
		AdvertisingIdClient.Info adIdInfo = null;
		try {
			// Check whether Google Play Services are available
			if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
				adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			} else {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(LOG_TAG, "fetchadvertizingInfo", "GooglePlayServices is not Available");
				}
			}
		} catch (IOException e) {
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
			// Every failure branch logs the same description plus the exception message. It leaves
			// adIdInfo null, which selects the device ID fallback below.
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
			adIdInfo = null;
		} catch (GooglePlayServicesNotAvailableException e) {
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
			adIdInfo = null;
		} catch (IllegalStateException e) {
			if(RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
			adIdInfo = null;
		} catch (GooglePlayServicesRepairableException e){
			if(RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
			adIdInfo = null;
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
			adIdInfo = null;
		}
		HashMap<String, String> extraInfo = null;

		// Only a successful advertising ID lookup is written to the static cache here. The
		// fallback map is returned without being stored.
		if (adIdInfo != null) {
			String advertisingId = adIdInfo.getId();
			boolean isLimitAdTrackingEnabled = adIdInfo.isLimitAdTrackingEnabled();
			extraInfo = new HashMap<String, String>();
			extraInfo.put(ADVERTISING_ID, advertisingId);
			// Stored as the string "true" or "false".
			extraInfo.put(LIMITED_ADTRACKING, Boolean.toString(isLimitAdTrackingEnabled));
			if (RFMLog.canLogInfo()) {
				RFMLog.formatLog(LOG_TAG, "deviceInfo", extraInfo, 3);
			}
			advertisingInfo = extraInfo;
		} else {
			try {
				HashMap<String, String> deviceInfo = new HashMap<String, String>();
				String deviceId = RFMUtils.fetchDeviceId(context);
				if (RFMLog.canLogInfo()) {
					RFMLog.i(LOG_TAG, "deviceInfo", "Failed to obtain device info from GooglePlayServerice, using device Id" + deviceId);
				}
				deviceInfo.put(DEVICE_ID, deviceId);
				extraInfo = deviceInfo;
			} catch (Exception e) {
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
				}
				Map<String,String> extraInfo2=new WeakHashMap<String,String>();
				extraInfo2.put("desc", "Failed to device Id on device with Andorid version:"+Build.VERSION.SDK_INT);
				extraInfo2.put("error", e.getMessage());
				RFMLog.formatLog(LOG_TAG, "error", extraInfo2, 1);
			}
		}
		
		return extraInfo;

	}

	/**
	 * Closes the Google Play Services Task and cleans up
	 */
	public void close() {
		// Clears the handler so the pending delivery is skipped. It also clears the static cache
		// for all instances, forcing the next fetchAdvertisingInfo to fetch again.
		synchronized (lock) {
			running = false;
			handler = null;
			advertisingInfo = null;
		}
	}

	/**
	 * Starts a task that fetches the Advertising info and delivers it to the handler
	 * @param handler GooglePlayServiceHandler which will receive the advertising info 
	 * @param context Context used for fetching the Advertising info
	 * @param requestTag String tag to identify the requester
	 * @return the started task
	 */
	public static GooglePlayServicesTask fetchAdvertisingInfoAsTask(GooglePlayServiceHandler handler, Context context, String requestTag) {
		GooglePlayServicesTask googlePlayServicesTask = new GooglePlayServicesTask(handler, context, requestTag);
		try {
			// The String params are ignored by loadAdvertisingInfo, so an empty array is passed.
			RFMAsyncTask.executeOnExecutor(googlePlayServicesTask, new String[0]);
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
			Map<String,String> extraInfo=new WeakHashMap<String,String>();
			extraInfo.put("desc", "Failed to fetch Advertizing info from GooglePlayServices on device with Andorid version:"+Build.VERSION.SDK_INT);
			extraInfo.put("error", e.getMessage());
			RFMLog.formatLog(LOG_TAG, "error", extraInfo, 1);
		}
		return googlePlayServicesTask;
	}
}
