/*
 * Represents the absence of a product: its product is a fixed Purchase built from "empty", and it
 * has no discount product. Parcelling writes one int, and unparcelling returns the shared EMPTY
 * instance. equals and hashCode treat every EmptyProduct as the same value.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

internal class EmptyProduct : ProductWithDiscount, Parcelable {

    override val product = EMPTY_PURCHASE
    override val discountProduct: Product? = NO_DISCOUNT_PRODUCT
    override fun toString() = "EmptyProduct"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int is only a marker; createFromParcel reads it back so the parcel position stays in
        // step.
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        return other === this
                || other is EmptyProduct
    }

    override fun hashCode() = -33679772

    companion object {
        private val EMPTY_PURCHASE = Product.Purchase("empty")

        private val NO_DISCOUNT_PRODUCT: Product? = null

        val EMPTY = EmptyProduct()

        @JvmField
        val CREATOR = object : Parcelable.Creator<EmptyProduct> {
            override fun newArray(size: Int): Array<EmptyProduct?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): EmptyProduct {
                source.readInt()
                return EMPTY
            }
        }
    }
}
