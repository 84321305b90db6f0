/*
 * Offers ad removal as a banner. createCrossPromoView builds an InHouseUpgradeView from the
 * upgrade-banner part of the configuration and routes taps on the view and on its button to the
 * caller's listener. onShow logs a remove-ads display event; onClick opens the remove-ads screen and logs a click event.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.view.InHouseUpgradeView;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity;

import unnamed.ClickListenerWrapper;
import unnamed.CrossPromoConfiguration;
import unnamed.CrossPromoView;
import unnamed.PurchaseConfigFactory;

public class RemoveAdsBanner extends CrossPromoAdVariant {

    private final CrossPromoConfiguration crossPromoConfiguration;

    /**
     * overrideContext may be null, and then the activity is used for building the view.
     */
    public RemoveAdsBanner(Activity activity, Context overrideContext, CrossPromoConfiguration crossPromoConfiguration, boolean isDarkTheme) {
        super(activity, overrideContext, isDarkTheme);
        this.crossPromoConfiguration = crossPromoConfiguration;
    }

    public RemoveAdsBanner(Activity activity, CrossPromoConfiguration crossPromoConfiguration, boolean isDarkTheme) {
        this(activity, null, crossPromoConfiguration, isDarkTheme);
    }

    @Override
    public CrossPromoView createCrossPromoView(ViewGroup container, View.OnClickListener clickListener) {
        final InHouseUpgradeView createdView;

        // Built with context, which is the override context when one was given and the activity
        // otherwise; the theme is the one fixed at construction.
        createdView = new InHouseUpgradeView(context, crossPromoConfiguration.getUpgradeBannerConfiguration(), isDarkTheme);

        // The whole view and its button each wrap the same listener, so a tap on either reaches
        // the caller.
        createdView.setOnClickListener(new ClickListenerWrapper(clickListener));
        createdView.getButton().setOnClickListener(new ClickListenerWrapper(clickListener));

        return createdView;
    }

    @Override
    public void onClick() {
        // Opens the remove-ads screen for this placement, then logs the remove-ads click event.
        activity.startActivity(PurchaseActivity.PurchaseContract.Companion.newIntent(activity, PurchaseConfigFactory.create("removeAdsBanner")));
        BaseApplication.getAnalytics().logEvent(InHouseEvents.createRemoveAdsBannerClickEvent());
    }

    @Override
    public void onShow() {
        // Each call logs one remove-ads display event.
        BaseApplication.getAnalytics().logEvent(InHouseEvents.createRemoveAdsBannerDisplayEvent());
    }
}
