/*
 * Groups Problem entries under a title resource with a popularity flag and flattens the group into
 * a Parcel. writeToParcel writes the title, the count, each problem via writeParcelable, then the
 * flag. The parcel constructor reads the same sequence back, and CREATOR delegates to it.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Category
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem

data class IssueCategory(override val titleRes: Int, override val problems: List<Problem>, val isPopular: Boolean) : Category, Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Problem?>().apply {
            // The stored count drives the loop, so a category saved with zero problems restores as
            // an empty list.
            val size = parcel.readInt()
            repeat(size) { add(parcel.readParcelable(IssueCategory::class.java.classLoader)) }
        } as List<Problem>,
        parcel.readInt() != 0)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        // Element count first, read back by the parcel constructor
        dest.writeInt(problems.size)
        problems.forEach { dest.writeParcelable(it, flags) }
        // The Boolean is stored as 1 or 0 and must stay last, after all problems, to line up with
        // the constructor's third argument.
        dest.writeInt(if (isPopular) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IssueCategory> {
            override fun createFromParcel(parcel: Parcel): IssueCategory {
                return IssueCategory(parcel)
            }

            override fun newArray(size: Int): Array<IssueCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
