/*
 * Pairs a market product with a display price, a formatted and a raw period string, and a trial
 * count, and makes the set parcelable. The writer and reader below must keep the same field order.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

public data class ProductOffering(
    val product: Product,
    val price: String,
    val periodFormatted: String,
    val period: String,
    val trial: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Five values are written in fixed order: the product with its class header, three strings,
     * then the trial int. A new field must go at the same position in both methods.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(product, flags)
        out.writeString(price)
        out.writeString(periodFormatted)
        out.writeString(period)
        out.writeInt(trial)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ProductOffering> = object : Parcelable.Creator<ProductOffering> {

            // The !! turns any null string or product read back into a NullPointerException, so
            // the non-null property types hold after unparceling.
            override fun createFromParcel(parcel: Parcel): ProductOffering {
                return ProductOffering(
                    product = parcel.readParcelable(ProductOffering::class.java.classLoader)!!,
                    price = parcel.readString()!!,
                    periodFormatted = parcel.readString()!!,
                    period = parcel.readString()!!,
                    trial = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<ProductOffering?> {
                return arrayOfNulls(size)
            }
        }
    }
}
