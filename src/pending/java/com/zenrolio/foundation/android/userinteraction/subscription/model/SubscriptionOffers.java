/*
 * Derives offer details from a subscription type: a promotion chosen by color type, and trial
 * products taken from its products config. getPromotion returns null for types that are not
 * PromotableSubscription. getTrialProducts falls back to EmptyTrialProducts.INSTANCE instead of
 * returning a missing product set.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model;

import unnamed.ColorType;
import unnamed.ErrorReporter;
import unnamed.PromotableSubscription;
import unnamed.TrialProductsConfig;

public abstract class SubscriptionOffers {

    public static final Promotion getPromotion(SubscriptionType subscriptionType, ColorType colorType) {
        if (!(subscriptionType instanceof PromotableSubscription)) {
            return null;
        }
        // One promotion per color type, picked by the enum's position
        int ordinal = colorType.ordinal();
        // Ordinals 0, 1 and 2 map to first, second and third; for example, a color type at ordinal
        // 1 yields the second promotion. Reordering the ColorType constants silently changes which
        // promotion each one gets.
        if (ordinal == 0) {
            return ((PromotableSubscription) subscriptionType).getPromotions().first;
        }
        if (ordinal == 1) {
            return ((PromotableSubscription) subscriptionType).getPromotions().second;
        }
        if (ordinal == 2) {
            return ((PromotableSubscription) subscriptionType).getPromotions().third;
        }
        // Any ordinal above 2 is reported as an unhandled case.
        ErrorReporter.throwNoWhenBranch();
        return null;
    }

    public static final TrialProducts getTrialProducts(SubscriptionType subscriptionType) {
        ProductsConfig config = subscriptionType.getProductsConfig();
        TrialProductsConfig trialConfig;
        if (config instanceof TrialProductsConfig) {
            trialConfig = (TrialProductsConfig) config;
        } else {
            trialConfig = null;
        }

        // A null here covers both a config without trial support and a trial config whose product
        // set is null; both end in the empty fallback.
        if (trialConfig != null) {
            TrialProducts products = trialConfig.getTrialProducts();
            if (products != null) {
                return products;
            }
        }
        return EmptyTrialProducts.INSTANCE;
    }
}
