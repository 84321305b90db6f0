/*
 * Promotes another app whose icon, title and description are bundled as resource ids on a
 * CrossPromotionApp record. createCrossPromoView inflates the banner layout and fills it from
 * that record, and taps on the banner body or on the install button both reach the caller's
 * listener. The host calls onShow when the banner appears, which logs a display event. It calls
 * onClick when the listener fires, which opens the store page for the promoted package and logs a
 * click event. The inner view reads the enclosing banner's context and app record, and its colors
 * can be switched later through setDarkTheme.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents;
import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;
import com.google.android.material.button.MaterialButton;
import helpers.ReferrerHelper;
import unnamed.ClickListenerWrapper;
import unnamed.CrossPromoView;

public class CrossPromoBanner extends CrossPromoAdVariant {

    /**
     * Campaign tag passed with every store intent built here; RemoteCrossPromoBanner sends the
     * same string.
     */
    private static final String CAMPAIGN_NAME = "CrossPromoBanner";

    private final CrossPromotionApp appToPromote;

    /**
     * overrideContext may be null, and then the base constructor inflates and resolves colors with
     * the activity instead.
     */
    public CrossPromoBanner(Activity activity, Context overrideContext, CrossPromotionApp appToPromote, boolean isDarkTheme) {
        super(activity, overrideContext, isDarkTheme);
        this.appToPromote = appToPromote;
    }

    public CrossPromoBanner(Activity activity, CrossPromotionApp appToPromote, boolean isDarkTheme) {
        this(activity, null, appToPromote, isDarkTheme);
    }

    /**
     * Static accessor the inner view uses to reach the enclosing banner's appToPromote.
     */
    public static CrossPromotionApp getAppToPromote(CrossPromoBanner banner) {
        return banner.appToPromote;
    }

    @Override
    public CrossPromoView createCrossPromoView(ViewGroup container, View.OnClickListener clickListener) {
        // Each call inflates a fresh view with the theme fixed at construction; later theme
        // changes go through the returned view's setDarkTheme.
        return new CrossPromoBannerView(container, clickListener, isDarkTheme);
    }

    @Override
    public void onClick() {
        // The intent targets the Play Store page of the promoted package, tagged with this app as
        // referrer and CAMPAIGN_NAME; FLAG_ACTIVITY_NEW_TASK is added before the intent is started.
        Intent intent = new GooglePlayStoreIntent(activity, appToPromote.packageName, ReferrerHelper.getReferrer(activity), CAMPAIGN_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EmailIntents.startIntentSafely(activity, intent);

        // Click and display events for one app carry the same label, its CrossPromotionApp name.
        BaseApplication.getAnalytics().logEvent(InHouseEvents.createPromoBannerClickEvent(appToPromote.name()));
    }

    @Override
    public void onShow() {
        // Each call logs one display event, so the host must call this once per appearance to keep
        // the counts meaningful.
        BaseApplication.getAnalytics().logEvent(InHouseEvents.createPromoBannerDisplayEvent(appToPromote.name()));
    }

    /**
     * Non-static inner class: it reads context and the app record from the enclosing
     * CrossPromoBanner, so it cannot outlive that instance's data.
     */
    private class CrossPromoBannerView implements CrossPromoView {

        private final View rootView;
        private final MaterialButton installButton;
        private final TextView title;
        private final TextView description;

        public CrossPromoBannerView(ViewGroup container, View.OnClickListener clickListener, boolean isDarkTheme) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the container only supplies layout parameters and the
            // caller must add getView() to a parent itself.
            rootView = inflater.inflate(R.layout.cross_promo_banner_layout, container, false);
            // The body and the install button each get their own wrapper around the same listener,
            // so a tap on either reaches the caller.
            rootView.setOnClickListener(new ClickListenerWrapper(clickListener));

            final ImageView inHouseIcon = rootView.findViewById(R.id.in_house_icon);
            // Icon, title and description are all set from resource ids on the app record, not
            // from strings.
            inHouseIcon.setImageResource(getAppToPromote(CrossPromoBanner.this).iconResId);

            title = rootView.findViewById(R.id.in_house_title);
            title.setText(getAppToPromote(CrossPromoBanner.this).titleResId);

            description = rootView.findViewById(R.id.in_house_description);
            description.setText(getAppToPromote(CrossPromoBanner.this).promotionStringId);

            installButton = rootView.findViewById(R.id.in_house_install_button);
            installButton.setOnClickListener(new ClickListenerWrapper(clickListener));

            // Runs last because setColors touches the button and both text views, which must
            // already be found above.
            setColors(isDarkTheme);
        }

        /**
         * Both branches set the same five properties (background, button tint, button text, title
         * color, description color), so a later call fully overwrites the previous theme.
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
            // Only colors are reapplied; icon and texts stay as set at inflation.
            setColors(isDarkTheme);
        }
    }
}
