/*
 * Supplies new ad units, plus a static fallback unit when static ads are enabled.
 */
package com.zenrolio.foundation.advertising.provider.content;

public interface ContentAdUnitFactory<TContentAdUnit> {
	TContentAdUnit create();
	
	TContentAdUnit createStatic();
}
