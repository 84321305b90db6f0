/*
 * Shows an upgrade banner colored and iconed from the app's upgradeBanner resource ids. Both the
 * banner and its upgrade button report taps to the same listener. A click launches the upgrade
 * through the configuration when one was supplied, and always logs a click event. Showing the
 * banner sets the shown flag in settings and logs a display event.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import configuration.InHouseConfiguration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.inhouse.InHouseApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.InHouseSettings;
import com.zenrolio.foundation.advertising.inhouse.R;

import analytics.AnalyticsHub;

public class InHouseAdUpgradeVariant extends InHouseAdVariant {
	private final InHouseConfiguration inHouseConfiguration;

	public InHouseAdUpgradeVariant(Context context, InHouseApp appToPromote, InHouseSettings inHouseSettings, InHouseConfiguration inHouseConfiguration) {
		super(context, appToPromote, inHouseSettings);
		this.inHouseConfiguration = inHouseConfiguration;
	}

	@Override
	public View createView(ViewGroup parentView, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.in_house_upgrade_layout, parentView, false);

		view.setOnClickListener(listener);

		view.setBackgroundResource(appToPromote.upgradeBanner.backgroundColorResId);

		ImageView icon = (ImageView) view.findViewById(R.id.in_house_app_icon);
		icon.setImageResource(appToPromote.upgradeBanner.iconResId);

		TextView upgradeText = (TextView) view.findViewById(R.id.in_house_app_upgrade_text);
		upgradeText.setTextColor(context.getResources().getColor(appToPromote.upgradeBanner.textColorResId));

		TextView upgradeButton = (TextView) view.findViewById(R.id.in_house_upgrade_button);
		// Setting a listener makes the TextView clickable, so it consumes its own taps. Giving it
		// the same listener keeps button taps from being lost.
		upgradeButton.setOnClickListener(listener);

		upgradeButton.setTextColor(context.getResources().getColor(appToPromote.upgradeBanner.textColorResId));
		upgradeButton.setBackgroundResource(appToPromote.upgradeBanner.upgradeBackgroundColorResId);

		return view;
	}

    @Override
    public void onClick() {
        // With no configuration, nothing is launched, but the click event below is still logged.
        if (inHouseConfiguration != null) {
            inHouseConfiguration.launchUpgrade();
        }
        AnalyticsHub.getInstance().getLogger().logEvent(InHouseEvents.createUpgradeClickEvent());
    }

	@Override
	public void onShow() {
		// Sets the shown flag each time the banner is displayed; the value is always true.
		inHouseSettings.setUpgradeBannerWasShown(true);
		AnalyticsHub.getInstance().getLogger().logEvent(InHouseEvents.createUpgradeDisplayEvent());
	}
}
