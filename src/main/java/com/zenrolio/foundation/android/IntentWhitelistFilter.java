/*
 * Decides whether an intent may start without recent user interaction.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;

public interface IntentWhitelistFilter {
	public boolean shouldAllow(Intent intent);
}
