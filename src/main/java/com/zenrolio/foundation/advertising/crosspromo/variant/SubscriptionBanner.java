/*
 * Banner variant that leads to the subscription screen. createCrossPromoView reads the
 * subscription-banner configuration and inflates a view whose small and big icons follow the
 * configured banner type. Its text and text color come from the same configuration, and its
 * background drawable is resolved for the requested day or night mode. onClick opens the
 * subscription screen through the purchase service settings and then logs a click event; onShow
 * logs a display event.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.userinteraction.TextValues;
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity;

import unnamed.ClickListenerWrapper;
import unnamed.CrossPromoConfiguration;
import unnamed.CrossPromoSubscribeBannerType;
import unnamed.CrossPromoView;
import unnamed.SubscriptionBannerConfiguration;
import unnamed.SubscriptionProvider;

public class SubscriptionBanner extends CrossPromoAdVariant{

    private final CrossPromoConfiguration crossPromoConfiguration;

    /**
     * overrideContext may be null, and then the activity is used for inflation and resource
     * lookups.
     */
    public SubscriptionBanner(Activity activity, Context overrideContext, CrossPromoConfiguration crossPromoConfiguration, boolean isDarkTheme) {
        super(activity, overrideContext, isDarkTheme);
        this.crossPromoConfiguration = crossPromoConfiguration;
    }

    public SubscriptionBanner(Activity activity, CrossPromoConfiguration crossPromoConfiguration, boolean isDarkTheme) {
        this(activity, null, crossPromoConfiguration, isDarkTheme);
    }

    @Override
    public CrossPromoView createCrossPromoView(ViewGroup container, View.OnClickListener clickListener) {
        // The configuration is read on every view creation, so each new view reflects the
        // configuration current at that moment.
        final SubscriptionBannerConfiguration configuration = crossPromoConfiguration.getSubscriptionBannerConfiguration();
        return new SubscriptionBannerCrossPromoView(container, clickListener, isDarkTheme, configuration);
    }

    @Override
    public void onClick() {
        // The subscription screen is opened first, and the click event is logged after it.
        SubscriptionActivity.start(activity, SubscriptionProvider.getSettings().buildConfig(activity, "SubscriptionBanner", "SubscriptionBanner", null));

        BaseApplication.getAnalytics().logEvent(InHouseEvents.createSubscribeBannerClickEvent());
    }

    @Override
    public void onShow() {
        // Each call logs one subscription-banner display event.
        BaseApplication.getAnalytics().logEvent(InHouseEvents.createSubscribeBannerDisplayEvent());
    }

    private class SubscriptionBannerCrossPromoView implements CrossPromoView {

        private final View rootView;
        /**
         * Kept so setColors can resolve backgroundResId again whenever the theme changes.
         */
        private final SubscriptionBannerConfiguration configuration;

        public SubscriptionBannerCrossPromoView(ViewGroup container, View.OnClickListener clickListener, boolean isDarkTheme, SubscriptionBannerConfiguration configuration) {
            this.configuration = configuration;

            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the caller must add getView() to a parent itself.
            rootView = inflater.inflate(R.layout.cross_promo_subscription_layout, container, false);

            // Unlike the app banners, only the root view gets the listener; this layout wires no
            // separate button.
            rootView.setOnClickListener(new ClickListenerWrapper(clickListener));

            final ImageView icon = rootView.findViewById(R.id.icon);
            icon.setImageResource(getIconResId(configuration.type));
            final ImageView iconBig = rootView.findViewById(R.id.icon_big);
            iconBig.setImageResource(getBigIconResId(configuration.type));
            final TextView text = rootView.findViewById(R.id.text);
            text.setText(TextValues.toText(configuration.text, context));
            // The text color is looked up from a resource id in the configuration, so it does not
            // change with setDarkTheme.
            text.setTextColor(context.getColor(configuration.textColorResId));
            // The regular weight (400) applied to the default typeface.
            text.setTypeface(TypefaceCompat.create(context, Typeface.DEFAULT, 400, false));

            // The background is set last, after the configuration field above has been stored.
            setColors(isDarkTheme);
        }

        // Matched by ordinal: 0 and 2 use the star image, 1 and 3 the crown image.
        private int getBigIconResId(CrossPromoSubscribeBannerType type) {
            switch (type.ordinal()) {
                case 0:
                case 2:
                    return R.drawable.subscription_banner_background_image_star;
                case 1:
                case 3:
                    return R.drawable.subscription_banner_background_image_crown;
            }
            // Any ordinal outside 0 to 3 ends here, so a new banner type needs a case in both
            // switches.
            throw new IncompatibleClassChangeError();
        }

        private int getIconResId(CrossPromoSubscribeBannerType type) {
            switch (type.ordinal()) {
                case 0:
                    return R.drawable.ic_subscription_banner_star;
                case 1:
                    return R.drawable.ic_subscription_banner_crown;
                case 2:
                    return R.drawable.ic_subscription_banner_diamond;
                case 3:
                    return R.drawable.ic_subscription_banner_shine;
            }
            throw new IncompatibleClassChangeError();
        }

        private void setColors(boolean isDarkTheme) {
            // Works on a copy of the current resources configuration, so the context's own
            // configuration is left unchanged.
            Configuration currentConfig = new Configuration(context.getResources().getConfiguration());
            final int uiMode = isDarkTheme ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            // Clears the night bits, then sets YES or NO. For example, uiMode 0x21 (normal type,
            // night yes) with isDarkTheme false becomes 0x01 | 0x10 = 0x11.
            currentConfig.uiMode = (currentConfig.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | uiMode;
            Context themeContext = context.createConfigurationContext(currentConfig);
            // The drawable is resolved through themeContext, so night-qualified resources follow
            // the flag rather than the system's current mode.
            rootView.setBackground(ContextCompat.getDrawable(themeContext, configuration.backgroundResId));
        }

        @Override
        public View getView() {
            return rootView;
        }

        @Override
        public void setDarkTheme(boolean isDarkTheme) {
            // Only the background is redone; icons and text color stay as inflated.
            setColors(isDarkTheme);
        }
    }
}
