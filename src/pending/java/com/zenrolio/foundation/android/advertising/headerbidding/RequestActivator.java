/*
 * Interface for turning a header-bidding targeting string into a cacheable ad request of a chosen
 * type, tied to an Activity.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import android.app.Activity;

import com.zenrolio.foundation.android.advertising.mediator.requests.cache.CacheableAdRequest;

public interface RequestActivator<TCacheableAdRequest extends CacheableAdRequest> {
	
	TCacheableAdRequest activate(Activity activity, String targeting);
}
