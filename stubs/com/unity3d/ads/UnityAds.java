// Stand-in for the Unity Ads SDK (not served by any registry): the AdMob mediation adapter that
// starts it is not part of the Google Mobile Ads stand-in, so it never reports itself initialized.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
