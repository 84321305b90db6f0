/*
 * Builds the JSON report for an ad issue: a root object with flat string fields, plus a nested
 * event object and creative and latency arrays. AdIssueManager fills it through the setters and
 * the map-based methods, and AdIssueReporter reads the root with getAdIssue and posts it. The
 * nested containers are put into the root only once, in initContainers, so later changes to them
 * show up in the root. Every JSON error is caught and printed only when error logging is on, so
 * setters never throw and the getters return null on failure.
 */
package com.syrodex.sdk.adissue;

import android.os.Build;

import com.syrodex.util.RFMLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdIssueData {
	
	private JSONObject adIssue;	
	private JSONObject event;	
	private JSONArray creative;
	private JSONArray latency;	
	
	private final String trackerIdKey = "trackerId";	
	private final String rfmAppIdKey = "rfmAppId";	
	private final String revvCrIdKey = "revvCrId";
	private final String deviceIdKey = "deviceId";
	private final String deviceTypeKey = "deviceType";
	private final String rfmSdkReqKey = "rfmSDKReq";
	private final String revvRespKey = "revvResp";
	private final String reportTimeKey = "reportTime";
	private final String osKey = "os";
	private final String osVerKey = "osver";
	/**
	 * Read once when the class loads and used as the OS version in every report.
	 */
	static final String osRelease = Build.VERSION.RELEASE;
	
	public AdIssueData(){
		initContainers();
	}
	
	/**
	 * Creates fresh containers and links them into the root. The root keeps these same instances,
	 * so later puts into event, creative or latency reach the report without being added again.
	 */
	private void initContainers() {		
		adIssue = new JSONObject();
		event = new JSONObject();
		creative = new JSONArray();
		latency = new JSONArray();		
		try {
			adIssue.put("event", event);
			adIssue.put("creative", creative);
			adIssue.put("latency", latency);
		} catch (Exception e) {
			if(RFMLog.canLogErr())
				e.printStackTrace();
		}		
	}	

	public void setTrackerId(String trackerId){		
		try {
			// With org.json, putting a null value removes the key instead of storing null.
			adIssue.put(trackerIdKey, trackerId);
		} catch (Exception e) {
			if(RFMLog.canLogErr())
				e.printStackTrace();
		}
	}
	
	public String getTrackerId(){
		String trackerId = null;		
		try {
			// get throws when the key is absent, so a report without a tracker id yields null here
			// instead of an exception.
			trackerId = adIssue.get(trackerIdKey).toString();
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
		
		return trackerId;
	}
	
	public void setRfmAppId(String rfmAppId){		
		try {
			adIssue.put(rfmAppIdKey, rfmAppId);
		} catch (Exception e) {
		    if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setRevvCrId(String revvCrId){		
		try {
			adIssue.put(revvCrIdKey, revvCrId);
		} catch (Exception e) {
		    if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setDeviceId(String deviceId){		
		try {
			adIssue.put(deviceIdKey, deviceId);
		} catch (Exception e) {
		   if(RFMLog.canLogErr())
			   e.printStackTrace();
		}
	}
	
	public String getDeviceId(){
		String deviceId = null;		
		try {
			deviceId = adIssue.get(deviceIdKey).toString();
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}		
		return deviceId;
	}
	
	public String getRfmSdkReq(){
		String rfmSDKReq = null;		
		try {
			// The has check gives null for a missing key, and getString turns a non-string value
			// into its string form.
			if(adIssue.has(rfmSdkReqKey)){
				rfmSDKReq = adIssue.getString(rfmSdkReqKey);				
			}
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
		
		return rfmSDKReq;
	}
	
	public void setRfmSdkReq(String rfmSDKReq){		
		try {
			adIssue.put(rfmSdkReqKey, rfmSDKReq);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setRevvResp(String revvResp){		
		try {
			adIssue.put(revvRespKey, revvResp);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setReportTime(String reportTime){		
		try {
			adIssue.put(reportTimeKey, reportTime);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setOSName(String os){		
		try {
			adIssue.put(osKey, os);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setOSVerNumber(String osver){		
		try {
			adIssue.put(osVerKey, osver);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	public void setDeviceType(String deviceTypeCode){		
		try {
			adIssue.put(deviceTypeKey, deviceTypeCode);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}	
	
	public JSONObject getAdIssue(){
		return adIssue;
	}
	
	public JSONObject getEvent(){
		return event;
	}
	
	/**
	 * Generic setter for root-level string fields; a key equal to one of the named keys overwrites
	 * that field.
	 */
	public void setAdIssueObject(String key, String value){			
		try {
			adIssue.put(key, value);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}

	/**
	 * Drops all collected data and the snapshots held by AdIssueUtil, then builds empty
	 * containers. References taken earlier from getEvent, getLatency or getAdIssue still point at
	 * the old objects.
	 */
	public void clear() {		
		adIssue = null;
		event = null;
		creative = null;
		latency = null;
		AdIssueUtil.clearSnapshots();		
		initContainers();		
	}

	/**
	 * Copies the map into one new object and appends it to the creative array. Each entry is
	 * removed from the caller's map as it is copied, so the map is empty afterwards. If removal
	 * throws, the exception is caught and nothing is appended.
	 */
	public void setCreativeObject(Map<String , String> map) {		
		try {
			
			JSONObject creativeObj = new JSONObject();
			
				    for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {  
				        Map.Entry<String, String> entry = it.next();						
						creativeObj.put(entry.getKey().toString(), entry.getValue());						
						it.remove();
					}				
			creative.put(creativeObj);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as setCreativeObject, but it appends to the latency array; the caller's map is
	 * emptied as well.
	 */
	public void setLatencyObject(Map<String , String> map) {
		try {			
			JSONObject latencyObj = new JSONObject();			
			for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {  
			        Map.Entry<String, String> entry = it.next();						
			        latencyObj.put(entry.getKey().toString(), entry.getValue());						
					it.remove();
				}	
			latency.put(latencyObj);
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}

	
	public JSONArray getLatency(){
		return latency;		
	}
	/**
	 * Unlike the array setters, this merges entries into the single event object, so a repeated
	 * key overwrites the earlier value. For example, two events in a row leave only the second
	 * eventSubTyp.
	 */
	public void setEventObject(Map<String , String> map){
		try {										
			for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {  
		        Map.Entry<String, String> entry = it.next();
		        event.put(entry.getKey().toString(), entry.getValue());						
				it.remove();
			}
		} catch (Exception e) {
            if(RFMLog.canLogErr())
			    e.printStackTrace();
		}
	}

}//AdIssueData
