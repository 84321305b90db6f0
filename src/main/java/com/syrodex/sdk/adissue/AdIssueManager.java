/*
 * Collects the data for an ad issue report into an AdIssueData and hands it to an AdIssueReporter
 * for upload. Callers first gather request and response details, then add typed pieces such as the
 * SDK request, latency values or an event, may capture snapshots, and finally call
 * sendAdIssueData. sendAdIssueData fills in a tracker id and a default event before it submits.
 * The same AdIssueData instance is reused, so collected data stays until clearAdIssueData resets
 * it together with the stored snapshots.
 */
package com.syrodex.sdk.adissue;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdIssueManager{
	
	private final String tag = "AdIssueManager";
	private AdIssueData adIssueData;	
	private AdIssueReporter reporter;
	private Context context;
	
	public enum REPORT_TYPE{
		RFM_SDK_REQ,
		REVV_RESP,
		RFM_SERVER_LATENCY,
		CREATIVE_LATENCY,
		SMARTTAG_LATENCY,
		SMARTTAG_CREATIVE_CODE,
		RFM_CREATIVE_CODE,
		USER_REPORTED_EVENT,
		AUTO_REPORTED_EVENT		
	};
	
	/**
	 * The context goes to the reporter and, in captureSnapshot, is cast to Activity for the
	 * landing view case.
	 */
	public AdIssueManager(Context context, RFMAdForensicsStatusListener listener, boolean useBroadcast, long broadcastId) {
		this.context = context;
		this.adIssueData = new AdIssueData();				
		this.reporter = new AdIssueReporter(context, listener, useBroadcast, broadcastId);			
	}
	
	// This gathers device & creative information to all ads
	public void collectAdIssueData(RFMAdRequest adRequest, AdResponse adResponse){
		
		// These fields go to the root of the report. The report time is the current epoch time in
		// milliseconds, written as a decimal string.
		final String rfmAppID = adRequest.getRFMAppId();
		this.adIssueData.setRfmAppId(rfmAppID);
		
		// An empty string is stored when the creative code carries none of the known id markers.
		String creativeId = parseCreativeId(adResponse);
		this.adIssueData.setRevvCrId(creativeId);					
		String deviceId = findDeviceId(adRequest);
		this.adIssueData.setDeviceId(deviceId);	
		this.adIssueData.setDeviceType("4"); // android device id should be 4
		this.adIssueData.setReportTime(Long.toString(System.currentTimeMillis()));
		this.adIssueData.setOSName("Android");
		this.adIssueData.setOSVerNumber(AdIssueData.osRelease);															
	}
	
	// This collects specific information based in the report type
	public void collectAdIssueData(REPORT_TYPE reportType, String adIssueDataType) {		
					
		// The two latency types append a typ/val object to the latency array, and
		// RFM_CREATIVE_CODE appends one to the creative array. The two event types merge into the
		// event object. SMARTTAG_LATENCY and SMARTTAG_CREATIVE_CODE reach the default branch and
		// record nothing.
		switch (reportType) {
		case RFM_SDK_REQ :					
			this.adIssueData.setRfmSdkReq(adIssueDataType);
			break;
		case REVV_RESP :
			this.adIssueData.setRevvResp(adIssueDataType);					
			break;		
		case RFM_SERVER_LATENCY :			
			Map<String, String> rfmServerMap = new HashMap<String, String>();
			rfmServerMap.put("typ", "rfmServer");
			rfmServerMap.put("val", adIssueDataType);
			this.adIssueData.setLatencyObject(rfmServerMap);
			break;
		case CREATIVE_LATENCY :			
			Map<String, String> srLatencyMap = new HashMap<String, String>();
			srLatencyMap.put("typ", "creative");
			srLatencyMap.put("val", adIssueDataType);
			this.adIssueData.setLatencyObject(srLatencyMap);
			break;
		case RFM_CREATIVE_CODE:			
			Map<String, String> rfmCreative = new HashMap<String, String>();
			rfmCreative.put("typ", "rfm");	
			rfmCreative.put("val", adIssueDataType);
			this.adIssueData.setCreativeObject(rfmCreative);
			break;
		case USER_REPORTED_EVENT:			
			Map<String, String> userReportedMap = new HashMap<String, String>();
			userReportedMap.put("eventTyp", "AQ Issue");
			userReportedMap.put("eventSubTyp", "User Reported");
			// A null comment is stored as an empty string so that the comments key is always
			// present, because putting null would drop the key.
			userReportedMap.put("comments", (adIssueDataType == null) ? "" : adIssueDataType);
			this.adIssueData.setEventObject(userReportedMap);		
			break;
		case AUTO_REPORTED_EVENT:			
			Map<String, String> autoReportedMap = new HashMap<String, String>();
			autoReportedMap.put("eventTyp", "AQ Issue");
			autoReportedMap.put("eventSubTyp", "Auto Redirect");
			autoReportedMap.put("comments", (adIssueDataType == null) ? "" : adIssueDataType);
			this.adIssueData.setEventObject(autoReportedMap);		
			break;
		default:
			break;
		}
		
	}
	
	public String getAdIssueRequest(){		
		return this.adIssueData.getRfmSdkReq();
	}
	
	/**
	 * Records the type and value as a typ/val object in the creative array.
	 */
	public void collectAdIssueData(String latencyType, String latencyValue) {
		Map<String, String> rfmLatency = new HashMap<String, String>();
		rfmLatency.put("typ", latencyType);	
		rfmLatency.put("val", latencyValue);
		this.adIssueData.setCreativeObject(rfmLatency);		
	}
	
	// This takes screenshots of the screens
	public void captureSnapshot(ViewGroup adViewHolder, AdState.AdStateRO adState) {				
		// The checks run in order, so an ad flagged as both interstitial and banner is saved as
		// interstitial.png. Any state that matches none of them falls back to banner.png.
		if(adState.isAdInterstitial()){
			AdIssueUtil.captureSnapshot(adViewHolder, "interstitial.png");
		}else if(adState.isAdInBannerView()){
			AdIssueUtil.captureSnapshot(adViewHolder, "banner.png");
		}else if(adState.isAdInLandingView()){
			// The landing view covers the whole window, so the activity's root view is captured
			// instead of the ad holder. This needs the manager's context to be an Activity.
			final Activity activity = (Activity) context;
			final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
			AdIssueUtil.captureSnapshot(root, "fullscreen.png");
		}else{
				AdIssueUtil.captureSnapshot(adViewHolder, "banner.png");
		}
	}
	
	public void sendAdIssueData() {
		validateLatency();
		// The tracker id must be set before submitting, because the reporter appends it to the
		// snapshot upload URL.
		this.adIssueData.setTrackerId(generateTrackerId(this.adIssueData.getDeviceId()));		
		JSONObject eventObj = this.adIssueData.getEvent();
		if(eventObj!=null){
			// The default event gives the report an event type, and it keeps the report
			// non-silent, since only the Auto Redirect sub type makes the reporter silent.
			if(eventObj.length()==0) {
				// No event was collected, so report a user reported event with blank comments
				collectAdIssueData(REPORT_TYPE.USER_REPORTED_EVENT, "");
			}
		}
		// Submission starts a background task, so this call returns before the upload finishes.
		this.reporter.submitReport(this.adIssueData);		
	}

	public void setForensicServer(final String forensicServerUrl) {
		this.reporter.setServerUrl(forensicServerUrl);		
	}
	
	public void clearAdIssueData() {		
		this.adIssueData.clear();		
	}
	
	private void validateLatency() {
		try {
			boolean totalLatencyFound = false;
			long latencyTotal = 0;
			final JSONArray latencyArray = this.adIssueData.getLatency();				
				for(int i = 0; i < latencyArray.length() ; i++){
					final JSONObject latencyObject = latencyArray.getJSONObject(i);
						final String value = latencyObject.getString("val");
						final String type = latencyObject.getString("typ");						
						if(type!=null && type.equals("total")){
							totalLatencyFound = true;
						}else{
							if(value!=null){
								latencyTotal = latencyTotal + Long.parseLong(value);
							}	
						}
							
				}				
				
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Example: device id d1 at time t gives the seed d1_t_and. Its String hash, say -12345, joined
	 * with a suffix such as 4821 gives -12345_4821. The hash can be negative, and a null device id
	 * becomes the text null inside the seed.
	 */
	private String generateTrackerId(String deviceId) {		
    	final String seed = deviceId + "_" + System.currentTimeMillis() + "_" + "and"; 
    	final int hashCode = seed.hashCode();
    	final int random = randomSuffix();
    	final String trackerIdHash = hashCode + "_" + random;
    	
    	if (RFMLog.canLogVerbose()) {
            RFMLog.v(tag, "adissuemanager", "generateTrackerId  trackerIdHash : "+trackerIdHash);            
        }
    	
		return trackerIdHash;
	}
	
	private String findDeviceId(RFMAdRequest adRequest) {
		final List<Pair>adInfoAsParams = adRequest.getAdInfoAsParams();
		String deviceId = null;
		// If several udid pairs are present, the last one wins; with none, the id comes from
		// RFMUtils.
		for(Pair<String, String> pair : adInfoAsParams){
			final String key = pair.first.toString();
			final String value = pair.second.toString();
			if(key.equals("udid")){ // udid carries the device id
				deviceId = value;
			}
		}
		if (deviceId == null) {
			deviceId = RFMUtils.fetchDeviceId(context);
		}		
		
		return deviceId;
	}
	
	/**
	 * Tries three markers in order and uses the first one found. Each branch skips the marker plus
	 * two characters and cuts up to the next end delimiter. For example, crId = 'ab12'; skips the
	 * space and the quote, stops at the closing quote, and gives ab12. The first branch also drops
	 * five characters before the period.
	 */
	private String parseCreativeId(AdResponse adResponse) {
		final String responseObj = adResponse.getCreativeCode().toString();
		String creativeIdString = "";
		int index = 0;
		if(responseObj.contains("window.rubicon_creative =")){
			final String startString = "window.rubicon_creative =";
			final String endString = ".";			
			index = responseObj.indexOf(startString);
			final String subString = responseObj.substring(index + startString.length() + 2);
			final int endIndex = subString.indexOf(endString);
			final String matchedString = subString.substring(0, endIndex-5);
			creativeIdString = matchedString;
		}
		
		else if(responseObj.contains("crId =")){
			final String startString = "crId =";
			final String endString = "'";
			index = responseObj.indexOf(startString);
			final String subString = responseObj.substring(index + startString.length() + 2);
			final int endIndex = subString.indexOf(endString);
			final String matchedString = subString.substring(0, endIndex);
			creativeIdString = matchedString;
		}
		
		else if(responseObj.contains("creative_id")){
			final String startString = "creative_id";
			final String endString = ",";						
			index = responseObj.indexOf(startString);
			final String subString = responseObj.substring(index + startString.length() + 2);
			final int endIndex = subString.indexOf(endString);
			final String matchedString = subString.substring(0, endIndex);
			creativeIdString = matchedString;
		} 		
		
		if(RFMLog.canLogVerbose()){
			RFMLog.v(tag, "adReporting", "parseResponseForCreativeId from response : " + adResponse.getCreativeCode());
			RFMLog.v(tag, "adReporting", "parseResponseForCreativeId creativeIdString : " + creativeIdString);
		}
				
		return creativeIdString;
	}
	
	private int randomSuffix() {		
		// nextInt(9000) yields 0 to 8999, so the suffix is always a four-digit number from 1000 to
		// 9999.
		return 1000 + (new java.util.Random()).nextInt(9000);
	}	
}
