/*
 * Builds the subscription-screen configuration for the period tracker from a subclass's title,
 * image, features and fallback products, combined with offerings from the remote config.
 * buildConfig first picks a feature and an offer (a forced default discount or the subclass's own
 * mode). It then tries to build the screen from remote offerings. When that gives no type, it
 * falls back to buildSubscriptionType with products from ProductCatalog. The mutable fields must
 * be set before buildConfig runs, because it reads them directly: milestone, timestampMillis,
 * offerType, source and audience.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper

import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.subscription.model.AppImage
import com.zenrolio.foundation.android.userinteraction.subscription.model.DefaultTitleProvider
import com.zenrolio.foundation.android.userinteraction.subscription.model.Dimension
import com.zenrolio.foundation.android.userinteraction.subscription.model.DiscountBlockConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Features
import com.zenrolio.foundation.android.userinteraction.subscription.model.FeaturesConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Products
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotions
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType
import com.zenrolio.foundation.android.userinteraction.subscription.model.TitleProvider
import com.zenrolio.foundation.android.userinteraction.subscription.model.TrialProducts
import com.zenrolio.foundation.applicationmanagement.market.RecurrencePeriod
import com.zenrolio.foundation.applicationmanagement.market.RecurrenceType
import com.zenrolio.period.iap.ResTitleProvider
import com.lbrc.PeriodCalendar.R

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.general.diagnostics.LogFactory

import java.util.Date

/**
 * Subclasses supply the screen content. The public fields are settings that callers write before
 * calling buildConfig.
 */
abstract class BaseSubscriptionConfigProvider {
    /**
     * Becomes the expiry Date of the offer whenever no default discount is forced.
     */
    @JvmField
    var timestampMillis: Long = 0
    /**
     * Serves as the OfferInfo value and as the input to MilestoneOffer, which yields the loyalty
     * discount and offering id.
     */
    @JvmField
    var milestone = 0
    @JvmField
    var category = "base"
    /**
     * PARTNER selects the partner theme family; every other value selects the app theme.
     */
    @JvmField
    var audience = AudienceType.OWNER
    /**
     * Its ordinal chooses the default feature, and CONCEIVE and PREGNANCY also remap some features
     * in buildConfig.
     */
    @JvmField
    var source = TrackingMode.TRACKING
    /**
     * LOYAL_MILESTONE sends discounts through the MilestoneOffer path instead of the generic
     * discount offering.
     */
    @JvmField
    var offerType = OfferType.BASE

    /**
     * buildConfig reads this once at its start; a forced default discount can override it for that
     * call.
     */
    abstract val offerMode: OfferMode

    /**
     * A null result makes getTitleProvider fall back to the app name with the PREMIUM style.
     */
    open fun getTitleResId(feature: TrackerFeature?): Int? = null

    abstract fun getDescriptionResId(): Int?

    abstract fun getImageRes(feature: TrackerFeature?): Int

    /**
     * buildConfig passes !isTv() as the second argument, so TV builds always get false.
     */
    abstract fun createFeatures(
        feature: TrackerFeature?,
        isPartnerEnabled: Boolean
    ): Features.Static

    /**
     * Read only by the STANDARD branch of buildSubscriptionType, so it is used only when no remote
     * standard offering produced a type.
     */
    abstract val standardProducts: ProductsConfig.Standard

    /**
     * Like standardProducts, this is read only on the fallback STANDARD path.
     */
    abstract val promotions: Promotions


    /**
     * value is a percentage or milestone number shown in the discount block; tier supplies the
     * image, color and text resources.
     */
    class OfferInfo(
        @JvmField val value: Int,
        @JvmField val expiry: Date,
        @JvmField val tier: OfferType,
    )

    /**
     * Each call creates a new provider, so every subscription type gets its own instance.
     */
    fun getTitleProvider(feature: TrackerFeature?): TitleProvider {
        val titleId = getTitleResId(feature)
        return if (titleId != null) {
            ResTitleProvider(titleId)
        } else DefaultTitleProvider(R.string.app_name, TitleStyle.PREMIUM)
    }


