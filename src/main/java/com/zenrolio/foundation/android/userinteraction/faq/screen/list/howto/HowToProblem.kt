/*
 * Parcels a how-to problem as two string resource ids, title then description, and rebuilds it
 * from the same two ints in the same order.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class HowToProblem(
    @StringRes
    override val titleRes: Int,
    @StringRes
    override val descriptionRes: Int
) : Problem {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleRes)
        parcel.writeInt(descriptionRes)
    }

    companion object CREATOR : Parcelable.Creator<HowToProblem> {
        override fun createFromParcel(parcel: Parcel): HowToProblem {
            return HowToProblem(
                titleRes = parcel.readInt(),
                descriptionRes = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HowToProblem?> = arrayOfNulls(size)
    }
}
