/*
 * Holds one ad request and the AdMarvel server's answer to it. The request values are fixed at
 * construction, while the answer's type, markup, trackers and retry data are set afterwards
 * through setters. AdMarvelInterstitialAds reads the type and AdCanvasView reads the xhtml to
 * decide between received and failed. The trackers feed firePixelOfCustomAdEvents, and a short
 * record of the answer backs getAdHistoryDumpString.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;

import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.EventTrackers;

import java.io.Serializable;
import java.util.Map;

/**
 * One ad as the AdMarvel server answered it: the request it answers (target params, partner, site,
 * device data) and what the response XML held (type, markup, trackers, retry data).
 */
public class AdMarvelAd implements Serializable {

    /**
     * JAVASCRIPT is the only type AdMarvelInterstitialAds reports as received; it reports SDKCALL
     * and ERROR as failures.
     */
    public enum AdType {
        ERROR, JAVASCRIPT, SDKCALL
    }

    private final String xml;
    private final Map targetParams;
    private final String partnerId;
    private final String siteId;
    private final String androidId;
    private final int orientation;
    private final String deviceConnectivity;
    private final String ipAddress;

    /**
     * Stays ERROR unless setAdType is called, so an answer that was never filled in counts as a
     * failure with its errorCode, which is 0 by default.
     */
    private AdType adType = AdType.ERROR;
    private String id;
    private String subtype;
    private String xhtml;
    private String source;
    private String bannerid;
    private String excluded;
    private Boolean retry;
    private int retrynum;
    private int maxretries;
    private int errorCode;
    /**
     * -1 means the answer gave no height. AdCanvasView treats any value of 0 or below as
     * wrap-content and converts a positive one from dp with rounding, e.g. 33 at density 1.5 gives
     * 33*1.5+0.5 = 50 px.
     */
    private int adMarvelViewHeight = -1;
    private float adMarvelViewWidth;
    private int adHistoryCounter;
    private String responseJson;
    private boolean forceSize;
    private boolean mustBeVisible;
    /**
     * Defaults to ADMARVEL; it is handed to the interstitial listener with both received and
     * failed answers.
     */
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork = AdMarvelUtils.SDKAdNetwork.ADMARVEL;
    private EventTrackers adMarvelEvent;

    public AdMarvelAd(String xml, Map targetParams, String partnerId, String siteId, String androidId,
                      int orientation, String deviceConnectivity, String ipAddress) {
        this.xml = xml;
        this.targetParams = targetParams;
        this.partnerId = partnerId;
        this.siteId = siteId;
        this.androidId = androidId;
        this.orientation = orientation;
        this.deviceConnectivity = deviceConnectivity;
        this.ipAddress = ipAddress;
    }

    public String getXml() { return xml; }
    public Map getTargetParams() { return targetParams; }
    public String getPartnerId() { return partnerId; }
    public String getSiteId() { return siteId; }
    public String getAndroidId() { return androidId; }
    public int getOrientation() { return orientation; }
    public String getDeviceConnectivity() { return deviceConnectivity; }
    public String getIpAddress() { return ipAddress; }

    public AdType getAdType() { return adType; }
    public void setAdType(AdType adType) { this.adType = adType; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSubtype() { return subtype; }
    public void setSubtype(String subtype) { this.subtype = subtype; }
    public String getXhtml() { return xhtml; }
    public void setXhtml(String xhtml) { this.xhtml = xhtml; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getBannerid() { return bannerid; }
    public void setBannerid(String bannerid) { this.bannerid = bannerid; }
    public String getExcluded() { return excluded; }
    public void setExcluded(String excluded) { this.excluded = excluded; }
    public Boolean getRetry() { return retry; }
    public void setRetry(Boolean retry) { this.retry = retry; }
    public int getRetrynum() { return retrynum; }
    public void setRetrynum(int retrynum) { this.retrynum = retrynum; }
    public int getMaxretries() { return maxretries; }
    public void setMaxretries(int maxretries) { this.maxretries = maxretries; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getAdMarvelViewHeight() { return adMarvelViewHeight; }
    public void setAdMarvelViewHeight(int height) { this.adMarvelViewHeight = height; }
    public float getAdMarvelViewWidth() { return adMarvelViewWidth; }
    public void setAdMarvelViewWidth(float width) { this.adMarvelViewWidth = width; }
    public boolean isForceSize() { return forceSize; }
    public boolean isMustBeVisible() { return mustBeVisible; }
    public AdMarvelUtils.SDKAdNetwork getSdkAdNetwork() { return sdkAdNetwork; }
    public void setSdkAdNetwork(AdMarvelUtils.SDKAdNetwork network) { this.sdkAdNetwork = network; }
    public EventTrackers getAdMarvelEvent() { return adMarvelEvent; }
    public void setAdMarvelEvent(EventTrackers events) { this.adMarvelEvent = events; }

    /** History dumps follow the SDK-wide switch; nothing turns them on per ad. */
    public boolean isAdLogHistoryDumpEnabled() { return AdMarvelUtils.isLogDumpEnabled(); }
    /**
     * Screenshot dumps and advanced visibility detection are off for every ad.
     */
    public boolean isAdScreenshotDumpEnabled() { return false; }
    public boolean isAdvancedVisibilityDetectionEnabled() { return false; }

    /** Sends the trackers the ad has for a custom event (e.g. "open" when a mediated ad is expanded). */
    public void firePixelOfCustomAdEvents(String event, Context context, Handler handler) {
        // An ad with no trackers sends nothing for any event.
        if (adMarvelEvent == null) {
            return;
        }
        for (EventTrackers.EventTracker tracker : adMarvelEvent.getEventTrackers()) {
            // Event names match case-insensitively, so "OPEN" and "open" select the same tracker;
            // every URL of every matching tracker is fired.
            if (event.equalsIgnoreCase(tracker.getEventName())) {
                for (String url : tracker.getUrls()) {
                    AdUtils.fireUrl(url);
                }
            }
        }
    }

    public void setAdHistoryCounter(int counter) { this.adHistoryCounter = counter; }

    /** Keeps a one-line record of the response for the history dump and crash reports. */
    public void setResponseJson() {
        // Built by concatenation, so a null id prints as the text null and the type prints by its
        // enum name, e.g. {"id":"7","siteId":"s1","type":"JAVASCRIPT"}.
        responseJson = "{\"id\":\"" + id + "\",\"siteId\":\"" + siteId + "\",\"type\":\"" + adType + "\"}";
    }

    public String getAdHistoryDumpString() {
        // The counter leads the line. If setResponseJson was never called, the raw response XML
        // takes the record's place, e.g. counter 3 gives "3 " followed by the XML.
        return adHistoryCounter + " " + (responseJson != null ? responseJson : xml);
    }
}
