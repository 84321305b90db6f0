/*
 * Describes promotion badges for market offers: best offer, discount or popular, each at a
 * position and parcelable for passing between components.
 */
package com.zenrolio.foundation.android.market.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface Promotion : Parcelable {

    val position: Int

    @Parcelize
    data class BestOffer(override val position: Int) : Promotion

    @Parcelize
    data class Discount(override val position: Int, val discount: Int) : Promotion

    @Parcelize
    data class Popular(override val position: Int) : Promotion
}
