/*
 * Lifecycle of one ad unit: the load, show and destroy calls going in, and the notify callbacks an
 * integration uses to report results back.
 */
package com.zenrolio.foundation.advertising.provider.content;

public interface IContentAdUnit {

    public abstract void loadAd();

    public abstract void showAd();

    public abstract boolean isAdLoaded();

    public abstract void destroyAd();

    public abstract void notifyDisplayed();

    public abstract void notifyDismissed();

    public abstract void notifyLoaded();

    public abstract void notifyFailed(AdError error);
}
