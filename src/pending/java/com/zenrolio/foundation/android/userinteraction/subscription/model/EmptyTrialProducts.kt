/*
 * Supplies a set of trial products in which all three slots resolve to the one product from
 * PurchaseHolder.purchase, read once when the object is initialised. It parcels as one placeholder
 * int, which the creator reads and throws away, and reading always yields this same object.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product
import unnamed.PurchaseHolder

data object EmptyTrialProducts : TrialProducts {

    override val first = PurchaseHolder.purchase

    override val second: Product
        get() = first

    override val third: Product
        get() = second

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
    }

    class EmptyTrialProductsCreator : Parcelable.Creator<EmptyTrialProducts> {

        override fun createFromParcel(source: Parcel) = EmptyTrialProducts.also {
            source.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<EmptyTrialProducts?>(size)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<EmptyTrialProducts> = EmptyTrialProductsCreator()
}
