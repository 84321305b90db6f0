/*
 * Shows an in-house subscription banner through an inner view class that inflates a layout and
 * styles it from the d_2 configuration. createInHouseView hands the container, click listener,
 * theme flag and configuration to SubscriptionBannerInHouseView, which sets two icons chosen by
 * the e_2 style, then the text with its colour and typeface, and last the light or dark
 * background. onShow records a display event, and onClick passes the activity with the
 * "SubscriptionBanner" tag to l_2 and then records a click event. The inner class reads context
 * from the outer instance, so it is created only through one.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import ab.b_2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c8.l_2;

import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.R;

import m7.a_2;

import u0.t_2;

import u7.c_2;
import u7.d_2;
import u7.e_2;

public class SubscriptionBanner extends InHouseAdVariant {

    @NonNull
    private final c_2 inHouseConfiguration;

    public SubscriptionBanner(@NonNull Activity activity, @NonNull c_2 inHouseConfiguration, boolean isDarkTheme) {
        this(activity, null, inHouseConfiguration, isDarkTheme);
    }

    public SubscriptionBanner(@NonNull Activity activity, Context context, @NonNull c_2 inHouseConfiguration, boolean isDarkTheme) {
        super(activity, context, isDarkTheme);
        this.inHouseConfiguration = inHouseConfiguration;
    }

    @NonNull
    @Override
    public a_2 createInHouseView(@NonNull ViewGroup container, @NonNull View.OnClickListener onClickListener) {
        // The configuration is read on each call, so every new view reflects its current values.
        d_2 configuration = inHouseConfiguration.getSubscriptionBannerConfiguration();
        return new SubscriptionBannerInHouseView(container, onClickListener, this.isDarkTheme, configuration);
    }

    @Override
    public void onClick() {
        l_2.n().m().d(this.activity, "SubscriptionBanner");
        b_2.g().b().h(InHouseEvents.createSubscribeBannerClickEvent());
    }

    @Override
    public void onShow() {
        b_2.g().b().h(InHouseEvents.createSubscribeBannerDisplayEvent());
    }

    /**
     * A non-static inner class, so it can use the outer context; rootView and configuration are
     * set once in the constructor and used again by setColors.
     */
    public class SubscriptionBannerInHouseView implements a_2 {

        private final View rootView;
        private final d_2 configuration;

        public SubscriptionBannerInHouseView(
                ViewGroup container,
                View.OnClickListener onClickListener,
                boolean isDarkMode,
                d_2 configuration
        ) {
            this.configuration = configuration;

            // attachToRoot is false, so the container supplies layout params but the view is only
            // returned; the caller decides where to add it.
            rootView = LayoutInflater.from(context).
                    inflate(R.layout.in_house_subscription_layout, container, false);
            // Taps on the whole banner go to the listener through the ia.b_2 wrapper.
            rootView.setOnClickListener(new ia.b_2(onClickListener));

            ((ImageView) rootView.findViewById(R.id_2.icon)).setImageResource(
                    getIconResId(configuration.b()));

            ((ImageView) rootView.findViewById(R.id_2.icon_big)).setImageResource(
                    getBigIconResId(configuration.b()));

            TextView textView = rootView.findViewById(R.id_2.text);
            textView.setText(configuration.d());
            // configuration.c() is used as a colour resource id and resolved against the outer
            // context.
            textView.setTextColor(context.getResources().getColor(configuration.c()));
            textView.setTypeface(t_2.b(context, null, o6.a_2.b.c().f(), false));

            // The background is set last, once rootView exists, with the theme flag given at
            // construction.
            setColors(isDarkMode);
        }

        @NonNull
        @Override
        public View getView() {
            return rootView;
        }

        @Override
        public void setDarkTheme(boolean isDark) {
            // Re-themes the existing view without inflating it again; only the background changes,
            // while the text colour set in the constructor stays.
            setColors(isDark);
        }

        /**
         * Each of the four styles maps to its own small icon; the trailing return covers any value
         * the switch does not name.
         */
        private int getIconResId(@NonNull e_2 style) {
            switch (style) {
                case STAR:
                    return R.drawable.ic_subscription_banner_star;
                case CROWN:
                    return R.drawable.ic_subscription_banner_crown;
                case DIAMOND:
                    return R.drawable.ic_subscription_banner_diamond;
                case SHINE:
                    return R.drawable.ic_subscription_banner_shine;
            }

            return R.drawable.ic_subscription_banner_star;
        }

        /**
         * STAR and DIAMOND both map to the star background image, CROWN and SHINE to the crown
         * image, and any other value falls back to star.
         */
        private int getBigIconResId(@NonNull e_2 style) {
            switch (style) {
                case STAR:
                    return R.drawable.subscription_banner_background_image_star;
                case DIAMOND:
                    return R.drawable.subscription_banner_background_image_star;
                case CROWN:
                    return R.drawable.subscription_banner_background_image_crown;
                case SHINE:
                    return R.drawable.subscription_banner_background_image_crown;
            }

            return R.drawable.subscription_banner_background_image_star;
        }

        private void setColors(boolean isDarkMode) {
            // Works on a copy so that the configuration held by the shared resources stays
            // unchanged.
            Configuration newConfiguration = new Configuration(context.getResources().getConfiguration());
            // Clears the night-mode bits and sets YES or NO; for example, dark mode gives
            // UI_MODE_NIGHT_YES whatever the system setting, so night-qualified resources are
            // chosen.
            newConfiguration.uiMode = ((newConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) |
                    (isDarkMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO));
            // This themed context is used only to resolve the background, so the rest of the view
            // keeps the outer context's resources.
            Context newContext = context.createConfigurationContext(newConfiguration);
            rootView.setBackground(k.a_2
                    .b(newContext, configuration.a()));
        }
    }
}
