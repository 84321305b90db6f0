/*
 * Places an ad view and a separator strip inside a FrameLayout, following AdLayoutOptions for
 * their order, colors and strip height. attachAdView must come first, because it stores the views
 * that configureHeight, isAttached and the color setters read later. configureHeight then sizes
 * the container to hold both pieces and offsets the separator when it sits below the ad.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.diagnostics.LogFactory;

/**
 * Describes view where ad should be placed
 */
public class AdContainer {
	private final static Logger log = LogFactory.getLog("AdContainer");

	private final FrameLayout container;
	private final AdLayoutOptions options;
	private final Context context;

	/**
	 * Both stay null until attachAdView runs; the color setters dereference them without a check.
	 */
	private View adView;
	private View separatorView;

	/**
	 * Create adview container
	 * 
	 * @param context
	 *            to get resources from
	 * @param container
	 *            view where adview should be placed in
	 * @param options
	 *            configure ad layout options
	 */
	public AdContainer(Context context, FrameLayout container, AdLayoutOptions options) {
		this.context = context;
		this.container = container;
		this.options = options;
	}

	/**
	 * Attaches ad view to the layout with a separator
	 * 
	 * @param adView
	 *            to be attached
	 */
	public void attachAdView(View adView) {
		log.debug("attachAdView");
		this.adView = adView;

		this.adView.setBackgroundResource(0);
		this.adView.setBackgroundColor(options.getAdBackgroundColor());
		separatorView = new View(context);
		separatorView.setBackgroundColor(options.getSeparatorColor());

		// Width -1 is MATCH_PARENT. The strip's height is the padding, so a padding of 0 gives a
		// zero-height separator.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, options.getPadding());

		switch (options.getPosition()) {
		case BOTTOM:
			container.addView(adView);
			container.addView(separatorView, params);
			break;
		case TOP:
			container.addView(separatorView, params);
			container.addView(adView);
			// Set once added: the container gives a new view its margin layout params.
			((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).setMargins(0, options.getPadding(), 0, 0);
			break;
		}

	}

	/**
	 * Configures height of the ad
	 * 
	 * @param pixelHeight
	 *            height of the ad view in pixels
	 * @throws IllegalStateException
	 *             if ad view is not attached to this container
	 */
	public void configureHeight(int pixelHeight) {
		log.debug("configureHeight");

		// The container is resized before the attachment check (e.g. padding 8 and height 50 give
		// 58 px), and this resize still happens when the check then throws.
		applyLayoutSize(container, ViewGroup.LayoutParams.FILL_PARENT, options.getPadding() + pixelHeight);

		if (!isAttached()) {
			throw new IllegalStateException("Ad view is not attached");
		}

		applyLayoutSize(adView, ViewGroup.LayoutParams.FILL_PARENT, pixelHeight);

		// In BOTTOM position both children start at the FrameLayout's top, so a top margin of
		// pixelHeight moves the separator to just below the ad.
		if (separatorView != null && options.getPosition() == AdPosition.BOTTOM) {
			((ViewGroup.MarginLayoutParams) separatorView.getLayoutParams()).setMargins(0, pixelHeight, 0, 0);
		}

	}

	/**
	 * Returns true if ad view was added to this container
	 * 
	 * @return true if attached
	 */
	public boolean isAttached() {
		return adView != null && separatorView != null && adView.getParent() != null;
	}

	public void setAdBackgroundColor(int color) {
		adView.setBackgroundColor(color);
	}

	public void setSeparatorColor(int color) {
		separatorView.setBackgroundColor(color);
	}

	private static void applyLayoutSize(View v, int width, int height) {
		boolean changed = false;

		// Without layout params nothing changes. setLayoutParams, which triggers a new layout
		// pass, is called only when the width or height actually differs.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null)
			return;

		if (params.width != width) {
			params.width = width;
			changed = true;
		}
		if (params.height != height) {
			params.height = height;
			changed = true;
		}
		if (changed) {
			v.setLayoutParams(params);
		}
	}
}
