package com.admarvel.android.ads.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's one app-wide receiver (registered for connectivity changes); the banner unregisters it
 * when destroyed.
 */
public class SdkBroadcastReceiver extends BroadcastReceiver {
    private static final SdkBroadcastReceiver instance = new SdkBroadcastReceiver();

    public static SdkBroadcastReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logging.log("SdkBroadcastReceiver: " + intent.getAction());
    }
}
