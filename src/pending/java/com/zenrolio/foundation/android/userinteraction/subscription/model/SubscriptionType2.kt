/*
 * Defines the closed set of subscription screen setups (standard, discount and win-back), which
 * share a title, a products config, optional button texts and an info flag, and can each be passed
 * through an Android Parcel. Each variant writes its fields by hand, and its CREATOR must read
 * them back in the same order and encoding, because a Parcel holds no field names. Nested configs
 * written with their own writeToParcel are read with the matching concrete CREATOR. Values written
 * with writeParcelable carry their class and are read back through a class loader.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import subscription.HasFeaturesConfig
import subscription.HasPromotions

/**
 * Because the interface is sealed, a when over SubscriptionType2 can cover Standard, Discount and
 * WinBack without an else branch.
 */
sealed interface SubscriptionType2 : Parcelable {
    val title: TitleProvider
    val productsConfig: ProductsConfig
    val subscriptionButtonText: CharSequence?
    val subscriptionButtonTrialText: CharSequence?
    val oldInfoText: Boolean

    data class Standard(
        override val title: TitleProvider,
        val image: AppImage,
        val subtitleResId: Int?,
        val backgroundImageResId: Int?,
        override val productsConfig: ProductsConfig.Standard,
        override val promotions: Promotions,
        override val featuresConfig: FeaturesConfig,
        val followupOffer: FollowupOffer? = null,
        override val subscriptionButtonText: CharSequence? = null,
        override val subscriptionButtonTrialText: CharSequence? = null,
        override val oldInfoText: Boolean = true,
    ) : SubscriptionType2, HasPromotions, HasFeaturesConfig {

        override fun describeContents(): Int = 0

        /**
         * createFromParcel below depends on this exact write sequence, so adding, removing or
         * reordering a field means changing both sides together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable stores the concrete class name with the value, so the reader can
            // recreate whichever TitleProvider implementation was written.
            dest.writeParcelable(title, flags)
            // AppImage is written without a class header, so only AppImage.CREATOR can read it
            // back.
            image.writeToParcel(dest, flags)
            // nullable ints are written as a presence flag followed by the value
            if (subtitleResId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(subtitleResId)
            }
            if (backgroundImageResId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(backgroundImageResId)
            }
            productsConfig.writeToParcel(dest, flags)
            promotions.writeToParcel(dest, flags)
            featuresConfig.writeToParcel(dest, flags)
            // followupOffer may be null here: writeParcelable records the null, and the reader
            // returns null without the !! used for title.
            dest.writeParcelable(followupOffer, flags)
            // TextUtils keeps parcelable spans and also encodes null, so an unset button text
            // comes back as null.
            TextUtils.writeToParcel(subscriptionButtonText, dest, flags)
            TextUtils.writeToParcel(subscriptionButtonTrialText, dest, flags)
            // The boolean is written as 1 or 0, and the reader treats any non-zero int as true.
            dest.writeInt(if (oldInfoText) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Standard> = object : Parcelable.Creator<Standard> {
                // The arguments are positional and evaluated left to right, which keeps each read
                // in line with its write. The !! turns a missing title into an exception instead
                // of an invalid Standard.
                override fun createFromParcel(source: Parcel): Standard = Standard(
                    source.readParcelable(Standard::class.java.classLoader)!!,
                    AppImage.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    ProductsConfig.Standard.CREATOR.createFromParcel(source),
                    Promotions.CREATOR.createFromParcel(source),
                    FeaturesConfig.CREATOR.createFromParcel(source),
                    source.readParcelable(Standard::class.java.classLoader),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                )

                override fun newArray(size: Int): Array<Standard?> = arrayOfNulls(size)
            }
        }
    }

    data class Discount(
        override val title: TitleProvider,
        val discountBlockConfig: DiscountBlockConfig,
        override val productsConfig: ProductsConfig.Discount,
        override val promotions: Promotions,
        override val featuresConfig: FeaturesConfig,
        override val subscriptionButtonText: CharSequence? = null,
        override val subscriptionButtonTrialText: CharSequence? = null,
        override val oldInfoText: Boolean = true,
    ) : SubscriptionType2, HasPromotions, HasFeaturesConfig {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(title, flags)
            // discountBlockConfig goes through writeParcelable with its class name. The products,
            // promotions and features configs are written raw and need their concrete CREATOR on
            // read.
            dest.writeParcelable(discountBlockConfig, flags)
            productsConfig.writeToParcel(dest, flags)
            promotions.writeToParcel(dest, flags)
            featuresConfig.writeToParcel(dest, flags)
            TextUtils.writeToParcel(subscriptionButtonText, dest, flags)
            TextUtils.writeToParcel(subscriptionButtonTrialText, dest, flags)
            dest.writeInt(if (oldInfoText) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Discount> = object : Parcelable.Creator<Discount> {
                // Both !! reads rely on title and discountBlockConfig having been written
                // non-null, which their non-null constructor types guarantee.
                override fun createFromParcel(source: Parcel): Discount = Discount(
                    source.readParcelable(Discount::class.java.classLoader)!!,
                    source.readParcelable(Discount::class.java.classLoader)!!,
                    ProductsConfig.Discount.CREATOR.createFromParcel(source),
                    Promotions.CREATOR.createFromParcel(source),
                    FeaturesConfig.CREATOR.createFromParcel(source),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                )

                override fun newArray(size: Int): Array<Discount?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * WinBack has no promotions or features config object. Its features are a plain list of ints
     * and its discount a raw int, laid out like WinBackConfig.
     */
    data class WinBack(
        override val title: TitleProvider,
        val discount: Int,
        override val productsConfig: ProductsConfig.WinBack,
        val featuresResIds: List<Int>,
        override val subscriptionButtonText: CharSequence? = null,
        override val subscriptionButtonTrialText: CharSequence? = null,
        override val oldInfoText: Boolean = true,
    ) : SubscriptionType2 {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(title, flags)
            writeInt(discount)
            productsConfig.writeToParcel(this, flags)
            // This uses the same length-prefixed list encoding as WinBackConfig, so [3] is written
            // as 1 and then 3.
            writeInt(featuresResIds.size)
            featuresResIds.forEach { writeInt(it) }
            TextUtils.writeToParcel(subscriptionButtonText, dest, flags)
            TextUtils.writeToParcel(subscriptionButtonTrialText, dest, flags)
            writeInt(if (oldInfoText) 1 else 0)
            // with returns its last expression, and this Unit makes that result explicitly Unit to
            // match writeToParcel.
            Unit
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WinBack> = object : Parcelable.Creator<WinBack> {
                override fun createFromParcel(source: Parcel): WinBack = with(source) {
                    WinBack(
                        title = readParcelable(WinBack::class.java.classLoader)!!,
                        discount = readInt(),
                        productsConfig = ProductsConfig.WinBack.CREATOR.createFromParcel(source),
                        featuresResIds = List(readInt()) { readInt() },
                        subscriptionButtonText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this),
                        subscriptionButtonTrialText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this),
                        oldInfoText = readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<WinBack?> = arrayOfNulls(size)
            }
        }
    }
}
