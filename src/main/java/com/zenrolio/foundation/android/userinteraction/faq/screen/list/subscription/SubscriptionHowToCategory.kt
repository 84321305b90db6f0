/*
 * Parcels a titled list of Problem entries, using the same layout as IssueCategory but without a
 * flag. writeToParcel writes the title, the count, then each problem through writeParcelable. The
 * parcel constructor reads them back in that order, and CREATOR delegates to it.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Category
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem

data class SubscriptionHowToCategory(override val titleRes: Int, override val problems: List<Problem>) : Category, Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Problem?>().apply {
            val size = parcel.readInt()
            // With a stored count of 2, exactly two nested parcelables are read, each resolved
            // through this class's loader.
            repeat(size) { add(parcel.readParcelable(SubscriptionHowToCategory::class.java.classLoader)) }
        } as List<Problem>)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        // Element count first, read back by the parcel constructor
        dest.writeInt(problems.size)
        // Problems are written last, so any new field must be added after this loop both here and
        // in the constructor.
        problems.forEach { dest.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionHowToCategory> {
            override fun createFromParcel(parcel: Parcel): SubscriptionHowToCategory {
                return SubscriptionHowToCategory(parcel)
            }

            // Returns a null-filled array of the requested size.
            override fun newArray(size: Int) = arrayOfNulls<SubscriptionHowToCategory?>(size)
        }
    }
}
