/*
 * Subclasses decide enablement; the ad unit id is null unless overridden.
 */
package com.zenrolio.foundation.android.advertising.integration;

public abstract class InterstitialUnitConfig {
	protected abstract boolean enabled();

	public String admobAdUnitId() {
		return null;
	}
}
