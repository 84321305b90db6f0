/*
 * Holds the settings for a purchase flow as one immutable value that can travel inside an Android
 * Parcel. These settings are the product, display texts, placement, theme resources, optional
 * dark-theme, vibration and sound switches, an optional offering and a portrait flag.
 * writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel reads them back in
 * that same order, so the two must always change together. equals, hashCode and toString cover
 * every constructor property. Builder keeps default values for the placement, texts, orientation
 * and themes.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.lbrc.PeriodCalendar.R

class PurchaseConfig(
    val product: Product,
    val appName: TextValue,
    val featureTitle: TextValue,
    val featureSummary: TextValue,
    val supportSummary: TextValue,
    val placement: String,
    val theme: Int,
    val noInternetDialogTheme: Int,
    val isDarkTheme: Boolean?,
    val isVibrationEnabled: Boolean?,
    val isSoundEnabled: Boolean?,
    val offering: String?,
    val forcePortraitOrientation: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property in turn; nullable properties match only when both are
     * null or both hold equal values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseConfig) return false

        if (product != other.product) return false
        if (appName != other.appName) return false
        if (featureTitle != other.featureTitle) return false
        if (featureSummary != other.featureSummary) return false
        if (supportSummary != other.supportSummary) return false
        if (placement != other.placement) return false
        if (theme != other.theme) return false
        if (noInternetDialogTheme != other.noInternetDialogTheme) return false
        if (isDarkTheme != other.isDarkTheme) return false
        if (isVibrationEnabled != other.isVibrationEnabled) return false
        if (isSoundEnabled != other.isSoundEnabled) return false
        if (offering != other.offering) return false
        if (forcePortraitOrientation != other.forcePortraitOrientation) return false

        return true
    }

    /**
     * Folds the fields in constructor order with the multiply-by-31 scheme; null nullable fields
     * add 0, keeping the result consistent with equals.
     */
    override fun hashCode(): Int {
        var result = product.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + featureTitle.hashCode()
        result = 31 * result + featureSummary.hashCode()
        result = 31 * result + supportSummary.hashCode()
        result = 31 * result + placement.hashCode()
        result = 31 * result + theme
        result = 31 * result + noInternetDialogTheme
        result = 31 * result + (isDarkTheme?.hashCode() ?: 0)
        result = 31 * result + (isVibrationEnabled?.hashCode() ?: 0)
        result = 31 * result + (isSoundEnabled?.hashCode() ?: 0)
        result = 31 * result + (offering?.hashCode() ?: 0)
        result = 31 * result + forcePortraitOrientation.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseConfig(" +
            "product=$product, " +
            "appName=$appName, " +
            "featureTitle=$featureTitle, " +
            "featureSummary=$featureSummary, " +
            "supportSummary=$supportSummary, " +
            "placement=$placement, " +
            "theme=$theme, " +
            "noInternetDialogTheme=$noInternetDialogTheme, " +
            "isDarkTheme=$isDarkTheme, " +
            "isVibrationEnabled=$isVibrationEnabled, " +
            "isSoundEnabled=$isSoundEnabled, " +
            "offering=$offering, " +
            "forcePortraitOrientation=$forcePortraitOrientation" +
            ")"
    }

    /**
     * Defaults are an empty placement, a null offering and isDarkTheme, TextValue.Empty for the
     * three texts, portrait forced on, and the purchase and no-internet dialog styles.
     */
    class Builder(val product: Product, val appName: TextValue) {
        var placement: String = ""
        var offering: String? = null
        var isDarkTheme: Boolean? = null
        val featureTitle: TextValue.Empty = TextValue.Empty
        /**
         * Each of these is assigned from the field before it, so all three texts hold the same
         * TextValue.Empty object.
         */
        val featureSummary: TextValue.Empty = featureTitle
        val supportSummary: TextValue.Empty = featureSummary
        val forcePortraitOrientation = true
        var theme = R.style.Theme_Purchase
        var noInternetDialogTheme = R.style.Theme_Dialog_NoInternet
    }

    /**
     * createFromParcel reads in exactly this sequence, so adding, removing or reordering a write
     * without mirroring it there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(product, flags)
        dest.writeParcelable(appName, flags)
        dest.writeParcelable(featureTitle, flags)
        dest.writeParcelable(featureSummary, flags)
        dest.writeParcelable(supportSummary, flags)
        dest.writeString(placement)
        dest.writeInt(theme)
        dest.writeInt(noInternetDialogTheme)
        // Nullable booleans are written as a presence flag followed by the value
        if (isDarkTheme == null) {
            // For example, false writes 1 then 0, true writes 1 then 1, and null writes only 0.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDarkTheme) 1 else 0)
        }
        if (isVibrationEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isVibrationEnabled) 1 else 0)
        }
        if (isSoundEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSoundEnabled) 1 else 0)
        }
        // offering may be null; Parcel.writeString accepts null and readString returns it as null.
        dest.writeString(offering)
        dest.writeInt(if (forcePortraitOrientation) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PurchaseConfig> {
        /**
         * The !! calls require product, the four texts and placement to be present and throw if
         * any reads back as null; for each nullable boolean the value int is read only when its
         * presence int is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): PurchaseConfig {
            return PurchaseConfig(
                parcel.readParcelable<Product>(PurchaseConfig::class.java.classLoader)!!,
                parcel.readParcelable<TextValue>(PurchaseConfig::class.java.classLoader)!!,
                parcel.readParcelable<TextValue>(PurchaseConfig::class.java.classLoader)!!,
                parcel.readParcelable<TextValue>(PurchaseConfig::class.java.classLoader)!!,
                parcel.readParcelable<TextValue>(PurchaseConfig::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<PurchaseConfig?> {
            return arrayOfNulls(size)
        }
    }
}
