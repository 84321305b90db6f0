/*
 * Holds one parsed ad and builds lists of them from the server's JSON reply. parseAdResponses
 * checks the top-level status and reads the shared sections once: config, with forensics, rewarded
 * video, VAST and native settings, and the rfmFl fast-lane pair. It then walks the ads array,
 * filling one AdResponse per entry, applying defaults for missing fields and parsing creativeCode
 * further for mp and native creatives. createJSONString produces the smallest reply shape the
 * parser accepts, and test_processJSONResponse exposes the parser publicly.
 */
package com.syrodex.sdk;

import android.text.TextUtils;

import com.syrodex.sdk.video.VASTConfigInfo;
import com.syrodex.util.RFMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad response class is used to store the ad data from server
 */
public class AdResponse {

    private String  status = null;
    private String creativeApi = null;
    private String rspValid = null;
    private String customTrackingURL = null;
    /**
     * Copied from the reply's top-level dataFormat key, not from the ad, and defaults to full.
     * Along with contentType, it is also set for ads whose status is not ok.
     */
    private String dataFormat = null;
    private String trackingURL = null;
    private String failTrackingURL = null;
    private String clickURL = null;
    private String contentType = null;
    private String type = null;
    /**
     * The ad's creativeCode text. For mp it is JSON describing the mediation partner, and for
     * native it is JSON parsed into nativeAdResponse.
     */
    private StringBuffer creativeCode = null;
    private String adWidth = null;
    private String adHeight = null;
    /**
     * In milliseconds, while the reply gives seconds under expiry, so 300 becomes 300000. It stays
     * 0 when the key is missing or not a number.
     */
    private long cacheExpiry = 0;
    private String forensicsServer = null;
    /**
     * True only when config.forensicsEnabled is exactly the lowercase string true, because equals
     * is case-sensitive. A value of True gives false.
     */
    private boolean forensics = false;
    private boolean forensicsAutoRedirectBlocked = false;
    /**
     * Taken from the reply's rfmFl object and left null when the key is missing or empty. The same
     * pair goes to every ok ad in the reply.
     */
    private String fastLaneKey = null;
    private String fastLaneValue = null;
    /**
     * Set for every ok ad whenever config contains a rewardedVideo entry, regardless of what that
     * entry holds.
     */
    private boolean rewardedVideo = false;  
    /**
     * Holds the whole rewardedVideo object as JSON text, not just its reward value, and only when
     * that object has a reward key.
     */
    private String reward= null;
    /**
     * In milliseconds, taken from the ad's timeout key and kept within 0 to 30000, with 10000 as
     * the fallback.
     */
    private long adTimeout;
    /**
     * Shared by every ad from one reply. It is null when the reply has no config section, and
     * otherwise comes from config.native or is a default instance.
     */
    private NativeConfigInfo nativeConfigInfo;
    /**
     * Set only for native creatives, from creativeCode, with AdChoices and layout copied from the
     * native config.
     */
    private RFMNativeAdResponse nativeAdResponse;
    /**
     * In milliseconds, taken from the ad's responseTimeout key, with 30000 as the fallback and no
     * upper bound.
     */
    private long responseTimeout;
    
    /**
     * Set only for mp creatives whose creativeCode parses as JSON.
     */
    private MediationPartnerInfo mediationPartnerInfo;

    /**
     * Shared by every ad from one reply. It is null without a config section, and otherwise comes
     * from config.vast or is a default instance.
     */
    private VASTConfigInfo vastConfigInfo;

    public  StringBuffer  getCreativeCode() {
        return this.creativeCode;
    }
    
    public MediationPartnerInfo getMediationPartnerInfo () {
    	return this.mediationPartnerInfo;
    }
    
    public String getCreativeApi () {
        return this.creativeApi;
    }
    
    public String getRspValid () {
        return this.rspValid;
    }
    
