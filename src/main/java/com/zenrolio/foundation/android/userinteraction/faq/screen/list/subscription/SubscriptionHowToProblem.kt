/*
 * Carries a title and a description resource id as one Problem and round-trips them through a
 * Parcel as two ints, title first. CREATOR rebuilds instances through the parcel constructor.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem

data class SubscriptionHowToProblem(override val titleRes: Int, override val descriptionRes: Int) : Problem, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeInt(descriptionRes)
    }

    /**
     * Returns 0 because only plain ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionHowToProblem> {
            override fun createFromParcel(parcel: Parcel): SubscriptionHowToProblem {
                return SubscriptionHowToProblem(parcel)
            }

            override fun newArray(size: Int): Array<SubscriptionHowToProblem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
