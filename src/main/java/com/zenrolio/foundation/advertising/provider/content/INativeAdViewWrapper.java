package com.zenrolio.foundation.advertising.provider.content;

import android.view.View;

/**
 * The view a native ad unit built for its loaded ad, ready to be added to a screen.
 */
public interface INativeAdViewWrapper {
	View getView();
}
