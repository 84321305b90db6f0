/*
 * Holds ad layout settings with fluent setters that return this, so calls can chain as in
 * BannerAdContainer. Unset fields keep their defaults: BOTTOM position, black separator and ad
 * background, and zero padding, which AdContainer uses as the separator's height.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.graphics.Color;

public class AdLayoutOptions {
	private AdPosition position = AdPosition.BOTTOM;
	private int separatorColor = Color.BLACK;
	private int adBackgroundColor = Color.BLACK;
	private int padding = 0;

	public AdLayoutOptions setPosition(AdPosition position) {
		this.position = position;
		return this;
	}

	public AdPosition getPosition() {
		return position;
	}

	public AdLayoutOptions setAdBackgroundColor(int color) {
		this.adBackgroundColor = color;
		return this;
	}

	public int getAdBackgroundColor() {
		return adBackgroundColor;
	}

	public AdLayoutOptions setPadding(int padding) {
		this.padding = padding;
		return this;
	}

	public int getPadding() {
		return padding;
	}

	public AdLayoutOptions setSeparatorColor(int separatorColor) {
		this.separatorColor = separatorColor;
		return this;
	}

	public int getSeparatorColor() {
		return separatorColor;
	}
}
