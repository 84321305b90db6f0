package com.zenrolio.foundation.android.advertising.provider;

/**
 * Ad unit helpers shared by the provider wrappers.
 */
public final class AdUnitHelper {

    private AdUnitHelper() {
    }

    /**
     * Which targeting a request carried: "loc", "gend", "loc, gend", or null for none.
     */
    public static String getSearchModifier(boolean hasLocation, boolean hasGender) {
        if (!hasLocation && !hasGender) {
            return null;
        }
        if (hasLocation && hasGender) {
            return "loc, gend";
        }
        return hasLocation ? "loc" : "gend";
    }
}