    /**
     * Builds a type from local data only, used when the remote offerings gave nothing. In STANDARD
     * mode offerProducts plays no part, and in WIN_BACK mode both features and offerProducts are
     * replaced by fixed values.
     */
    fun buildSubscriptionType(
        context: ContextWrapper,
        offerMode: OfferMode,
        feature: TrackerFeature?,
        features: Features,
        offerInfo: OfferInfo,
        offerProducts: ProductsConfig.Discount,
    ): SubscriptionType {
        // Strings are read from the unwrapped application context, while colors below are read
        // from the passed context.
        val actualContext = context.getActualApplicationContext()
        val postTrialText =
            TextValue.Raw(actualContext.getString(R.string.subscription_get_premium))
        return when (offerMode) {
            OfferMode.STANDARD -> {
                SubscriptionType.Standard(
                    getTitleProvider(feature),
                    AppImage(getImageRes(feature), Dimension.WrapContent),
                    getDescriptionResId()?.let { TextValue.Res(it) },
                    null,
                    standardProducts,
                    promotions,
                    FeaturesConfig(
                        features = features,
                        orientation = Orientation.VERTICAL
                    ),
                    postTrialText = postTrialText,
                    trackFreeTrial = !ProductCatalog.isPromotional
                )
            }

            // The discount block shows offerInfo.value as its number. The expiry text opacity is
            // 0.9 when PremiumConfigHolder.instance.category is true, and 1 otherwise.
            OfferMode.DISCOUNT -> {
                SubscriptionType.Discount(
                    titleProvider = getTitleProvider(feature),
                    discountBlockConfig = DiscountBlockConfig.Advanced(
                        offerInfo.value,
                        offerInfo.expiry,
                        offerInfo.tier.imageRes,
                        if (PremiumConfigHolder.instance.category) 0.9f else 1f,
                        getOfferText(actualContext, offerInfo),
                        context.getColor(R.color.subscription_discount_expiry_text),
                        context.getColor(offerInfo.tier.colorRes)
                    ),
                    products = offerProducts,
                    promotions = if (offerType == OfferType.LOYAL_MILESTONE) {
                        // A loyalty milestone gets a fixed promotion whose percentage
                        // MilestoneOffer derives from the current milestone field.
                        Promotions(first = Promotion.Discount.Fixed(MilestoneOffer(milestone).discount))
                    } else {
                        Promotions(null, Promotion.BestOffer)
                    },
                    features = FeaturesConfig(
                        features = features,
                        orientation = Orientation.VERTICAL
                    ),
                    postTrialText = postTrialText,
                    trackFreeTrial = true
                )
            }

            // Win-back always shows 50 percent, the catalog win-back products and six fixed
            // feature drawables, whatever the arguments are.
            OfferMode.WIN_BACK -> SubscriptionType.WinBack(
                titleProvider = getTitleProvider(feature),
                discountPercent = 50,
                products = ProductsConfig.WinBack(
                    products = Products(
                        ProductCatalog.winBackMonthlyProduct,
                        ProductCatalog.winBackAnnualProduct,
                        ProductCatalog.winBackPurchaseProduct
                    )
                ),
                winBackFeatures = listOf(
                    R.drawable.ic_win_back_feature_1,
                    R.drawable.ic_win_back_feature_2,
                    R.drawable.ic_win_back_feature_3,
                    R.drawable.ic_win_back_feature_4,
                    R.drawable.ic_win_back_feature_5,
                    R.drawable.ic_win_back_feature_6
                ),
                postTrialText = postTrialText,
                trackFreeTrial = true
            )
        }
    }

