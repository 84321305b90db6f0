/*
 * Runs a GET request on a background thread and passes the response body or error text to a
 * TaskResponseHandler. The first execute argument is the URL and an optional second one is a
 * List<Pair> of request parameters. fetchInBackground records the URL, opens an RFMUrlConnection
 * and closes it in a finally block. onPostExecute hands the url, result and errorMessage to the
 * handler and then drops it. cancelTask clears the handler and error under the lock, so a delivery
 * after cancelling only logs.
 */
package com.syrodex.util;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.CancelableTask;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask implementation class which can be used for generic GET requests.
 */
public  class GenericAsyncTask extends AsyncTask<Object, Void, String> implements CancelableTask {
	
	private String errorMessage=null;
	private RFMUrlConnection connection=null; 
	private Boolean running=false;
	private final Object lock=new Object();
	private String url=null;
	private TaskResponseHandler responseHandler=null;

	@Override
	protected String doInBackground(Object... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResponse(result);
	}


	public GenericAsyncTask(TaskResponseHandler aResponseHandler) {
		responseHandler=aResponseHandler;
	}

	protected String fetchInBackground(Object... params) {
		// With no arguments the empty string is returned at once, leaving url unset and running
		// false.
		String aResult=new String();
		if(params==null ||params.length==0){
			return aResult;
		}
		synchronized (lock) {
			url=(String) params[0];
			running=true;
		}
		List<Pair> paramList=new ArrayList<Pair>();
		// Parameters are read only when exactly two arguments are passed and the second is
		// non-null; otherwise an empty list is sent.
		if(params.length==2 && params[1]!=null){
			if(RFMLog.canLogVerbose()){
				Log.v("GenericAsyncTask","URL, "+url+" Params length = "+params.length);
				Log.v("GenericAsyncTask"," Params Second param,"+params[1]);
			}

			paramList=(List<Pair>)params[1];
		}
		if (url == null || url.length() == 0) {
			synchronized (lock) {
				errorMessage="INVALID_REQUEST";
			}

		} else {
			connection = null;
			try {
				connection = new RFMUrlConnection(null);
				url = RFMUtils.decodeUrl(url);
				aResult = connection.getHttpResponseForURL(url, RFMNetworkConnector.HTTPMETHOD.GET, paramList, null);
			} catch (Exception e) {
				// A failed request yields a null result, and the exception message becomes the
				// error handed to the handler.
				aResult = null;
				e.printStackTrace();
				synchronized (lock) {
					errorMessage= e.getMessage();
				}
			} finally {
				if (connection != null) {
					connection.close();
					connection = null;
				}
			}
		}
			return aResult;
	}

	protected void deliverResponse(String result){
		if(responseHandler!=null){
			responseHandler.onTaskCompleted(url, result, errorMessage);
		}else{
			if(RFMLog.canLogInfo()){
				Log.i("GenericAsyncTask","ResponseHandler in not available");
			}
		}
		// Dropping the handler stops any later call on this task from delivering again.
		responseHandler=null;
	}

	@Override
	public void cancelTask() {
		synchronized (lock) {
			running=false;
			responseHandler=null;
			errorMessage=null;
		}

	}

	}
