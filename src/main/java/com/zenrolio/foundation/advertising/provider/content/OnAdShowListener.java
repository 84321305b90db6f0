package com.zenrolio.foundation.advertising.provider.content;

/**
 * Told what became of a request to show an ad.
 */
public interface OnAdShowListener {
	void onDisplay(AdInfo info);

	void onDismiss(AdInfo info);

	void onError(String message, AdInfo info);
}
