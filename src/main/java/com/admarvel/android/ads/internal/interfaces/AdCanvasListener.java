package com.admarvel.android.ads.internal.interfaces;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.AdCanvasView;

/**
 * Events of an {@link AdCanvasView} to the banner that owns it.
 */
public interface AdCanvasListener {
    void onReceiveAd(AdCanvasView adCanvas, AdMarvelAd ad);

    void onFailedToReceiveAd(AdCanvasView adCanvas, AdMarvelAd ad, int errorCode, AdMarvelUtils.ErrorReason errorReason);

    void onClickAd(AdMarvelAd adMarvelAd, String id);

    void onExpand();

    void onClose();
}
