/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.appopen;

public interface AppOpenAdPresentationCallback {
    void onAppOpenAdClosed();
}
