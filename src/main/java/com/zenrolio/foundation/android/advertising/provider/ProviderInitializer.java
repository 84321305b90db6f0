/*
 * Contract for provider setup run by AdProviderRegistry, optionally off the calling thread.
 */
package com.zenrolio.foundation.android.advertising.provider;

import android.app.Application;

public interface ProviderInitializer {
	boolean allowAsyncExecution();
	void initialize(Application application);
}
