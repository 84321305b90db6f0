/*
 * Interface for a cached bid ad that can report use and clicks and be matched by tag.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

public interface CachedAd {

	boolean isUsed();

	void handleClicked();

	boolean containsTag(String tag);
}
