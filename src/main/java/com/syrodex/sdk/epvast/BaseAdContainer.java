/*
 * Holds the view group an ad container uses, through plain get and set methods.
 */
package com.syrodex.sdk.epvast;

import android.view.ViewGroup;

class BaseAdContainer {

	private ViewGroup adContainer;

	public ViewGroup getAdContainer() {
		return adContainer;
	}

	public void setAdContainer(ViewGroup adContainer) {
		this.adContainer = adContainer;
	}
}
