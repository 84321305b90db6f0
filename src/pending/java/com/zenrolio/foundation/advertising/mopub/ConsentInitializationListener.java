/*
 * Runs when MoPub SDK initialization finishes: it grants or revokes MoPub consent according to
 * usePersonalizedAds, logs a "MoPubAdsInitialize" event with the elapsed time, and then resumes
 * the continuation it was given with t.a.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.android.l.b.g_2;
import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;

import g.a.c.a.e_2;
import g.a.c.a.l;
import g.a.c.a.n;
import g.a.c.i.b;

import kotlin.t;
import kotlin.x.d;
import kotlin.z.d.r;

final class ConsentInitializationListener implements SdkInitializationListener {

  final boolean usePersonalizedAds;
  final long startTime;
  final d<t> continuation;

  ConsentInitializationListener(boolean usePersonalizedAds, long startTime, d<? super t> continuation) {
    this.usePersonalizedAds = usePersonalizedAds;
    this.startTime = startTime;
    this.continuation = (d<t>) continuation;
  }

  public final void onInitializationFinished() {
    MoPubLog.d(r.l("Configure consent with usePersonalizedAds: ", Boolean.valueOf(usePersonalizedAds)));
    PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

    // If there is no PersonalInfoManager, consent is left unchanged, but the timing event is still
    // logged and the continuation still resumes.
    if (personalInfoManager != null) {
      if (usePersonalizedAds) {
        personalInfoManager.grantConsent();
      } else {
        personalInfoManager.revokeConsent();
      }
    }

    // startTime is taken just before initializeSdk is called, so "time" is the milliseconds the
    // SDK took to initialize.
    l logger = b.m().e();
    n[] parameters = new n[1];
    parameters[0] = n.h("time",
        g_2.c(System.currentTimeMillis() - startTime));

    logger.b(new e_2("MoPubAdsInitialize", parameters));

    // Runs last, so consent is already applied when the waiting initializer continues.
    this.continuation.e(t.a);
  }
}
