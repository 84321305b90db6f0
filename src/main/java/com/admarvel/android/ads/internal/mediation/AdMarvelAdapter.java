package com.admarvel.android.ads.internal.mediation;

import android.content.Context;
import android.view.View;

import com.admarvel.android.ads.AdMarvelAd;

import java.util.Map;

/**
 * A mediated ad network's banner: requests its ad view for an SDK-call ad and releases it.
 */
public abstract class AdMarvelAdapter {

    public abstract View requestNewAd(AdMarvelAdapterListener listener, Context context, AdMarvelAd ad,
                                      Map targetParams, int backgroundColor, int deviceConnectivity);

    public abstract void cleanupView(View view);

    public abstract void destroy(View view);
}
