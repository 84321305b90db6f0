/*
 * Carries a win-back offer (a discount rate, in-app products and a list of feature ids) across
 * Android Parcels. The creator reads the fields back in exactly the order writeToParcel writes
 * them.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable

data class WinBackConfig(
    val discountRate: Int,
    val products: InAppProducts,
    val featuresResIds: List<Int>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(discountRate)
        products.writeToParcel(this, flags)
        // The list is written as its size followed by each element, so [7, 9] becomes 2, 7, 9, and
        // the reader uses that size to know how many ints to read.
        writeInt(featuresResIds.size)
        featuresResIds.forEach { writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WinBackConfig> = object : Parcelable.Creator<WinBackConfig> {
            override fun createFromParcel(parcel: Parcel): WinBackConfig = with(parcel) {
                WinBackConfig(
                    discountRate = readInt(),
                    products = InAppProducts.CREATOR.createFromParcel(this),
                    featuresResIds = List(readInt()) { readInt() }
                )
            }

            override fun newArray(size: Int): Array<WinBackConfig?> = arrayOfNulls(size)
        }
    }
}
