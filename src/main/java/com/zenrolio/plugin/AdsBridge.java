package com.zenrolio.plugin;

/**
 * What AdsPlugin asks of the app that loads it: the ad area's height and the ads' visibility.
 */
public interface AdsBridge {
	int getAdHeight();

	void showAds();

	void hideAds();

	void showInterstitialAndExit();
}
