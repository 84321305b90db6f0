/*
 * Single callback through which a provider registers itself with the application.
 */
package com.zenrolio.foundation.android.advertising.provider;

import android.app.Application;

public interface ProviderRegistrar {
	void registerProvider(Application app);
}
