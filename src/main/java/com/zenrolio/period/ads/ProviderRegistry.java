package com.zenrolio.period.ads;

import android.content.Context;

/**
 * Registers the ad providers this app ships with the foundation's AdProviderRegistry.
 */
public class ProviderRegistry {

    public static void registerAvailableProviders(Context context) {
    }
}
