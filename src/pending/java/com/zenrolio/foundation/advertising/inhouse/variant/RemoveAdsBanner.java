/*
 * Shows an in-house upgrade banner built from the upgrade part of the configuration and reports
 * its clicks and displays. createInHouseView builds an InHouseUpgradeView and sends taps on the
 * whole view and on its button to the given listener, each wrapped in b_2. onShow records a
 * display event through InHouseEvents, and onClick passes the activity with the "removeAdsBanner"
 * tag to l_2 and then records a click event.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import c8.l_2;

import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.view.InHouseUpgradeView;

import ia.b_2;

import m7.a_2;

import u7.c_2;

public class RemoveAdsBanner extends InHouseAdVariant {

    private final c_2 inHouseConfiguration;

    public RemoveAdsBanner(@NonNull Activity activity, c_2 inHouseConfiguration, boolean isDarkTheme) {
        // Passes null for the context and leaves the parent class to handle it.
        this(activity, null, inHouseConfiguration, isDarkTheme);
    }

    public RemoveAdsBanner(@NonNull Activity activity, Context context, c_2 inHouseConfiguration, boolean isDarkTheme) {
        super(activity, context, isDarkTheme);
        this.inHouseConfiguration = inHouseConfiguration;
    }

    @NonNull
    @Override
    public a_2 createInHouseView(@NonNull ViewGroup container, @NonNull View.OnClickListener onClickListener) {
        // Uses the context field from InHouseAdVariant, not the container's context.
        InHouseUpgradeView view = new InHouseUpgradeView(context, inHouseConfiguration.getUpgradeBannerConfiguration(), isDarkTheme);
        view.setOnClickListener(new b_2(onClickListener));
        view.getButton().setOnClickListener(new b_2(onClickListener));
        return view;
    }

    @Override
    public void onClick() {
        l_2.n().m().c(activity, "removeAdsBanner");
        ab.b_2.g().b().h(InHouseEvents.createRemoveAdsBannerClickEvent());
    }

    @Override
    public void onShow() {
        ab.b_2.g().b().h(InHouseEvents.createRemoveAdsBannerDisplayEvent());
    }
}
