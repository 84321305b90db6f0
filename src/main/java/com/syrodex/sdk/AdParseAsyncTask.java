/*
 * Parses ad JSON off the main thread and hands the result to an AdParseTaskHandler on the main
 * thread. doInBackground calls parseResponse, which sets the parsing flag and keeps the raw text.
 * onPostExecute passes the list to deliverResult, which reports only while that flag is still set
 * and then drops the handler. cancelTask clears the flag, the handler and the text, so a cancelled
 * task reports nothing.
 */
package com.syrodex.sdk;

import android.os.AsyncTask;

import com.syrodex.util.RFMLog;

import java.util.List;

public class AdParseAsyncTask extends AsyncTask implements CancelableTask {

	private AdParseTaskHandler handler;
	private long requestId;
	private Boolean parsing = false;
	private final Object lock = new Object();
	private String jsonData;
	
	@Override
	protected Object doInBackground(Object... params) {
		return parseResponse (params);

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		deliverResult ( (List<AdResponse>)result);
	}

	AdParseAsyncTask (long requestId, AdParseTaskHandler handler) {
		this.requestId = requestId;
		this.handler = handler;
	}
	
	/**
	 * Returns null for a missing or null first argument, and also when parsing throws. The parsing
	 * flag stays set in either case, so deliverResult still reports, with a null list.
	 */
	protected List<AdResponse> parseResponse (Object... params) {
		this.parsing = true;
		List<AdResponse> responses = null;
		try {

			if (params == null || params.length <= 0 || params[0] == null) {
				return null;
			}

			// Parse JSON response
			jsonData = params[0].toString();
			responses = AdResponse.parseAdResponses(jsonData);

		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			} else if (RFMLog.canLogDebug()) {
				RFMLog.d("AdParseAsyncTask", "adRequestStatus",
						"Failed to parse json data ");
			}
		}
		return responses;
	}
	
	/**
	 * The error argument passed on is always null, so failures show up only as a null list.
	 * Resetting the flag and the handler afterwards turns any second call into a no-op.
	 */
	protected void deliverResult (List<AdResponse> responses) {
	
		if (parsing == true) {
			try {
				if (handler != null) {
					handler.onParseComplete(requestId, jsonData, responses, null);
				}
			}  catch (Exception e) {
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				} else if (RFMLog.canLogDebug()) {
					RFMLog.d("AdParseAsyncTask",
							"adRequestStatus",
							"Failed to send parsed json data to Ad manager");
				}
			}
			handler = null;
			parsing = false;
		}
	}
	
	@Override
	public void cancelTask() {
		synchronized (lock) {
			this.parsing = false;
			this.handler = null;
			this.jsonData = null;
			
			try {
				if (!isCancelled()) {
					// cancel(false) does not interrupt a parse that is already running, but
					// AsyncTask then skips onPostExecute.
					cancel(false);
				}
			} catch (Exception e) {
				RFMLog.e("AdParseAsyncTask", "error", "Failed to clean up Ad response parsing task");
			}
		}
	}
}
