/*
 * Configures the Facebook ad provider and registers an activity filter that lets through intents
 * aimed at the Audience Network activity.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook;

import android.content.Intent;

import com.zenrolio.foundation.advertising.facebook.FacebookAdProvider;
import com.zenrolio.foundation.android.ActivityFilter;
import com.zenrolio.foundation.android.ActivityFilterRegistry;

public final class FacebookAdMobMediation {
    private FacebookAdMobMediation() {
    }

    public static void configure(boolean enableAdLogging) {
        FacebookAdProvider.configure(enableAdLogging);
        ActivityFilterRegistry.getInstance().register(new ActivityFilter() {
            @Override
            public boolean shouldAllow(Intent intent) {
                // Intents without an explicit component are rejected, and the null check keeps
                // getClassName from being called on a null component.
                return intent.getComponent() != null && "com.facebook.ads.AudienceNetworkActivity".equals(intent.getComponent().getClassName());
            }
        });
    }
}
