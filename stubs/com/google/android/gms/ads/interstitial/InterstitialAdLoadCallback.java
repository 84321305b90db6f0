/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
