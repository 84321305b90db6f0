/*
 * Builds the analytics UsageEvent objects reported for in-house banners and ads. Each factory
 * returns a new event with a fixed name. The cross-promo pair also pass the literal "app" followed
 * by the app name. createDisplayEvent builds its name from the ad type and puts the app ID and
 * show counter in those same two positions.
 */
package com.zenrolio.foundation.advertising.inhouse;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.analytics.UsageEvent;

import unnamed.AdType;

public class InHouseEvents {

    public static UsageEvent createSubscribeBannerDisplayEvent() {
        return new UsageEvent("SubscriptionBannerDisplay");
    }

    public static UsageEvent createSubscribeBannerClickEvent() {
        return new UsageEvent("SubscriptionBannerClick");
    }

    public static UsageEvent createRemoveAdsBannerDisplayEvent() {
        return new UsageEvent("RemoveAdsBannerDisplay");
    }

    public static UsageEvent createRemoveAdsBannerClickEvent() {
        return new UsageEvent("RemoveAdsBannerClick");
    }

    /**
     * The Black Friday factories emit events named DiscountBannerShow and DiscountBannerClick, so
     * analytics data must be searched by those names, not the method names.
     */
    public static UsageEvent createBlackFridayBannerDisplayEvent() {
        return new UsageEvent("DiscountBannerShow");
    }

    public static UsageEvent createBlackFridayBannerClickEvent() {
        return new UsageEvent("DiscountBannerClick");
    }

    public static UsageEvent createPromoBannerDisplayEvent(@NonNull String appName) {
        return new UsageEvent("CrossPromoBannerDisplay", "app", appName);
    }

    public static UsageEvent createPromoBannerClickEvent(@NonNull String appName) {
        return new UsageEvent("CrossPromoBannerClick", "app", appName);
    }


    /**
     * The in-house ad of the given type was shown for the app; the show counter is the value.
     */
    public static UsageEvent createDisplayEvent(AdType adType, @NonNull String appId, int showCounter) {
        // The name comes from the enum constant, so a constant named X gives InHouseXDisplay, and
        // renaming a constant changes the reported event name.
        return new UsageEvent("InHouse" + adType.name() + "Display", appId, String.valueOf(showCounter));
    }
}
