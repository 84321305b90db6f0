/*
 * Offers ad removal as a banner. createCrossPromoView builds a CrossPromoUpgradeView from the
 * upgrade-banner part of the configuration and routes taps on the view and on its button to the
 * caller's listener. onShow and onClick log remove-ads display and click events.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.crosspromo.CrossPromoEvents;
import com.zenrolio.foundation.advertising.crosspromo.view.CrossPromoUpgradeView;

import unnamed.AnalyticsEvent;
import unnamed.AppContainer;
import unnamed.AppSettings;
import unnamed.ClickListenerWrapper;
import unnamed.ConfigErrorKind;
import unnamed.CrossPromoConfiguration;
import unnamed.CrossPromoView;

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
        final CrossPromoUpgradeView createdView;

        // Built with context, which is the override context when one was given and the activity
        // otherwise; the theme is the one fixed at construction.
        createdView = new CrossPromoUpgradeView(context, crossPromoConfiguration.getUpgradeBannerConfiguration(), isDarkTheme);

        // The whole view and its button each wrap the same listener, so a tap on either reaches
        // the caller.
        createdView.setOnClickListener(new ClickListenerWrapper(clickListener));
        createdView.getButton().setOnClickListener(new ClickListenerWrapper(clickListener));

        return createdView;
    }

    @Override
    public void onClick() {
        AppSettings settings = AppContainer.Companion.getPurchaseService().settings;

        // Logs the remove-ads click event.
        AnalyticsEvent analyticsEvent = CrossPromoEvents.createRemoveAdsBannerClickEvent();
        ConfigErrorKind.logger.log(analyticsEvent);
    }

    @Override
    public void onShow() {
        // Each call logs one remove-ads display event.
        AnalyticsEvent analyticsEvent = CrossPromoEvents.createRemoveAdsBannerDisplayEvent();
        ConfigErrorKind.logger.log(analyticsEvent);
    }
}
