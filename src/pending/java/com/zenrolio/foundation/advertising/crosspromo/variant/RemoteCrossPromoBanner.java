/*
 * Same banner as the bundled-app variant, but driven by a BannerInfo record. Title, description,
 * icon image, store package and analytics id all come from that record instead of local resource
 * ids. createCrossPromoView inflates the shared banner layout and hands the icon to
 * CrossPromoImageLoader, and taps on the body or the install button reach the caller's listener.
 * onShow and onClick log display and click events keyed by bannerInfo.analyticsId, and onClick
 * also opens the store page for bannerInfo.packageName.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.crosspromo.CrossPromoEvents;
import com.zenrolio.foundation.advertising.crosspromo.R;
import com.zenrolio.foundation.crosspromotion.CrossPromoImageResource;
import com.google.android.material.button.MaterialButton;

import unnamed.AnalyticsEvent;
import unnamed.BannerInfo;
import unnamed.ClickListenerWrapper;
import unnamed.ConfigErrorKind;
import unnamed.CrossPromoImageLoader;
import unnamed.CrossPromoView;
import unnamed.IntentFactory;
import unnamed.SerializerLookup;
import unnamed.StoreAction;
import unnamed.StoreTracker;
import unnamed.StoreUtils;

public class RemoteCrossPromoBanner extends CrossPromoAdVariant {

    private static final String CAMPAIGN_NAME = "CrossPromoBanner";

    private final BannerInfo bannerInfo;

    /**
     * No override context is accepted: null is always passed up, so inflation and color lookups
     * use the activity.
     */
    public RemoteCrossPromoBanner(Activity activity, BannerInfo bannerInfo, boolean isDarkTheme) {
        super(activity, null, isDarkTheme);
        this.bannerInfo = bannerInfo;
    }

    /**
     * Static accessor the inner view uses to read the enclosing banner's bannerInfo.
     */
    public static BannerInfo getBannerInfo(RemoteCrossPromoBanner banner) {
        return banner.bannerInfo;
    }

    @Override
    public CrossPromoView createCrossPromoView(ViewGroup container, View.OnClickListener clickListener) {
        // A fresh view is inflated per call with the theme from construction.
        return new CrossPromoBannerView(container, clickListener, isDarkTheme);
    }

    @Override
    public void onClick() {
        StoreAction storeAction = StoreAction.GoToAppStore;
        // The call-to-action is marked as reached before the store is opened.
        StoreTracker.setCallForActionReached();

        String store = StoreUtils.getStoreName(activity);

        // Same store-intent path as CrossPromoBanner, but the package id comes from bannerInfo;
        // the NEW_TASK flag is added before the start.
        Intent intent = IntentFactory.storeIntents.createStoreIntent(activity, bannerInfo.packageName, store, CAMPAIGN_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SerializerLookup.startIntent(activity, intent);

        // The event uses analyticsId directly, with no display-name lookup; onShow uses the same
        // id, so display and click events for one banner pair up.
        AnalyticsEvent analyticsEvent = CrossPromoEvents.createPromoBannerClickEvent(bannerInfo.analyticsId);
        ConfigErrorKind.logger.log(analyticsEvent);
    }

    @Override
    public void onShow() {
        // Each call logs one display event for this banner's analyticsId.
        AnalyticsEvent analyticsEvent = CrossPromoEvents.createPromoBannerDisplayEvent(bannerInfo.analyticsId);
        ConfigErrorKind.logger.log(analyticsEvent);
    }

    private class CrossPromoBannerView implements CrossPromoView{

        private final View rootView;
        private final MaterialButton installButton;
        private final TextView title;
        private final TextView description;

        public CrossPromoBannerView(ViewGroup container, View.OnClickListener clickListener, boolean isDarkTheme) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the caller must add getView() to a parent itself.
            rootView = inflater.inflate(R.layout.cross_promo_banner_layout, container, false);
            rootView.setOnClickListener(new ClickListenerWrapper(clickListener));

            final ImageView inHouseIcon = rootView.findViewById(R.id.in_house_icon);
            final CrossPromoImageResource icon = getBannerInfo(RemoteCrossPromoBanner.this).content.image;
            // The icon is not set from a drawable id; the image resource and its target view are
            // handed to CrossPromoImageLoader.
            CrossPromoImageLoader.load(icon, inHouseIcon);

            title = rootView.findViewById(R.id.in_house_title);
            // Title and description are set straight from the record's content fields.
            title.setText(getBannerInfo(RemoteCrossPromoBanner.this).content.title);

            description = rootView.findViewById(R.id.in_house_description);
            description.setText(getBannerInfo(RemoteCrossPromoBanner.this).content.description);

            installButton = rootView.findViewById(R.id.in_house_install_button);
            installButton.setOnClickListener(new ClickListenerWrapper(clickListener));

            // Runs last because setColors needs the button and both text views already found.
            setColors(isDarkTheme);
        }

        /**
         * Both branches set the same five properties, so a later call fully overwrites the
         * previous theme's colors.
         */
        private void setColors(boolean isDarkTheme) {
            if (isDarkTheme) {
                rootView.setBackgroundResource(R.color.cross_promo_banner_background_dark);

                installButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.cross_promo_banner_button_bg_dark)));
                installButton.setTextColor(context.getColor(R.color.cross_promo_banner_button_text_dark));

                title.setTextColor(context.getColor(com.lbrc.PeriodCalendar.R.color.redist_text_primary_dark));
                description.setTextColor(context.getColor(com.lbrc.PeriodCalendar.R.color.redist_text_secondary_dark));
            } else {
                rootView.setBackgroundResource(R.color.cross_promo_banner_background);

                installButton.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.cross_promo_banner_button_bg)));
                installButton.setTextColor(context.getColor(R.color.cross_promo_banner_button_text));

                title.setTextColor(context.getColor(com.lbrc.PeriodCalendar.R.color.redist_text_primary_light));
                description.setTextColor(context.getColor(com.lbrc.PeriodCalendar.R.color.redist_text_secondary_light));
            }
        }

        @Override
        public View getView() {
            return rootView;
        }

        @Override
        public void setDarkTheme(boolean isDarkTheme) {
            // Only colors are reapplied; the texts and the loaded icon stay as they are.
            setColors(isDarkTheme);
        }
    }
}
