/*
 * The templates a NativeAdViewConfig picks from to lay out a native ad.
 */
package com.zenrolio.foundation.advertising.provider.content;

public enum NativeAdViewType {
	TEMPLATE_SMALL,
	TEMPLATE_MEDIUM
}
