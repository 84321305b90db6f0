/*
 * Bundles exactly three market products and writes them to a Parcel one after another. Each is
 * tagged with its class so the creator below can rebuild it. DiscountConfig writes this object
 * inline.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

public data class InAppProducts(
    val first: Product,
    val second: Product,
    val third: Product,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each writeParcelable stores the product's class name ahead of its data. The order first,
     * second, third is the order createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(first, flags)
        out.writeParcelable(second, flags)
        out.writeParcelable(third, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<InAppProducts> = object : Parcelable.Creator<InAppProducts> {

            // This class's loader resolves each stored Product class. The !! makes a null entry
            // throw NullPointerException rather than build a partial object.
            override fun createFromParcel(parcel: Parcel): InAppProducts {
                return InAppProducts(
                    first = parcel.readParcelable(InAppProducts::class.java.classLoader)!!,
                    second = parcel.readParcelable(InAppProducts::class.java.classLoader)!!,
                    third = parcel.readParcelable(InAppProducts::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<InAppProducts?> {
                return arrayOfNulls(size)
            }
        }
    }
}
