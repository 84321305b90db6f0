/*
 * Shows a banner promoting another app, built from that app's promotionBanner resource ids and
 * display name. Every tap on the banner goes to the listener passed in. On a click, it opens the
 * app's store listing with the install referrer, tells SessionManager an external activity is
 * starting, and logs a click event. When shown, it marks the app as promoted in the in-house
 * settings and logs a display event.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import helpers.ReferrerHelper;
import helpers.TextStyler;
import helpers.ViewLayoutUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.inhouse.InHouseApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.InHouseSettings;
import com.zenrolio.foundation.advertising.inhouse.R;
import com.zenrolio.foundation.android.SessionManager;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;

import analytics.AnalyticsHub;

public class InHouseAdPromotionVariant extends InHouseAdVariant {

	public InHouseAdPromotionVariant(Context context, InHouseApp appToPromote, InHouseSettings inHouseSettings) {
		super(context, appToPromote, inHouseSettings);
	}

	@Override
	public View createView(ViewGroup parentView, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.in_house_banner_layout, parentView, false);

		ImageView background = (ImageView) view.findViewById(R.id.in_house_background);
		background.setImageDrawable(new ColorDrawable(context.getResources().getColor(appToPromote.promotionBanner.backgroundColorResId)));

		ImageView leftImage = (ImageView) view.findViewById(R.id.in_house_left_image);
		leftImage.setImageResource(appToPromote.promotionBanner.leftImageResId);

		final TextView appName = (TextView) view.findViewById(R.id.in_house_app_name);
		appName.setText(appToPromote.crossPromotionApp.displayName);
		appName.setTextColor(context.getResources().getColor(appToPromote.promotionBanner.textColorResId));
		if (appToPromote.promotionBanner.shadowEnabled) {
			// The shadow radius is 4 density-independent pixels converted to pixels; at density
			// 2.0 that is 8.
			float density = context.getResources().getDisplayMetrics().density;
			appName.setShadowLayer(density * 4, 0, 0, Color.BLACK);
		}

		TextView installIcon = (TextView) view.findViewById(R.id.in_house_install_view);
		installIcon.setTextColor(context.getResources().getColor(appToPromote.promotionBanner.installColorId));

		// Styling and single-line mode are deferred until parentView finishes layout, so they take
		// effect after createView has returned.
		ViewLayoutUtils.runAfterLayout(parentView, () -> {
			TextStyler.applyStyle(appName, TextStyler.Style.BANNER_TITLE);
			appName.setSingleLine();});

		view.setOnClickListener(listener);

		return view;
	}

    @Override
    public void onClick() {
        String referrer = ReferrerHelper.getReferrer(context);
        Intent promotionIntent = new GooglePlayStoreIntent(context, appToPromote.crossPromotionApp.packageName, referrer, "InHouseAds");

        // Notified before startActivity, so the session manager learns of the external launch
        // before the app leaves the foreground.
        SessionManager.getInstance().onExternalActivityStarting();

        // Required by Android when startActivity is called from a context that may not be an
        // Activity.
        promotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(promotionIntent);

        AnalyticsHub.getInstance().getLogger().logEvent(InHouseEvents.createClickEvent(appToPromote.crossPromotionApp.getAnalyticsId(context), appToPromote.crossPromotionApp
                .getAnalyticsName(context)));
    }

	@Override
	public void onShow() {
		// Recording the promoted app happens on display, not on click, so a banner that is shown
		// but never tapped still counts as promoted.
		inHouseSettings.setAppWasPromoted(appToPromote.crossPromotionApp);
		AnalyticsHub.getInstance().getLogger().logEvent(InHouseEvents.createDisplayEvent(appToPromote.crossPromotionApp.getAnalyticsId(context), appToPromote.crossPromotionApp
				.getAnalyticsName(context)));
	}
}
