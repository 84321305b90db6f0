package com.zenrolio.foundation.advertising.provider.content;

/**
 * How a native ad is shown: where (placement, for the events), which template, its primary colour
 * (-1: the app's) and whether attaching and detaching the view count as show and close.
 */
public class NativeAdViewConfig {
	private final String placement;
	private final NativeAdViewType viewType;
	private final int primaryColor;
	private final boolean subscribeToAttachStateChanges;

	public NativeAdViewConfig(String placement, NativeAdViewType viewType, int primaryColor, boolean subscribeToAttachStateChanges) {
		this.placement = placement;
		this.viewType = viewType;
		this.primaryColor = primaryColor;
		this.subscribeToAttachStateChanges = subscribeToAttachStateChanges;
	}

	public String getPlacement() {
		return placement;
	}

	public NativeAdViewType getViewType() {
		return viewType;
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public boolean shouldSubscribeToAttachStateChanges() {
		return subscribeToAttachStateChanges;
	}
}
