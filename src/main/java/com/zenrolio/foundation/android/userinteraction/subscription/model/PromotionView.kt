/*
 * Carries three Android resource IDs, one drawable and two strings, and passes them through a
 * Parcel as plain ints.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

public data class PromotionView(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Only the integer IDs are written, in image, title, subtitle order, which matches
     * createFromParcel. Resolving them to a drawable or text is left to whoever reads the object.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(image)
        out.writeInt(title)
        out.writeInt(subtitle)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<PromotionView> = object : Parcelable.Creator<PromotionView> {

            override fun createFromParcel(parcel: Parcel): PromotionView {
                return PromotionView(
                    image = parcel.readInt(),
                    title = parcel.readInt(),
                    subtitle = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<PromotionView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
