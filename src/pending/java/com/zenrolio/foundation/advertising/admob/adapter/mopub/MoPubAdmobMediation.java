/*
 * One-time setup for MoPub ads served through AdMob. It configures MoPubAdProvider, registers
 * MoPubAdapter extras with a privacy icon size of 15 for AdMob native ad units, and passes an h_2
 * to k.b().a. That h_2's shouldAllow accepts intents that target MoPub's browser activity, or that
 * are started from MoPub's launchIntentForUserClick, which it detects by scanning the current
 * thread's stack trace.
 */
package com.zenrolio.foundation.advertising.admob.adapter.mopub;

import android.content.Intent;

import com.zenrolio.foundation.advertising.admob.AdMobNativeAdUnit;
import com.zenrolio.foundation.advertising.mopub.MoPubAdProvider;
import com.zenrolio.foundation.android.h_2;
import com.zenrolio.foundation.android.k;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

public final class MoPubAdmobMediation {
    private static boolean initialized = false;

    private MoPubAdmobMediation() {
    }

    public static void configure(boolean isTestDevice, String moPubAdUnitId) {
        // The static flag turns repeated calls into no-ops, so the test-device flag and ad unit id
        // from the first call are the ones that stay in effect.
        if (initialized) {
            return;
        }
        initialized = true;

        MoPubAdProvider.configure(isTestDevice, moPubAdUnitId);
        AdMobNativeAdUnit.addNetworkExtraBundle(MoPubAdapter.class,
                new MoPubAdapter.BundleBuilder().setPrivacyIconSize(15).build());

        k registry = k.b();
        registry.a(new h_2() {
            @Override
            public boolean shouldAllow(Intent intent) {
                // Intents that name MoPub's browser activity by class name are accepted whatever
                // their call site.
                if (intent.getComponent() != null
                        && "com.mopub.common.MoPubBrowser".equals(intent.getComponent().getClassName())) {
                    return true;
                }

                // Allow intents launched from MoPub's user click handler
                if (com.zenrolio.foundation.android.u.h_2.c(Thread.currentThread().getStackTrace(),
                        "com.mopub.common.util.Intents", "launchIntentForUserClick")) {
                    return true;
                }

                // Every other intent is refused by this rule.
                return false;
            }
        });
    }
}
