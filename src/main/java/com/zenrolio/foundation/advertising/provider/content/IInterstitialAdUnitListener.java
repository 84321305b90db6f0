/*
 * Interstitial ad events, shown, dismissed and expired, added on top of the base unit listener
 * callbacks.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IInterstitialAdUnitListener extends IAdUnitListener {

    void onAdShown();

    void onAdDismissed();

    void onAdExpired();
}
