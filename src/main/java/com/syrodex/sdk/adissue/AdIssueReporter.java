/*
 * Uploads a collected ad issue report on an AsyncTask and reports progress through a dialog, app
 * broadcasts and a status listener. submitReport stores the data and starts the task. The
 * background step posts the report JSON to the event path and, only when the server answers with
 * status success, uploads any stored snapshots to the snapshot path, keyed by the tracker id.
 * Reports whose event sub type is Auto Redirect run silently, with no dialog and no broadcasts,
 * but the listener still hears about start and completion.
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

class AdIssueReporter {
	
	private AdIssueData issueData;
	private boolean autoRedirect;
	private String serverUrl;
	private final String eventPath = "/eventserver/save/event";
	private final String snapshotPath = "/eventserver/save/snapshot";	
	private RFMAdForensicsStatusListener listener;	
	private Context context = null;	
	private float density;
	private boolean useBroadcast;
	private long broadcastId;
	
	private String tag;
	
	/**
	 * With a null context every field keeps its default: no listener, no broadcasts and zero
	 * density.
	 */
	AdIssueReporter(Context context, RFMAdForensicsStatusListener listener, boolean useBroadcast, long broadcastId) {
		tag = "AdIssueReporter";
		if(context!=null){
			this.context = context;			
			this.listener = listener;
			this.density = this.context.getResources().getDisplayMetrics().density;
			this.useBroadcast = useBroadcast;
			this.broadcastId = broadcastId;	
		}			
	}

	void submitReport(AdIssueData adIssueData) {
		this.issueData = adIssueData;
		// The silent flag is fixed here from the event at submit time.
		this.autoRedirect = isAutoRedirect();
		new ReportTask(autoRedirect).execute();		
	}
	
	void setServerUrl(String forensicServerUrl) {
		serverUrl = forensicServerUrl;
	}	

	private JSONObject postReport() {
		JSONObject responseObj = null;
		String imageResponse = "";
		// Snapshots are read before any network work, and each missing one is left out of the
		// upload.
		final Bitmap bannerBitmap = AdIssueUtil.getSnapshot();
		final Bitmap interstitialBitmap = AdIssueUtil.getInterstitialSnapshot();
		final Bitmap fullscreenBitmap = AdIssueUtil.getFullscreenSnapshot();
		
		try {
			final RFMUrlConnection urlConnection = new RFMUrlConnection(RFMUrlConnection.getUserAgent());
			
    		// No network and a missing server URL each produce a local failure object shaped like
    		// a server reply, so onPostExecute handles every case the same way.
    		if(!RFMUtils.checkNetworkStatus(context)){
    			responseObj = new JSONObject("{" + 
    				"    \"status\": \"failure\"," + 
    				"    \"msg\": \"no network detected\"" + 
    				" }");    					
    		
    		}else if(serverUrl==null){
    			responseObj = new JSONObject("{" + 
    				"    \"status\": \"failure\"," + 
    				"    \"msg\": \"Server Name missing\"" + 
    				" }");
    		}else{
    						
    			if(RFMLog.canLogVerbose())
	    			RFMLog.v(tag, "adReporting", "Attempt to report issue, report object = " + issueData.getAdIssue().toString());
	    			final String responseString = urlConnection.postDataToServer(serverUrl + eventPath, issueData.getAdIssue());	    										
					responseObj = new JSONObject(responseString);			
					
					// getJsonString returns an empty string for a missing status; that counts as
					// failure and skips the snapshot upload.
					if(getJsonString(responseObj, "status").trim().equalsIgnoreCase("success")){
						if(RFMLog.canLogVerbose())
	    					RFMLog.v(tag, "adReporting", "Successfully posted ad issues to server, response object = " + responseString);
	    			
						// upload the snapshots for this trackerId
    					String imageUrl = serverUrl + snapshotPath + "?trackingId=" + issueData.getTrackerId();	    									
    					final String charset = "UTF-8";
    					// The snapshot upload goes to serverUrl plus the snapshot path, with the
    					// tracker id as the trackingId query.
    					final MultipartUtility multipartUtility = new MultipartUtility(imageUrl,charset, RFMUrlConnection.getUserAgent());
    					if(bannerBitmap != null){
    						multipartUtility.addImagePart("file", bannerBitmap, "banner.png", density);    					
    					}
    					if(interstitialBitmap != null){
    						multipartUtility.addImagePart("file", interstitialBitmap, "interstitial.png", density);
    					}
    					if(fullscreenBitmap != null){
							multipartUtility.addImagePart("file", fullscreenBitmap, "fullscreen.png", density);
						}
    					
    					// If the image upload throws, responseObj still holds the successful event
    					// reply, so the task still reports success.
    					final List<String> response = multipartUtility.finish();
    					imageResponse = MultipartUtility.join(response, "");
    					if(RFMLog.canLogVerbose()){
	    					RFMLog.v(tag, "imageupload", "Response for image upload " + imageResponse);
	    				}
					}    						    	    							
			}    		

		} catch (IOException ioEx) {
            if(RFMLog.canLogVerbose())
			    ioEx.printStackTrace();
            if(RFMLog.canLogErr())
			    RFMLog.e(tag, "error", "Error during image upload " + imageResponse);
		} catch (Exception ex) {
            if(RFMLog.canLogVerbose())
			    ex.printStackTrace();
            if(RFMLog.canLogErr())
			    RFMLog.e(tag, "error", "Error during image upload " + imageResponse);
		}							
		// This is null when an exception happened before any reply was parsed; onPostExecute then
		// reads an empty status and treats the result as failure.
		return responseObj; 
	}
			
	/**
	 * Returns an empty string, never null, when data is null or the key cannot be read.
	 */
	private String getJsonString(JSONObject data, String key) {
		String outputString = "";
		if(data!=null){
			try {
				final Object resultObject = data.getString(key);
				outputString = resultObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return outputString;
	}
	
	private class ReportTask extends AsyncTask<String, Void, JSONObject> {
		
		private AdIssueReportProgressDialog progressDialog;
		private boolean silent; // Whether or not the dialog should be silent
		
		/**
		 * Runs on the thread that creates the task, so the started callback fires before the
		 * upload begins.
		 */
		ReportTask(boolean silent) {
			if(listener!=null) {
				listener.rfmAdForensicsReportStarted();
			}
			this.silent = silent;
			if(!this.silent) {
				progressDialog = new AdIssueReportProgressDialog(context, AdIssueReportProgressDialog.PROGRESS_TYPE);
			}
		}
		
		@Override
		protected void onPreExecute() {
			
			// The dialog and the broadcasts exclude each other. With useBroadcast the dialog is
			// created but never shown, and the app is told through broadcasts instead.
			if(!silent && progressDialog!=null && !useBroadcast) {
				progressDialog.setTitleText("Reporting Creative");				
				progressDialog.show();
			}
			
			if(silent==false && useBroadcast){
				BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_ad_issue_upload_started");
			}
			
		}
		
		@Override
		protected JSONObject doInBackground(String... urls) {	
			JSONObject response = new JSONObject();
			try{	
				response = postReport();
			}catch(Exception e){
                e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(JSONObject result) {
		
			final boolean success = getJsonString(result, "status").equalsIgnoreCase("success") ? true : false;	
			
			if(!silent && useBroadcast){
				BaseBroadcastReceiver.broadcastAction(context, broadcastId, success ? "on_ad_issue_upload_success" : "on_ad_issue_upload_failure");  
			}
			
			// The dialog is updated in place only while it is still showing. Once the result is
			// known, touching outside can dismiss it.
			if(!silent && progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(true);
				if(success) {
					progressDialog.setTitleText("Report Sent").changeAlertType(AdIssueReportProgressDialog.SUCCESS_TYPE);
				} else {
					progressDialog.setTitleText("Report Failed").changeAlertType(AdIssueReportProgressDialog.ERROR_TYPE);
				}
			}
			
			if(listener!=null){
				if(success){
					listener.rfmAdForensicsReportCompleted(success, "no errors");
				}else{
					// On failure the message comes from the msg field, for example no network
					// detected from the local failure object, or an empty string when the reply
					// has none.
					final String msg = getJsonString(result, "msg");
					if(listener!=null){
						listener.rfmAdForensicsReportCompleted(success, msg);
					}
				}
			}			
		}
	}
	
	/**
	 * Any value other than exactly Auto Redirect, or a non-string value that fails the cast, gives
	 * false.
	 */
	private boolean isAutoRedirect() {
		boolean autoRedirect = false;
		if(issueData.getEvent().has("eventSubTyp")) {
			try {
				final String eventSubTypeStr = (String)issueData.getEvent().get("eventSubTyp");
				autoRedirect = (eventSubTypeStr.equals("Auto Redirect"));
			} catch(Exception ex) {
				autoRedirect = false;
			}
		}
		return autoRedirect; 
	}

}
