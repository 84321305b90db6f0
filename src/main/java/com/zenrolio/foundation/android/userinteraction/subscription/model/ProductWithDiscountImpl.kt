/*
 * Holds a product and its optional discount product, with data-class equality over both. It writes
 * them to a Parcel in that order, and CREATOR reads them back in the same order, requiring the
 * first one to be present.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

internal data class ProductWithDiscountImpl(
    override val product: Product,
    override val discountProduct: Product?
) : ProductWithDiscount, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(product, flags)
        dest.writeParcelable(discountProduct, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductWithDiscountImpl> {
            override fun newArray(size: Int): Array<ProductWithDiscountImpl?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): ProductWithDiscountImpl = ProductWithDiscountImpl(
                source.readParcelable(ProductWithDiscountImpl::class.java.classLoader)!!,
                source.readParcelable(ProductWithDiscountImpl::class.java.classLoader)
            )
        }
    }
}
