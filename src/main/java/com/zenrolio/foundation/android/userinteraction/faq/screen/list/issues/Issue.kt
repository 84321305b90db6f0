/*
 * Holds one Problem as two integer resource ids and round-trips it through a Parcel: writeToParcel
 * writes title then description, and the parcel constructor, called by CREATOR, reads them in that
 * order.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem

data class Issue(override val titleRes: Int, override val descriptionRes: Int) : Problem, Parcelable {
    /**
     * Reads must follow the write order in writeToParcel, otherwise title and description come
     * back swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeInt(descriptionRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Issue> {
            override fun createFromParcel(parcel: Parcel): Issue {
                return Issue(parcel)
            }

            override fun newArray(size: Int): Array<Issue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
