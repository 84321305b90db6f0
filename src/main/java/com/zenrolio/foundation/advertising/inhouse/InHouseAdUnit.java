package com.zenrolio.foundation.advertising.inhouse;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.crosspromo.variant.CrossPromoAdVariant;
import com.zenrolio.foundation.advertising.crosspromo.variant.CrossPromoBanner;
import com.zenrolio.foundation.advertising.crosspromo.variant.RemoveAdsBanner;
import com.zenrolio.foundation.advertising.crosspromo.variant.SubscriptionBanner;
import com.zenrolio.foundation.android.advertising.provider.AdUnitBase;
import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;
import com.zenrolio.foundation.general.diagnostics.LogFactory;

import unnamed.AdType;
import unnamed.AppSettings;
import unnamed.CrossPromoConfiguration;

/**
 * The in-house banner: each request chooses a variant and shows its view. Cross-promotion and
 * upgrade banners take turns; when no app is left to promote, the upgrade banner shows. The upgrade
 * banner is the subscription banner and the remove-ads banner in turn (remove-ads only when the
 * app has no subscription banner). A click
 * on the banner is handled by the variant and reported to the unit's listeners.
 */
public class InHouseAdUnit extends AdUnitBase {
    private final Activity activity;
    private final CrossPromoConfiguration configuration;
    private final FrameLayout container;
    private final InHouseAdListenerAdapter listener;
    private final InHouseSettings settings = new InHouseBannerSettings(new AppSettings());
    private CrossPromoAdVariant variant;

    private InHouseAdUnit(Activity activity, CrossPromoConfiguration configuration, FrameLayout container, InHouseAdListenerAdapter listener) {
        super(container, listener, LogFactory.getLog("InHouseAdUnit"));
        this.activity = activity;
        this.configuration = configuration;
        this.container = container;
        this.listener = listener;
    }

    public static InHouseAdUnit create(Activity activity, CrossPromoConfiguration configuration) {
        return new InHouseAdUnit(activity, configuration, new FrameLayout(activity), new InHouseAdListenerAdapter());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return InHouseAdUnitConfiguration.class;
    }

    @Override
    protected void internalRequestAd() {
        variant = selectVariant();
        container.removeAllViews();
        View view = variant.createCrossPromoView(container, v -> {
            variant.onClick();
            listener.onAdClicked();
        }).getView();
        container.addView(view);
        variant.onShow();
        listener.onReceivedAd();
    }

    private CrossPromoAdVariant selectVariant() {
        boolean isDarkTheme = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean crossPromoTurn = !settings.getCrossPromoBannerWasShown();
        settings.setCrossPromoBannerWasShown(crossPromoTurn);
        CrossPromotionApp app = crossPromoTurn ? InHouseAppSelector.selectAppToPromote(activity, settings, AdType.BANNER) : null;
        if (app != null) {
            settings.setAppWasPromoted(app);
            return new CrossPromoBanner(activity, app, isDarkTheme);
        }
        // Upgrade turn: the subscription banner, when the app has one, takes turns with remove-ads.
        boolean subscriptionTurn = configuration.getSubscriptionBannerConfiguration() != null && !settings.getSubscribeBannerWasShown();
        settings.setSubscribeBannerWasShown(subscriptionTurn);
        if (subscriptionTurn) {
            return new SubscriptionBanner(activity, configuration, isDarkTheme);
        }
        return new RemoveAdsBanner(activity, configuration, isDarkTheme);
    }

    @Override
    protected void destroyAdView() {
        container.removeAllViews();
    }
}
