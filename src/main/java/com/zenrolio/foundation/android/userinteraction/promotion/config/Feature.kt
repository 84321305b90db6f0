/*
 * Holds one promoted feature as drawable and string resource ids plus a highlight flag, and makes
 * it Parcelable so it can travel inside FeaturesPromotionConfig. writeToParcel writes four ints in
 * field order, with highlighted as 1 or 0, and FeatureCreator reads them back in that same order.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

public class Feature(
    @DrawableRes public val iconRes: Int,
    @StringRes public val title: Int,
    @StringRes public val description: Int,
    internal val highlighted: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel exactly, because FeaturesPromotionConfig writes each
     * feature inline and reads it back through CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconRes)
        dest.writeInt(title)
        dest.writeInt(description)
        dest.writeInt(if (highlighted) 1 else 0)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Feature> = FeatureCreator()
    }

    private class FeatureCreator : Parcelable.Creator<Feature> {

        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(
                iconRes = parcel.readInt(),
                title = parcel.readInt(),
                description = parcel.readInt(),
                highlighted = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
