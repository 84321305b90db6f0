/*
 * Static factories for the analytics events logged when in-house promotional banners are displayed
 * or clicked. Each banner kind has a display event and a click event; only the cross-promo pair
 * carries a parameter, an "app" string param holding the promoted app's name.
 */
package com.zenrolio.foundation.advertising.crosspromo;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsParam;
import unnamed.BaseAnalyticsEvent;
import unnamed.StringBuilderUtils;

public class CrossPromoEvents {
    /**
     * The Black Friday factories emit events named DiscountBanner..., so the names seen in
     * analytics differ from the method names.
     */
    public static AnalyticsEvent createBlackFridayBannerClickEvent() {
        return new BaseAnalyticsEvent("DiscountBannerClick");
    }

    public static AnalyticsEvent createBlackFridayBannerDisplayEvent() {
        return new BaseAnalyticsEvent("DiscountBannerShow");
    }

    /**
     * Both cross-promo events build the same "app" param, so clicks and displays can be matched
     * per app.
     */
    public static AnalyticsEvent createPromoBannerClickEvent(String appName) {
        return new BaseAnalyticsEvent("CrossPromoBannerClick", StringBuilderUtils.createStringParam(AnalyticsParam.FACTORY, "app", appName, null));
    }

    public static AnalyticsEvent createPromoBannerDisplayEvent(String appName) {
        return new BaseAnalyticsEvent("CrossPromoBannerDisplay", StringBuilderUtils.createStringParam(AnalyticsParam.FACTORY, "app", appName, null));
    }

    public static AnalyticsEvent createRemoveAdsBannerClickEvent() {
        return new BaseAnalyticsEvent("RemoveAdsBannerClick");
    }

    public static AnalyticsEvent createRemoveAdsBannerDisplayEvent() {
        return new BaseAnalyticsEvent("RemoveAdsBannerDisplay");
    }

    public static AnalyticsEvent createSubscribeBannerClickEvent() {
        return new BaseAnalyticsEvent("SubscriptionBannerClick");
    }

    public static AnalyticsEvent createSubscribeBannerDisplayEvent() {
        return new BaseAnalyticsEvent("SubscriptionBannerDisplay");
    }
}
