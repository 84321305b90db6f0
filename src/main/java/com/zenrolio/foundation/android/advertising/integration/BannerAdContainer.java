/*
 * Builds an AdContainer for banners by filling in defaults through a constructor chain: black
 * separator, black ad background, then a padding read from a dimension resource. Every path ends
 * in the five-argument constructor, which fixes the position to TOP.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Describes view where banner ad should be placed
 */
public class BannerAdContainer extends AdContainer {
	/**
	 * Create banner ad container
	 * 
	 * @param context
	 *            to get resources from
	 * @param root
	 *            view where banner ad should be placed in
	 */
	public BannerAdContainer(Context context, FrameLayout root) {
		this(context, root, Color.BLACK);
	}

	/**
	 * Create banner ad container
	 * 
	 * @param context
	 *            to get resources from
	 * @param root
	 *            view where banner ad should be placed in
	 * @param separatorColor
	 *            color of separator line
	 */
	public BannerAdContainer(Context context, FrameLayout root, int separatorColor) {
		this(context, root, separatorColor, Color.BLACK);
	}

	/**
	 * Create banner ad container
	 * 
	 * @param context
	 *            to get resources from
	 * @param root
	 *            view where banner ad should be placed in
	 * @param separatorColor
	 *            color of separator line
	 * @param adBackgroundColor
	 *            background color of the ad view
	 */
	public BannerAdContainer(Context context, FrameLayout root, int separatorColor, int adBackgroundColor) {
		// getDimension returns pixels as a float and the cast truncates, so a resource resolving
		// to 7.9 px gives a padding of 7.
		this(
				context,
				root,
				separatorColor,
				adBackgroundColor,
				(int) context.getResources().getDimension(AdResourceIds.Dimens.adview_height_padding));
	}

	/**
	 * Create banner ad container
	 * 
	 * @param context
	 *            to get resources from
	 * @param root
	 *            view where banner ad should be placed in
	 * @param separatorColor
	 *            color of separator line
	 * @param adBackgroundColor
	 *            background color of the ad view
	 * @param bottomPadding
	 *            height of the separator area placed above the ad view
	 */
	public BannerAdContainer(Context context, FrameLayout root, int separatorColor, int adBackgroundColor,
			int bottomPadding) {
		// With TOP position, attachAdView places a separator of bottomPadding height first and
		// gives the ad a matching top margin. configureHeight then sizes the container to
		// bottomPadding plus the ad height, e.g. 8 + 50 = 58 px.
		super(context, root, new AdLayoutOptions().setPadding(bottomPadding).setPosition(AdPosition.TOP)
				.setSeparatorColor(separatorColor).setAdBackgroundColor(adBackgroundColor));
	}
}
