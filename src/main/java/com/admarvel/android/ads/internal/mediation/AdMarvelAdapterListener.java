/*
 * Callbacks a mediated network's banner uses to report back to the AdMarvel banner: an ad loaded
 * with or without a view, native data, a failure with code and reason, expand, click and close,
 * and audio and video events.
 */
package com.admarvel.android.ads.internal.mediation;

import android.view.View;

import com.admarvel.android.ads.AdMarvelUtils;

import java.util.Map;

/**
 * Events of a mediated network's banner to the AdMarvel banner showing it.
 */
public interface AdMarvelAdapterListener {
    void onReceiveAd(View view);

    void onReceiveAd();

    void onReceiveNativeAd(Object datum);

    void onFailedToReceiveAd(int errorCode, AdMarvelUtils.ErrorReason errorReason);

    void onExpand();

    void onClickAd(String clickUrl);

    void onClose();

    void onAudioStart();

    void onAudioStop();

    void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents videoEvent, Map<String, String> data);
}
