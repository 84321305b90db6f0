/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceName;
    private final String adSourceId;
    private final String adSourceInstanceName;
    private final String adSourceInstanceId;

    public AdapterResponseInfo(String adSourceName, String adSourceId, String adSourceInstanceName, String adSourceInstanceId) {
        this.adSourceName = adSourceName;
        this.adSourceId = adSourceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    public String getAdSourceName() { return adSourceName; }

    public String getAdSourceId() { return adSourceId; }

    public String getAdSourceInstanceName() { return adSourceInstanceName; }

    public String getAdSourceInstanceId() { return adSourceInstanceId; }
}
