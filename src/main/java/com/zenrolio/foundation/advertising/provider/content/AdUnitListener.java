package com.zenrolio.foundation.advertising.provider.content;

/**
 * Lifecycle callbacks that an ad unit sends to its owner, such as the dispatcher.
 */
public interface AdUnitListener<TAdUnit extends ContentAdUnit> {
	void onDismiss(TAdUnit unit);

	void onDisplay(TAdUnit unit);

	void onError(TAdUnit unit, AdError error);

	void onLoad(TAdUnit unit);

	/** Rewarded units only: the user watched enough of the ad to earn its reward. */
	default void onUserEarnedReward(TAdUnit unit) {
	}
}
