/*
 * Holds a discount rate, an expiration date and three products, and flattens them into a Parcel
 * and rebuilds them from it.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

public data class DiscountConfig(
    val discountRate: Int,
    val expirationDate: Date,
    val products: InAppProducts,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel. The Date is written with Java serialization.
     * The products are written inline with no class-name header, so the reader calls
     * InAppProducts.CREATOR directly rather than readParcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(discountRate)
        out.writeSerializable(expirationDate)
        products.writeToParcel(out, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DiscountConfig> = object : Parcelable.Creator<DiscountConfig> {

            // Reads an int, then the serialized Date, then the inline products. The cast throws
            // ClassCastException if the serialized value is not a Date.
            override fun createFromParcel(parcel: Parcel): DiscountConfig {
                return DiscountConfig(
                    discountRate = parcel.readInt(),
                    expirationDate = parcel.readSerializable() as Date,
                    products = InAppProducts.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<DiscountConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
