/*
 * Parcels a list of SubscriptionHowToProblem items as a count followed by each problem, written
 * through its own writeToParcel. CREATOR mirrors that layout, so changing either side without the
 * other breaks decoding.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.subscription

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription.SubscriptionHowToProblem

data class SubscriptionHowToScreenConfig(
    val problems: List<SubscriptionHowToProblem>
) : ScreenConfig {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(problems.size)
        problems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionHowToScreenConfig> {
        override fun createFromParcel(parcel: Parcel): SubscriptionHowToScreenConfig {
            val size = parcel.readInt()
            val listData = ArrayList<SubscriptionHowToProblem>(size)
            // For example, two problems parcel as 2 followed by both problems' fields. The loop
            // then runs twice, each time calling SubscriptionHowToProblem.CREATOR directly,
            // because no class name comes before an item.
            repeat(size) { listData.add(SubscriptionHowToProblem.CREATOR.createFromParcel(parcel)) }
            return SubscriptionHowToScreenConfig(listData)
        }

        override fun newArray(size: Int): Array<SubscriptionHowToScreenConfig?> {
            return arrayOfNulls(size)
        }
    }
}
