/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** What answered a request: the stand-in itself, with no mediation adapter. */
public class ResponseInfo {
    private final String mediationAdapterClassName;
    private final AdapterResponseInfo loadedAdapterResponseInfo;
    private final Bundle responseExtras;

    public ResponseInfo(String mediationAdapterClassName, AdapterResponseInfo loadedAdapterResponseInfo, Bundle responseExtras) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
        this.responseExtras = responseExtras;
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loadedAdapterResponseInfo; }

    public Bundle getResponseExtras() { return responseExtras; }
}
