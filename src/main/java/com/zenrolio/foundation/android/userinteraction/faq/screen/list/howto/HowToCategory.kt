/*
 * Parcels one how-to category: a title string resource id, a list of Problem entries and a
 * popularity flag. Fields are written and read in the fixed order title, count, problems, flag.
 * Because the flag comes last, it is read only after every problem.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class HowToCategory(
    @StringRes
    override val titleRes: Int,
    override val problems: List<Problem>,
    val isPopular: Boolean
) : Category {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeInt(problems.size)
        // Problem is an interface, so each entry goes through writeParcelable. That call stores
        // the entry's class name, which lets readParcelable pick the right creator, such as
        // HowToProblem.CREATOR.
        problems.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(if (isPopular) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HowToCategory> {
        override fun createFromParcel(parcel: Parcel): HowToCategory {
            val titleRes = parcel.readInt()
            val size = parcel.readInt()
            val problems = ArrayList<Problem>(size)
            repeat(size) {
                // The stored class is looked up through HowToCategory's class loader, and a null
                // result throws at !!.
                problems.add(parcel.readParcelable<Problem>(HowToCategory::class.java.classLoader)!!)
            }
            return HowToCategory(
                titleRes = titleRes,
                problems = problems,
                isPopular = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HowToCategory?> = arrayOfNulls(size)
    }
}