    /**
     * The category parameter, not the field of the same name, drives feature selection here. A
     * non-null discountExpirationTimestamp forces a default discount unless the subclass is
     * already in DISCOUNT mode.
     */
    fun buildConfig(
        context: ContextWrapper, key: String = "default",
        category: String = "base", discountExpirationTimestamp: Long? = null,
    ): SubscriptionConfig {
        val offerMode = this.offerMode
        val microInteractionEnabled = !isTv()
        // Only the first two tracking modes have a default feature
        val defaultFeature = when (source.ordinal) {
            0 -> TrackerFeature.PREDICTIONS
            1 -> TrackerFeature.PREGNANCY
            else -> null
        }
        // Example: source CONCEIVE with a category key that maps to FERTILITY yields PREGNANCY. An
        // unknown key yields the source's default feature, which may be null.
        val monetization = if (category == "base") {
            defaultFeature
        } else {
            val found = TrackerFeature.byKey[category] ?: defaultFeature
            if (source == TrackingMode.CONCEIVE) {
                // In CONCEIVE mode only FERTILITY is remapped; any other found feature passes
                // through unchanged.
                if (found == TrackerFeature.FERTILITY) TrackerFeature.PREGNANCY else found
            } else if (source == TrackingMode.PREGNANCY && found == TrackerFeature.UPS_AND_DOWNS) {
                TrackerFeature.UPS_AND_DOWNS_PREGNANCY
            } else found
        }
        val features = createFeatures(monetization, microInteractionEnabled)
        // Example: offerMode STANDARD with a timestamp gives OfferInfo(30, that date, BASE) and
        // switches to DISCOUNT. If offerMode is already DISCOUNT, the timestamp is ignored and
        // milestone, timestampMillis and offerType are used instead.
        val defaultOfferInfo = if (discountExpirationTimestamp != null && offerMode != OfferMode.DISCOUNT) {
            OfferInfo(DEFAULT_DISCOUNT_PERCENT, Date(discountExpirationTimestamp), OfferType.BASE)
        } else null
        val offerInfo: OfferInfo
        val actualOfferMode: OfferMode
        if (defaultOfferInfo != null) {
            offerInfo = defaultOfferInfo
            actualOfferMode = OfferMode.DISCOUNT
        } else {
            offerInfo = OfferInfo(milestone, Date(timestampMillis), offerType)
            actualOfferMode = offerMode
        }

        val actualContext = context.getActualApplicationContext()
        val postTrialText =
            TextValue.Raw(actualContext.getString(R.string.subscription_get_premium))
        // The first element is a remotely built type, or null to request the local fallback below.
        // The second element is an offering id that overrides the builder's value when it is
        // non-null.
        val subscriptionTypeAndProductId: Pair<SubscriptionType?, String?> = when (actualOfferMode) {
            OfferMode.DISCOUNT -> if (offerType == OfferType.LOYAL_MILESTONE) {
                val offer = MilestoneOffer(milestone)
                // The takeIf check discards a config whose identifier differs from the requested
                // milestone offering, so a mismatched result is treated like a missing one.
                val standard = PurchaseService.getInstance().remoteConfig.offerings()
                    .standardConfig(offer.offeringId)
                    ?.takeIf { it.offeringIdentifier == offer.offeringId }
                val discount = if (standard != null) {
                    // indexOfFirst returns -1 when no recurring annual product exists.
                    // getOrNull(-1) is then null, discount stays null, and the local catalog is
                    // used.
                    val index = standard.products.indexOfFirst {
                        (it.recurrenceType as? RecurrenceType.Recurring)?.period == RecurrencePeriod.ANNUALLY
                    }
                    val annual = standard.products.getOrNull(index)
                    if (annual != null) {
                        // The trial product is taken at the same index as the annual product, so
                        // the two stay paired by position.
                        MilestoneOffer.createProductsConfig(annual, standard.trialProducts?.getOrNull(index))
                    } else null
                } else null
                if (discount == null) {
                    Pair(null, null)
                } else {
                    val type = buildSubscriptionType(
                        context, actualOfferMode, monetization, features, offerInfo, discount
                    )
                    Pair(type, offer.offeringId)
                }
            } else {
                // Generic discounts use the remote discount offering; a missing one leads to the
                // local catalog fallback.
                val discountConfig = PurchaseService.getInstance().remoteConfig.offerings().discountConfig()
                if (discountConfig != null) {
                    val titleProvider = getTitleProvider(monetization)
                    val expiry = offerInfo.expiry
                    val tier = offerInfo.tier
                    val style = DiscountBlockStyle(
                        tier.imageRes,
                        if (PremiumConfigHolder.instance.category) 0.9f else 1f,
                        getOfferText(actualContext, offerInfo),
                        context.getColor(R.color.subscription_discount_expiry_text),
                        context.getColor(tier.colorRes)
                    )
                    // Missing slots are padded with emptyProduct. Example: two products fill the
                    // first two slots and leave the third empty.
                    val products = when (discountConfig.products.size) {
                        1 -> Products(discountConfig.products[0], emptyProduct, emptyProduct)
                        2 -> Products(discountConfig.products[0], discountConfig.products[1], emptyProduct)
                        3 -> Products(
                            discountConfig.products[0],
                            discountConfig.products[1],
                            discountConfig.products[2]
                        )
                        else -> {
                            // With zero or more than three products the type becomes null, but the
                            // offering identifier is still returned. The fallback type is then
                            // paired with that remote id.
                            log.error("Wrong number of discount products")
                            null
                        }
                    }
                    val type = if (products == null) null else {
                        val discountBlock = DiscountBlockConfig.Advanced(
                            discountConfig.discount,
                            expiry,
                            style.imageRes,
                            style.expiryTextOpacity,
                            style.expiryText,
                            style.expiryTextColor,
                            style.expiryTimeBackgroundColor
                        )
                        val productsStyle = createProductsStyle(discountConfig)
                        val productsOrientation = toOrientation(discountConfig.productsOrientation)
                        val productsConfig = ProductsConfig.Discount(
                            products, productsOrientation, null, productsStyle, true, discountConfig.priceSizeFix
                        )
                        val discountPromotions = createPromotions(discountConfig, false)
                        val featuresConfig = FeaturesConfig(features, toOrientation(discountConfig.featuresOrientation))
                        SubscriptionType.Discount(
                            titleProvider, discountBlock, productsConfig, discountPromotions, featuresConfig,
                            postTrialText, null, true
                        )
                    }
                    Pair(type, discountConfig.offeringIdentifier)
                } else Pair(null, null)
            }

            // Win-back never uses remote offerings, so its type always comes from
            // buildSubscriptionType.
            OfferMode.WIN_BACK -> Pair(null, null)

            else -> {
                // Every mode other than DISCOUNT and WIN_BACK, which in practice means STANDARD,
                // reads the default standard offering.
                val standard = PurchaseService.getInstance().remoteConfig.offerings().standardConfig(null)
                if (standard != null) {
                    val titleProvider = getTitleProvider(monetization)
                    val image = AppImage(getImageRes(monetization), Dimension.WrapContent)
                    val description = getDescriptionResId()?.let {
                        TextValue.Res(it)
                    }
                    val trackFreeTrial = !ProductCatalog.isPromotional
                    val products = when (standard.products.size) {
                        1 -> Products(standard.products[0], emptyProduct, emptyProduct)
                        2 -> Products(standard.products[0], standard.products[1], emptyProduct)
                        3 -> Products(standard.products[0], standard.products[1], standard.products[2])
                        else -> {
                            log.error("Wrong number of products")
                            null
                        }
                    }
                    val type = if (products == null) null else {
                        val trialProducts = standard.trialProducts
                        // Trial products are used only when their count equals the product count.
                        // Example: three products and two trials give no trial config. Null
                        // entries become emptyProduct, so each position keeps its alignment.
                        val trial = if (trialProducts != null && standard.products.size == trialProducts.size) {
                            when (trialProducts.size) {
                                1 -> TrialProducts.Standard(
                                    trialProducts[0] ?: emptyProduct,
                                    emptyProduct,
                                    emptyProduct
                                )
                                2 -> TrialProducts.Standard(
                                    trialProducts[0] ?: emptyProduct,
                                    trialProducts[1] ?: emptyProduct,
                                    emptyProduct
                                )
                                3 -> TrialProducts.Standard(
                                    trialProducts[0] ?: emptyProduct,
                                    trialProducts[1] ?: emptyProduct,
                                    trialProducts[2] ?: emptyProduct
                                )
                                else -> {
                                    log.error("Wrong number of trial products")
                                    null
                                }
                            }
                        } else null
                        val productsStyle = createProductsStyle(standard)
                        val productsOrientation = toOrientation(standard.productsOrientation)
                        val productsConfig = ProductsConfig.Standard(
                            products, productsOrientation, trial, productsStyle, true, standard.priceSizeFix
                        )
                        val standardPromotions = createPromotions(standard, true)
                        val featuresConfig = FeaturesConfig(features, toOrientation(standard.featuresOrientation))
                        SubscriptionType.Standard(
                            titleProvider, image, description, null, productsConfig, standardPromotions,
                            featuresConfig, null, postTrialText, null, trackFreeTrial
                        )
                    }
                    Pair(type, standard.offeringIdentifier)
                } else Pair(null, null)
            }
        }
        // A null foundType means the remote path gave nothing usable, and the local catalog takes
        // over.
        val (foundType, productId) = subscriptionTypeAndProductId
        val subscriptionType: SubscriptionType = foundType ?: buildSubscriptionType(
            context,
            actualOfferMode,
            monetization,
            features,
            offerInfo,
            if (offerType == OfferType.LOYAL_MILESTONE) {
                val offer = MilestoneOffer(milestone)
                // A 50 percent milestone uses the half-price annual product. The second argument
                // fills the position that the trial product occupies in the remote milestone path.
                if (offer.discount == 50)
                    MilestoneOffer.createProductsConfig(
                        ProductCatalog.milestoneHalfPriceAnnualProduct,
                        ProductCatalog.winBackAnnualProduct
                    )
                else
                    MilestoneOffer.createProductsConfig(
                        ProductCatalog.milestoneAnnualProduct,
                        ProductCatalog.discountAnnualProduct
                    )
            } else ProductsConfig.Discount(
                Products(
                    ProductCatalog.discountMonthlyProduct,
                    ProductCatalog.discountAnnualProduct,
                    ProductCatalog.discountPurchaseProduct
                )
            )
        )

        // This checks actualOfferMode, so a discount forced by the expiration timestamp also
        // logs the event.
        if (actualOfferMode == OfferMode.DISCOUNT) {
            BaseApplication.getAnalytics().logEvent(UsageEvent("DiscountsScreenShow"))
        }
        // On devices where isFontVariationSupported is false, the SystemFont variant of each theme
        // is chosen.
        val theme = when (audience) {
            AudienceType.PARTNER -> if (isFontVariationSupported()) R.style.Theme_Subscription_App_Partner else R.style.Theme_Subscription_App_Partner_SystemFont
            else -> if (isFontVariationSupported()) R.style.Theme_Subscription_App else R.style.Theme_Subscription_App_SystemFont
        }
        val noInternetTheme = if (isFontVariationSupported()) R.style.Theme_Dialog_NoInternet_App else R.style.Theme_Dialog_NoInternet_App_SystemFont
        val interactionTheme = if (isFontVariationSupported()) R.style.Theme_InteractionDialog_App else R.style.Theme_InteractionDialog_App_SystemFont
        val configBuilder = SubscriptionConfig.Builder(key, subscriptionType)
        configBuilder.theme = theme
        configBuilder.noInternetDialogTheme = noInternetTheme
        configBuilder.interactionDialogTheme = interactionTheme
        val isAnniversaryEnabled = PremiumConfigHolder.instance.category
        // Without a remote offering id, the builder keeps the value it was created with.
        if (productId != null) {
            configBuilder.offeringIdentifier = productId
        }
        // The config is assembled field by field from the builder. The flag read from
        // PremiumConfigHolder is passed in its own position, and the remaining slots are null.
        return SubscriptionConfig(
            configBuilder.type,
            configBuilder.theme,
            configBuilder.placement,
            null,
            configBuilder.analyticsType,
            configBuilder.noInternetDialogTheme,
            configBuilder.interactionDialogTheme,
            isAnniversaryEnabled,
            null,
            null,
            configBuilder.offeringIdentifier,
            configBuilder.analyticsVariant
        )
    }

    private companion object {

        /**
         * This percentage applies only when buildConfig forces a discount from an expiration
         * timestamp.
         */
        private const val DEFAULT_DISCOUNT_PERCENT = 30

        private val log = LogFactory.getLog("SubscriptionConfigProvider")

        /**
         * Only LOYAL_MILESTONE formats its string with offerInfo.value. Every other tier uses its
         * string resource unformatted.
         */
        fun getOfferText(context: Context, offerInfo: OfferInfo): String {
            return offerInfo.tier.takeIf { it == OfferType.LOYAL_MILESTONE }?.let {
                context.getString(it.stringRes, offerInfo.value)
            } ?: context.getString(offerInfo.tier.stringRes)
        }
    }
}
