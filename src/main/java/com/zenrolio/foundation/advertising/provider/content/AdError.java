/*
 * Enumerates the failure kinds reported for loading or showing an ad, each with a readable
 * message; AdsDispatcher records AD_THROTTLED in place of NO_FILL when a no-fill returns too
 * quickly.
 */
package com.zenrolio.foundation.advertising.provider.content;

public enum AdError {
	INTERNAL_ERROR("Internal error"),
	INVALID_REQUEST("Invalid request"),
	NETWORK_ERROR("Network error"),
	NO_FILL("No fill"),
	DISPLAY_TIMEOUT("Display timeout"),
	OTHER("Unidentified error"),
	AD_THROTTLED("Ad throttled ");

	private String message;

	private AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
