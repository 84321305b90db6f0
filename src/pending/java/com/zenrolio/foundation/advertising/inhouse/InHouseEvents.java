package com.zenrolio.foundation.advertising.inhouse;

import androidx.annotation.NonNull;

import e7.Event;
import e7.EventParameters;
import e7.IEvent;

/**
 * Factories for in-house banner analytics events; a fresh event is built on each call, and the
 * event names are the identifiers reported to analytics, so renaming one splits the reported data.
 */
public class InHouseEvents {

    public static IEvent createSubscribeBannerDisplayEvent() {
        return new Event("SubscriptionBannerDisplay");
    }

    public static IEvent createSubscribeBannerClickEvent() {
        return new Event("SubscriptionBannerClick");
    }

    public static IEvent createRemoveAdsBannerDisplayEvent() {
        return new Event("RemoveAdsBannerDisplay");
    }

    public static IEvent createRemoveAdsBannerClickEvent() {
        return new Event("RemoveAdsBannerClick");
    }

    /**
     * The Black Friday factories report under the "Discount" names, so the method names and the
     * reported event names differ.
     */
    public static IEvent createBlackFridayBannerDisplayEvent() {
        return new Event("DiscountBannerShow");
    }

    public static IEvent createBlackFridayBannerClickEvent() {
        return new Event("DiscountBannerClick");
    }

    /**
     * The promoted app name goes in as the "app" parameter so that display and click events can be
     * grouped per promoted app.
     */
    public static IEvent createPromoBannerDisplayEvent(@NonNull String appName) {
        return new Event("CrossPromoBannerDisplay", EventParameters.h("app", appName));
    }

    public static IEvent createPromoBannerClickEvent(@NonNull String appName) {
        return new Event("CrossPromoBannerClick", EventParameters.h("app", appName));
    }

}
