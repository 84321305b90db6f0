package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

/**
 * Told each time an ad unit requests, receives or fails an ad.
 */
public interface AdStatusListener {
	void onStatusUpdate(String adName, AdStatus adStatus);
}
