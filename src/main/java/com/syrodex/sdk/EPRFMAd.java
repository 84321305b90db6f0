/*
 * Extends the ad request with a display container, a content-progress provider and its own
 * cacheable flag, all plain values that callers set and read.
 */
package com.syrodex.sdk;

import com.syrodex.sdk.epvast.EPRFMAdDisplayContainer;
import com.syrodex.sdk.epvast.player.EPContentProgressProvider;

public class EPRFMAd extends RFMAdRequest {

    private EPRFMAdDisplayContainer adDisplayContainer;
    private EPContentProgressProvider contentProgressProvider;
    private boolean cacheableAd;

    public EPRFMAdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    public void setAdDisplayContainer(EPRFMAdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public EPContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setContentProgressProvider(EPContentProgressProvider contentProgressProvider) {
        this.contentProgressProvider = contentProgressProvider;
    }

    /**
     * Overrides the inherited accessor to use this class's own field, which is false until
     * setCacheableAd is called.
     */
    @Override
    public boolean isCacheableAd() {
        return cacheableAd;
    }

    @Override
    public void setCacheableAd(boolean cacheableAd) {
        this.cacheableAd = cacheableAd;
    }
}
