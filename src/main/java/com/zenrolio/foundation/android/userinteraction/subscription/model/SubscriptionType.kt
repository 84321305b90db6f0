/*
 * What the paywall shows: its kind (standard, discount, win-back) with the title, the plans
 * (up to three products, empty slots hold emptyProduct), their promotions and trial products.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.content.Context
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.applicationmanagement.market.Product
import kotlinx.parcelize.Parcelize
import unnamed.Orientation

/** The paywall's title. */
interface TitleProvider : Parcelable {
    /**
     * Takes a Context so the title is produced when shown rather than stored as fixed text.
     */
    fun getTitle(context: Context): CharSequence
}

/**
 * A drawable resource with the Dimension to show it at, parcelable so it travels inside the
 * config.
 */
@Parcelize
data class AppImage(@DrawableRes val resId: Int, val dimension: Dimension) : Parcelable

/** The three plan slots, in the order they are shown. */
@Parcelize
data class Products(val first: Product, val second: Product, val third: Product) : Parcelable {
    /**
     * Builds a new list on each read, always three entries in slot order, so index 0 is first and
     * index 2 is third.
     */
    val list: List<Product> get() = listOf(first, second, third)
}

/**
 * Standard is the only variant, so a when over TrialProducts needs just one branch.
 */
sealed interface TrialProducts : Parcelable {
    /** The trial product of each plan slot. */
    @Parcelize
    data class Standard(val first: Product, val second: Product, val third: Product) : TrialProducts
}

/** How an offering presents its plans: the slot it selects first (none: the app decides). */
@Parcelize
data class ProductsStyle(val selectedProduct: Int?) : Parcelable

/**
 * Every variant exposes products and orientation, so callers can read the plans and layout
 * direction without knowing the offer kind.
 */
sealed interface ProductsConfig : Parcelable {
    val products: Products
    val orientation: Orientation

    /** fromOffering: built from a store offering rather than the app's own products. */
    @Parcelize
    data class Standard(
        override val products: Products,
        override val orientation: Orientation = Orientation.VERTICAL,
        val trialProducts: TrialProducts? = null,
        val style: ProductsStyle? = null,
        val fromOffering: Boolean = false,
        val priceSizeFix: Boolean = false,
    ) : ProductsConfig

    /**
     * Same fields and defaults as Standard but a distinct type, so SubscriptionType.Discount can
     * require exactly this config.
     */
    @Parcelize
    data class Discount(
        override val products: Products,
        override val orientation: Orientation = Orientation.VERTICAL,
        val trialProducts: TrialProducts? = null,
        val style: ProductsStyle? = null,
        val fromOffering: Boolean = false,
        val priceSizeFix: Boolean = false,
    ) : ProductsConfig

    /**
     * Carries only the products, with no trial products, style or flags; its orientation is fixed
     * to vertical.
     */
    @Parcelize
    data class WinBack(override val products: Products) : ProductsConfig {
        override val orientation: Orientation get() = Orientation.VERTICAL
    }
}

sealed interface Promotion : Parcelable {
    @Parcelize
    data object BestOffer : Promotion

    @Parcelize
    data object Popular : Promotion

    /**
     * Nested sealed, so a when over Promotion can match every discount label at once. Fixed keeps
     * percent as given, with no range check.
     */
    sealed interface Discount : Promotion {
        @Parcelize
        data class Fixed(val percent: Int) : Discount
    }
}

/** The promotion label of each plan slot. */
@Parcelize
data class Promotions(
    val first: Promotion? = null,
    val second: Promotion? = null,
    val third: Promotion? = null,
) : Parcelable {
    /**
     * Mirrors Products.list slot by slot, with null where a slot has no label; Promotions(second =
     * Promotion.BestOffer).list is [null, BestOffer, null].
     */
    val list: List<Promotion?> get() = listOf(first, second, third)
}

/**
 * Each kind narrows products to its own ProductsConfig subtype, so a discount paywall cannot be
 * built with standard or win-back plans.
 */
sealed interface SubscriptionType : Parcelable {
    val titleProvider: TitleProvider
    val products: ProductsConfig
    val postTrialText: TextValue
    val trackFreeTrial: Boolean

    /**
     * The only kind with an image, optional description and background; both button texts default
     * to null.
     */
    @Parcelize
    data class Standard(
        override val titleProvider: TitleProvider,
        val image: AppImage,
        val description: TextValue?,
        @DrawableRes val backgroundImageResId: Int?,
        override val products: ProductsConfig.Standard,
        val promotions: Promotions,
        val features: FeaturesConfig,
        val subscriptionButtonText: TextValue? = null,
        override val postTrialText: TextValue,
        val subscriptionButtonTrialText: TextValue? = null,
        override val trackFreeTrial: Boolean,
    ) : SubscriptionType

    /**
     * Replaces the image and description with a discount block config; the button text defaults to
     * null.
     */
    @Parcelize
    data class Discount(
        override val titleProvider: TitleProvider,
        val discountBlockConfig: DiscountBlockConfig,
        override val products: ProductsConfig.Discount,
        val promotions: Promotions,
        val features: FeaturesConfig,
        override val postTrialText: TextValue,
        val subscriptionButtonText: TextValue? = null,
        override val trackFreeTrial: Boolean,
    ) : SubscriptionType

    /**
     * Holds the discount percent as a plain Int and its feature images as a list of drawable
     * resource ids.
     */
    @Parcelize
    data class WinBack(
        override val titleProvider: TitleProvider,
        val discountPercent: Int,
        override val products: ProductsConfig.WinBack,
        @DrawableRes val winBackFeatures: List<Int>,
        override val postTrialText: TextValue,
        override val trackFreeTrial: Boolean,
    ) : SubscriptionType
}
