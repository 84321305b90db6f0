/*
 * Declares how an ad UI is reset, fed typed responses, displayed, repositioned and linked to its
 * handler.
 */
package com.syrodex.sdk;

import android.graphics.Rect;

import java.util.List;

public interface AdUIManager {
    void resetAdViews();

    void processResponse(String responseType, List<AdResponse> adResponse);

    boolean displayAd();

    void activityAdPositionChanged(Rect rect);

    RFMAdHandler getAdHandler();
}