    public String getCustomTrackingURL () {
        return this.customTrackingURL;
    }
    
    public String getDataFormat () {
        return this.dataFormat;
    }
    
    public String getTrackingURL () {
        return this.trackingURL;
    }
    
    public String getFailTrackingURL () {
    	return this.failTrackingURL;
    }
    
    public String getClickURL () {
        return this.clickURL;
    }
    
    public String getContentType () {
        return this.contentType;
    }
    
    public String getType () {
        return this.type;
    }

    /**
     * This method returns the ad status
     * @return the status
     */
    public String getStatus() {
        return status;
    }
    
    /** Forensic Server URL
    * @return the forensicsServer
    */
    public String getForensicsServer(){
        return this.forensicsServer;
    }
    
    /** Forensic Server On/Off
     * @return whether forensics is enabled
     */
     public boolean getForensics(){
         return this.forensics;
     }
     /** Forensic autoRedirectBlockerOnOff
     * @return the forensicsAutoRedirectBlocked
     */
    public boolean getForensicsAutoRedirectBlocked() {
        return this.forensicsAutoRedirectBlocked;
    }
    
    public String getFastLaneKey() {
        return this.fastLaneKey;
    }
    
    public String getFastLaneValue() {
        return this.fastLaneValue;
    }
    public boolean isRewardedVideo()
    {
    	return rewardedVideo;
    }
    
    public String getReward()
    {
    	return reward;
    }
    
    public long getAdTimeout() {
        return adTimeout;
    }
    
    public long getResponseTimeout() {
        return responseTimeout;
    }

    /**
     * @return the vastConfigInfo
     */
    public VASTConfigInfo getVastConfigInfo() { 
        return vastConfigInfo;
    }
    
    
    
    public NativeConfigInfo getNativeConfigInfo() {
        return nativeConfigInfo;
    }

    /**
     * @param creativeCode the creativeCode to set
     */
    public void setCreativeCode(StringBuffer creativeCode) {
        this.creativeCode = creativeCode;
    }
    
    /**
     * @param creativeApi the creativeApi to set
     */
    public void setCreativeApi(String creativeApi) {
        this.creativeApi = creativeApi;
    }
    
    /**
     * @param rspValid the rspValid to set
     */
    public void setRspValid(String rspValid) {
        this.rspValid = rspValid;
    }
    
    /**
     * @param customTrackingURL the customTrackingURL to set
     */
    
    public void setCustomTrackingURL(String customTrackingURL) {
        this.customTrackingURL = customTrackingURL;
    }
    
