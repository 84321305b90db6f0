/*
 * Sets up the MoPub banner provider for MoPubBannerAdUnitConfiguration. It returns early if g_2.o
 * reports a match. Otherwise it sets the MoPub log level from b.m().b() and passes g_2 an
 * initializer that starts the SDK with the ad unit and waits on ConsentInitializationListener. It
 * then hands g_2 the factory class, the wrapper and HtmlWebView classes, and the "com.mopub"
 * package prefix, each keyed by that configuration class.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.l.b.f_2;
import com.zenrolio.foundation.android.l.b.g_2;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.HtmlWebView;

import g.a.c.i.b;

import kotlin.t;
import kotlin.x.d;
import kotlin.x.i_2;
import kotlin.x.k.a.h_2;
import kotlin.z.d.r;

public final class MoPubAdProvider {
  public static final MoPubAdProvider INSTANCE = new MoPubAdProvider();
  private static String adUnitProxy = "";

  private MoPubAdProvider() {
  }

  public static final void configure(final boolean usePersonalizedAds, final String adUnit) {
    r.e(adUnit, "adUnit");
    g_2 adManager = g_2.a_4;
    // The early return skips everything below, so the log level and initializer are not set up
    // again.
    if (g_2.o(MoPubBannerAdUnitConfiguration.class, usePersonalizedAds)) {
      return;
    }

    if (b.m().b()) {
      MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG);
    } else {
      MoPubLog.setLogLevel(MoPubLog.LogLevel.NONE);
    }

    // The initializer captures adUnit and usePersonalizedAds. It records the start time
    // immediately before initializeSdk so the listener can report the duration.
    f_2 consentInitializer = new f_2() {
      @Override
      public Object initialize(Activity activity, d<? super t> completion) {
        i_2 continuation = new i_2<>(kotlin.x.j.b.b(completion));
        // The builder gets the adUnit parameter.
        SdkConfiguration sdkConfiguration
            = (new SdkConfiguration.Builder(adUnit)).build();

        long currentTimeMillis = System.currentTimeMillis();
        MoPub.initializeSdk(activity, sdkConfiguration, new ConsentInitializationListener(usePersonalizedAds, currentTimeMillis, continuation));
        // If result equals kotlin.x.j.b.c(), h_2.c is called on completion and that same value is
        // returned; any other result is replaced by t.a.
        Object result = continuation.a();
        if (result == kotlin.x.j.b.c()) {
          h_2.c(completion);
        }

        if (result == kotlin.x.j.b.c()) {
          return result;
        } else {
          return t.a;
        }
      }
    };
    adManager.k(false, consentInitializer);
    g_2.n(MoPubBannerAdUnitConfiguration.class, MoPubAdUnitFactory.class);
    g_2.m(MoPubBannerAdUnitConfiguration.class, MoPubAdWrapper.class);
    g_2.m(MoPubBannerAdUnitConfiguration.class, HtmlWebView.class);
    String[] packagePrefixes = new String[]{"com.mopub"};
    g_2.l(MoPubBannerAdUnitConfiguration.class, packagePrefixes);
  }
}
