/*
 * The period calendar's paywall content: its title and image for the feature it was opened for,
 * its premium features and its own plans (monthly, annual, lifetime; the annual one the best
 * offer). The offer mode follows what the Flutter side set: the win-back view, a running discount,
 * or the standard paywall.
 */
package com.zenrolio.period.iap

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.subscription.model.Feature
import com.zenrolio.foundation.android.userinteraction.subscription.model.Features
import com.zenrolio.foundation.android.userinteraction.subscription.model.Products
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotions
import com.zenrolio.foundation.time.Clock
import unnamed.BaseSubscriptionConfigProvider
import unnamed.OfferMode
import unnamed.OfferType
import unnamed.ProductCatalog
import unnamed.TrackerFeature

class PeriodSubscriptionConfigProvider : BaseSubscriptionConfigProvider() {

    /** Win-back when that view is set; a discount while one is set and has not ended. */
    override val offerMode: OfferMode
        get() = when {
            offerType == OfferType.WIN_BACK -> OfferMode.WIN_BACK
            milestone > 0 && timestampMillis > Clock.now() -> OfferMode.DISCOUNT
            else -> OfferMode.STANDARD
        }

    override fun getTitleResId(feature: TrackerFeature?): Int? = when (feature) {
        TrackerFeature.PREGNANCY, TrackerFeature.UPS_AND_DOWNS_PREGNANCY -> R.string.subscription_title_pregnancy
        TrackerFeature.FERTILITY -> R.string.subscription_title_fertility
        else -> null
    }

    override fun getDescriptionResId(): Int = R.string.subscription_description

    override fun getImageRes(feature: TrackerFeature?): Int = when (feature) {
        TrackerFeature.PREGNANCY, TrackerFeature.UPS_AND_DOWNS_PREGNANCY -> R.drawable.subscription_image_pregnancy
        else -> R.drawable.subscription_image
    }

    /** The feature the paywall was opened for comes first; the partner feature only where it can run. */
    override fun createFeatures(feature: TrackerFeature?, isPartnerEnabled: Boolean): Features.Static {
        val all = listOfNotNull(
            TrackerFeature.PREDICTIONS to feature(R.string.subscription_feature_predictions, R.string.subscription_feature_predictions_summary),
            TrackerFeature.PREGNANCY to feature(R.string.subscription_feature_pregnancy, R.string.subscription_feature_pregnancy_summary),
            TrackerFeature.REPORTS to feature(R.string.subscription_feature_reports, R.string.subscription_feature_reports_summary),
            if (isPartnerEnabled) TrackerFeature.PARTNER to feature(R.string.subscription_feature_partner, R.string.subscription_feature_partner_summary) else null,
        )
        return Features.Static(all.sortedByDescending { it.first == feature }.map { it.second })
    }

    private fun feature(title: Int, summary: Int) =
        Feature(R.drawable.subscription_feature, TextValue.Res(title), TextValue.Res(summary))

    override val standardProducts: ProductsConfig.Standard
        get() = ProductsConfig.Standard(Products(ProductCatalog.monthly, ProductCatalog.annual, ProductCatalog.lifetime))

    override val promotions: Promotions
        get() = Promotions(second = Promotion.BestOffer)
}