    /**
     * @param dataFormat the dataFormat to set
     */
    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }
    
    /**
     * @param trackingURL the trackingURL to set
     */
    public void setTrackingURL(String trackingURL) {
        this.trackingURL = trackingURL;
    }
    
    /**
     * @param failTrackingURL the failTrackingURL to set
     */
    public void setFailTrackingURL(String failTrackingURL) {
        this.failTrackingURL = failTrackingURL;
    }
    
    /**
     * @param clickURL the clickURL to set
     */
    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }
    
    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    
    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param vastConfigInfo the vast config info to set
     */
    public void setVastConfigInfo(VASTConfigInfo vastConfigInfo) {
        this.vastConfigInfo = vastConfigInfo;
    }
    
    public void setNativeConfigInfo(NativeConfigInfo nativeConfigInfo) {
        this.nativeConfigInfo = nativeConfigInfo;
    }
    
    public RFMNativeAdResponse getNativeAdResponse() {
        return nativeAdResponse;
    }

    /**
     * @param adHeight the adHeight to set
     */
    public void setAdHeight(String adHeight) {
        this.adHeight = adHeight;
    }

    /**
     * @param adWidth the adWidth to set
     */
    public void setAdWidth(String adWidth) {
        this.adWidth = adWidth;
    }

    /**
     * @return the adHeight
     */
    public String getAdHeight() {
        return adHeight;
    }

    /**
     * @return the adWidth
     */
    public String getAdWidth() {
        return adWidth;
    }
    
    public long getCacheExpiry() {
        return cacheExpiry;
    }

    public void setCacheExpiry(long cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
    }

    /**
     * Always returns a list, never null. The list is empty for null input, a status other than ok,
     * invalid JSON or a missing ads array. Entries are added inside the loop, so an ad lacking
     * status or creativeCode ends the loop at the outer catch and keeps only the ads before it.
     * For example, a three-ad array whose second ad has no creativeCode yields one entry.
     */
    protected static List<AdResponse> parseAdResponses(String jsonData) {

        List<AdResponse> adResponses = new ArrayList<AdResponse>(0);
            
        if (jsonData != null) {
            try {

                JSONObject jsonObj = new JSONObject(jsonData);

                // Request message level
                String status = null;
                // getString throws when status is absent, and the outer catch turns that into an
                // empty list.
                status = jsonObj.getString ("status");
                if (status !=null && "ok".equalsIgnoreCase(status)) {
                    // request status OK
                }else {
                    if (RFMLog.canLogDebug()) {
                        if (jsonObj.has("error msg")) {
                            RFMLog.d("AdResponse", "adRequestStatus",
                                "Failed to fetch Ad response with status =" + status + " , message= " + jsonObj.getString ("error msg") );    
                        } else {
                            RFMLog.d("AdResponse", "adRequestStatus",
                                "Failed to fetch Ad response with status =" + status);
                        }
                    }                    
                    return adResponses;
                }
                
                String rewardedVideo = null;
                String reward = null;
                
                
                String forensicsServer = null;
                String forensicsEnabled = null;
                String forensicsAB = null;
                VASTConfigInfo vastConfigInfo = null;
                NativeConfigInfo nativeConfigInfo = null;
                // Parsed once, before any ad. A config member of the wrong type, such as a
                // rewardedVideo that is not an object, throws and returns the empty list.
                if (jsonObj.has("config")) {
                    JSONObject configJSON = jsonObj.getJSONObject("config");
                    if (configJSON.has("forensicsServer")) {
                        forensicsServer = configJSON.getString("forensicsServer");
                    }
                    if (configJSON.has("forensicsEnabled")) {
                        forensicsEnabled = configJSON.getString("forensicsEnabled");
                    }
                    if (configJSON.has("forensicsAB")) {
                        forensicsAB = configJSON.getString("forensicsAB");
                    }
                    if(configJSON.has("rewardedVideo"))
                    {
                    	// Any rewardedVideo entry marks the reply as rewarded, even one that
                    	// carries no reward.
                    	rewardedVideo = "true";
                    //Parse reward 
                    	JSONObject rewardedVideoObject = configJSON.getJSONObject("rewardedVideo");
                    	if(rewardedVideoObject != null && rewardedVideoObject.has("reward"))
                    	{
                    		reward = rewardedVideoObject.toString();
                    	}
                    }

                    // VAST and native settings fall back to default instances when their keys are
                    // absent, but both stay null when config itself is missing.
                    if(configJSON.has("vast") ) {
                        vastConfigInfo = VASTConfigInfo.createObject ( configJSON.getJSONObject("vast"));
                    } else {
                        vastConfigInfo = new VASTConfigInfo();
                    }

                    if (configJSON.has("native")) {
                        nativeConfigInfo = NativeConfigInfo.createObject(configJSON.getJSONObject("native") );
                    } else {
                        nativeConfigInfo = new NativeConfigInfo();
                    }
                }

                String fastLaneKey = null;
                String fastLaneValue = null;
                if (jsonObj.has("rfmFl")) {
                    JSONObject fastLaneJSON = jsonObj.getJSONObject("rfmFl");
                    if (fastLaneJSON.has("rfmFlKey")) {
                        fastLaneKey = fastLaneJSON.getString("rfmFlKey");
                    }
                    if (fastLaneJSON.has("rfmFlVal")) {
                        fastLaneValue = fastLaneJSON.getString("rfmFlVal");
                    }
                }
                
                // getJSONArray throws when ads is absent or not an array, so such a reply yields
                // an empty list.
                JSONArray adsArr = jsonObj.getJSONArray("ads");

                // Ads message level
                if (adsArr != null && adsArr.length() > 0) {

                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v("AdResponse", "adRequestStatus",
                                "Server responded with  " + adsArr.length() + " ads");
                    }

                    for (int index = 0; index < adsArr.length(); index++) {

                        AdResponse adResponse = new AdResponse();
                        JSONObject ads = adsArr.getJSONObject(index);

                        // status and creativeCode are required for each ad. A missing one throws
                        // past the per-field catches straight to the outer handler.
                        String adStatus = ads.getString("status");
                        String code = ads.getString("creativeCode");
                        String dataFormat;
                        
                        // Read from the top-level object, so every ad in one reply gets the same
                        // value.
                        if (jsonObj.has("dataFormat")) {
                            dataFormat = jsonObj.getString("dataFormat");
                        } else {
                            dataFormat = "full";
                        }
                        adResponse.dataFormat = dataFormat;

                        String creativeApi = null;
                        try {
                            creativeApi = ads.getString("creativeApi");
                            if (creativeApi == null || creativeApi.length() == 0) {
                                // default to rfm
                                creativeApi = "rfm";
                            }
                        } catch (JSONException exception) {
                            // default to rfm
                            creativeApi = "rfm";
                        }

                        // A missing or empty contentType becomes html; only a read that throws
                        // gives image.
                        String contentType = null;
                        try {
                            if (ads.has("contentType")) {
                                contentType = ads.getString("contentType");
                            }
                            if (contentType == null || contentType.length() == 0) {
                                contentType = "html";
                            }
                        } catch (JSONException exception) {
                            if (RFMLog.canLogErr()) {
                                Map<String, String> errorMsgs = new WeakHashMap<String, String>();
                                errorMsgs.put("error", exception.toString());
                                errorMsgs.put("type", "adload");
                                RFMLog.formatLog("AdResponse", "error",
                                        errorMsgs, 1);
                            }
                            contentType = "image";
                        }
                        adResponse.contentType = contentType;
						

                        // type stays html when the key is absent, and the tracking and click URLs
                        // below fall back to empty strings.
                        String type = "html";
                        try {
                            type = ads.getString("type");
                        } catch (JSONException exception) {
                        }

                        String trackingURL = "";
                        try {
                            trackingURL = ads.getString("trackingURL");
                        } catch (JSONException exception) {
                        }

                        String failTrackingURL = "";
                        try {
                        	failTrackingURL = ads.getString("failureTrackingURL");
                        } catch (JSONException exception) {
                        }

                        String customTrackingURL = "";
                        try {
                            customTrackingURL = ads
                                    .getString("customTrackingURL");
                        } catch (JSONException exception) {
                        }

                        String clickURL = "";
                        try {
                            clickURL = ads.getString("clickURL");
                            // This test runs only after getString succeeds, so a missing clickURL
                            // key skips it, and an sjs reply without clickURL keeps its own
                            // creativeApi and type. With a clickURL or the sjs format, even an mp
                            // or native creative is turned into an rfm link.
                            if (clickURL != null && clickURL.length() > 0 || dataFormat.equalsIgnoreCase("sjs") ) {
                                // a click URL or the sjs data format makes this a 'link' ad
                                creativeApi = "rfm";
                                type = "link";
                            }
                        } catch (JSONException exception) {
                        }
                        // Stays 0 when expiry is absent or not a number, and no bound is applied
                        // after scaling.
                        long cacheExpiry = 0;
                        try {
                            cacheExpiry = ads.getLong("expiry");
                            cacheExpiry = cacheExpiry * 1000; // convert seconds to milli-seconds
                        } catch (Exception ex) {
                            
                        }
                        
                        // The top-level status is already known to be ok here, so this depends
                        // only on the ad's own status. An ad that fails it is still added below,
                        // with only dataFormat and contentType set.
                        if ("ok".equalsIgnoreCase(status) && "ok".equalsIgnoreCase(adStatus)) {
                            
                            adResponse.status = adStatus;
                            adResponse.creativeApi = creativeApi;
                            adResponse.creativeCode = new StringBuffer(code);
                            adResponse.clickURL = clickURL;
                            adResponse.customTrackingURL = customTrackingURL;
                            adResponse.trackingURL = trackingURL;
                            adResponse.failTrackingURL = failTrackingURL;
                            adResponse.type = type;
                            adResponse.vastConfigInfo = vastConfigInfo;
                            adResponse.nativeConfigInfo = nativeConfigInfo;
                            adResponse.cacheExpiry = cacheExpiry;
                           
                            // creativeApi cannot be null here because it defaults to rfm. For mp
                            // the creativeCode must itself be JSON, and a parse failure just
                            // leaves mediationPartnerInfo null.
                            if (creativeApi != null && creativeApi.equalsIgnoreCase("mp")) {
                                // This is mediation partner integration case, parse the info from JSON object
                                JSONObject creativeObject = null;
                                try {
                                    creativeObject = new JSONObject(code);
                                } catch (JSONException e) {
                                    if (RFMLog.canLogVerbose()) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    if (RFMLog.canLogVerbose()) {
                                        e.printStackTrace();
                                    }
                                }
                                
                                if (creativeObject != null) {
                                	adResponse.mediationPartnerInfo = MediationPartnerInfo.fromJson (creativeObject); 
                                } else {
                                    if (RFMLog.canLogVerbose()) {
                                        RFMLog.v("AdResponse",
                                                "adRequestStatus", "Failed to parse mediation info from ad response ");
                                    }
                                } 
                            }
							else if (adResponse.getCreativeApi().equalsIgnoreCase("native")) {
                                // A default NativeConfigInfo stands in when the reply had no
                                // config section, so the AdChoices and layout setters always have
                                // an object to read from.
                                NativeConfigInfo nativeInfo = nativeConfigInfo != null ? nativeConfigInfo : new NativeConfigInfo();
                                adResponse.nativeAdResponse =  RFMNativeAdResponse.fromJSON (code);
                                adResponse.nativeAdResponse.setAdChoicesImg(nativeInfo.getAdChoicesImg());
                                adResponse.nativeAdResponse.setAdChoicesOptURL(nativeInfo.getAdChoicesOptURL());
                                adResponse.nativeAdResponse.setLayout(nativeInfo.getLayout());
                            }
                            

                            // Forensics values apply only when non-empty; otherwise the defaults
                            // remain, with a null server and forensics off.
                            if (forensicsServer != null && !TextUtils.isEmpty((CharSequence)forensicsServer)) {
                                adResponse.forensicsServer = forensicsServer;
                            }

                            if (forensicsEnabled != null && !TextUtils.isEmpty((CharSequence)forensicsEnabled)) {
                                adResponse.forensics = forensicsEnabled.equals("true");
                            }

                            if (forensicsAB != null && !TextUtils.isEmpty((CharSequence)forensicsAB)) {
                                adResponse.forensicsAutoRedirectBlocked = forensicsAB.equals("true");
                            }
                            if(rewardedVideo != null && !TextUtils.isEmpty(rewardedVideo))
                            {
                            	adResponse.rewardedVideo = true;
                            }
                            if(reward !=null)
                            {
                            	adResponse.reward = reward;
                            }
                            
							
                            try {
                                // isNull is true both for a missing key and for an explicit JSON
                                // null. For example, -1 becomes 30000 while 45000 is kept.
                                if (ads.isNull("responseTimeout")) {
                                    adResponse.responseTimeout = 30000;
                                } else {
                                    adResponse.responseTimeout = ads.getLong("responseTimeout");
                                    if (adResponse.responseTimeout < 0) {
                                        adResponse.responseTimeout = 30000;
                                    }
                                }
                            } catch (JSONException e) {
                                adResponse.responseTimeout = 30000;
                            }

                            try {
                                // Values above 30000 count as invalid too: 45000 becomes 10000,
                                // while 0 and 30000 are kept.
                                if (ads.isNull("timeout")) {
                                    adResponse.adTimeout = 10000;
                                } else {
                                    adResponse.adTimeout = ads.getLong("timeout");
                                    if (adResponse.adTimeout <0 || adResponse.adTimeout > 30000) {
                                        adResponse.adTimeout = 10000;
                                    }
                                }
                            } catch (JSONException e) {
                                adResponse.adTimeout = 10000;
                            }

                            if (fastLaneKey != null && !TextUtils.isEmpty((CharSequence)fastLaneKey)) {
                                adResponse.fastLaneKey = fastLaneKey;
                            }

                            if (fastLaneValue != null && !TextUtils.isEmpty((CharSequence)fastLaneValue)) {
                                adResponse.fastLaneValue = fastLaneValue;
                            }
                            
                        } 

                        // Logged for every ad, including ones whose status is not ok, using the
                        // values read before the ok check.
                        if (RFMLog.canLogVerbose()) {
                            Map<String, String> adloadLog = new WeakHashMap<String, String>();
                            adloadLog.put("contenttype", type);
                            adloadLog.put("api", creativeApi);
                            adloadLog.put("adtracking", trackingURL);
                            adloadLog.put("adCustomTrackingURL", customTrackingURL);
                            adloadLog.put("adclickthroughurl", clickURL);
                            adloadLog.put("type", "adload");
                            RFMLog.formatLog("AdResponse", "adRequestStatus", adloadLog,
                                    5);
                        }

                        if (adResponse != null) {
                            adResponses.add ( adResponse);
                        } 
                    }

                }

            } catch (JSONException e) {
                if (RFMLog.canLogErr()) {
                    Map<String, String> errorMsgs = new WeakHashMap<String, String>();
                    errorMsgs.put("error", e.toString());
                    errorMsgs.put("desc", "Failed to parse ad response");
                    errorMsgs.put("type", "adload");
                    RFMLog.formatLog("AdResponse", "error",
                            errorMsgs, 1);
                }
                if (RFMLog.canLogVerbose()) {
                    e.printStackTrace();
                }
            }
        }
        return adResponses;
    }

    /**
     * Wraps one creative into the smallest reply parseAdResponses accepts: top-level status ok and
     * an ads array holding one ad with status ok, creativeApi and creativeCode. Null arguments
     * become empty strings. For example, parsing the result of ("<b>hi</b>", "rfm") gives one ok
     * ad with dataFormat full, contentType html, type html, expiry 0 and timeouts of 30000 and
     * 10000.
     */
    public static String createJSONString (String creativeCode, String creativeApi) {
        
        JSONObject jsonObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        JSONObject currentJSONObject = null;
        
        try {
            String jsCode = creativeCode == null ? "" : creativeCode ;
            String adapiValue = creativeApi == null ? "" :  creativeApi;
            currentJSONObject = new JSONObject();
            
            jsonObject.put("status", "ok");
            currentJSONObject.put("creativeApi", adapiValue);
            currentJSONObject.put("creativeCode", jsCode);
            currentJSONObject.put("status", "ok");
            jSONArray.put(currentJSONObject);
            jsonObject.put("ads", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Public entry to the protected parser, returning exactly what parseAdResponses returns.
     */
    public static List<AdResponse> test_processJSONResponse ( String jsonData) {
        return parseAdResponses (jsonData);
    }
  
}
