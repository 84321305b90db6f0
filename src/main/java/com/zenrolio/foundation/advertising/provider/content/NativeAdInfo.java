package com.zenrolio.foundation.advertising.provider.content;

/**
 * The AdInfo of a native ad: it also gives the ad's view and closes it.
 */
public class NativeAdInfo extends AdInfo {
	private final NativeAdUnit unit;

	public NativeAdInfo(NativeAdUnit unit) {
		super(unit);
		this.unit = unit;
	}

	public INativeAdViewWrapper getAdViewWrapper(NativeAdViewConfig adViewConfig) {
		return unit.getAdViewWrapper(adViewConfig);
	}

	public void onAdClosed() {
		unit.onAdClosed();
	}
}
