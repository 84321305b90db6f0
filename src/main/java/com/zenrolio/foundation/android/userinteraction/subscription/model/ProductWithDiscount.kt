/*
 * Pairs a product with an optional discounted counterpart and can be written to a Parcel.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

interface ProductWithDiscount : Parcelable {
    val product: Product
    val discountProduct: Product?
}
