/* Stand-in for the Vungle (Liftoff) ads SDK (com.vungle.ads, not served by any registry): only the members the app calls. */
package com.vungle.ads;

public final class VungleAds {
    static boolean initialized;

    private VungleAds() {
    }

    /** True once the SDK's provider has started it. */
    public static boolean isInitialized() { return initialized; }
}
