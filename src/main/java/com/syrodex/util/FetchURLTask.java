package com.syrodex.util;

import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.util.List;

/**
 * Runnable that fetches a URL with GET and passes the body or error message to the handler. The
 * handler runs on whatever thread calls run().
 */
public class FetchURLTask implements Runnable {

	String url;
	String errorMessage;
	String response;
	List<Pair> params;
	TaskResponseHandler responseHandler;
	RFMUrlConnection connection = null;

	/**
	 * Instantiates the class for execution
	 * @param urlStr - URL to to download from
	 * @param parameters - Params to complete download
	 * @param responseInterface - Response handler to receive the response. 
	 */
	
	public FetchURLTask(String urlStr, List<Pair> parameters, TaskResponseHandler responseInterface) {
		super();
		url = urlStr;
		params =parameters;
		responseHandler =responseInterface;
	}
	
	public void run() {
		fetchUrl();
	}
	
	/**
	 * Fetch's the response from the server and handles the response 
	 */
	protected  void fetchUrl() {
		// A null or empty URL is only logged here. The request below still runs, and any exception
		// is reported through errorMessage.
		if (url == null || url.length() == 0) {
			if (RFMLog.canLogInfo()) {
				RFMLog.i("FetchURLTask", "adRequestStatus", "Failed to fire URL, missing URL " + url);
			}
		}
		connection = null;
		try {
			connection = new RFMUrlConnection(null);
			url = RFMUtils.decodeUrl(url);
			response = connection.getHttpResponseForURL(url, RFMNetworkConnector.HTTPMETHOD.GET, params, null);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
			errorMessage =e.getMessage();

		} finally {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		}
		// Called on both success and failure. After an exception, response is null and
		// errorMessage holds the exception message.
		if (responseHandler != null) {
			responseHandler.onTaskCompleted(url, response, errorMessage);
		}
	}
}
