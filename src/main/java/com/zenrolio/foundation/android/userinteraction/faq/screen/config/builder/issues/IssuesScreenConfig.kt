/*
 * Parcels a list of IssueCategory items as a count followed by each item's own fields. CREATOR
 * reads the count first and then decodes exactly that many items, so both sides must keep the same
 * order.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.issues

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.IssueCategory

data class IssuesScreenConfig(
    val issues: List<IssueCategory>
) : ScreenConfig {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(issues.size)
        issues.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<IssuesScreenConfig> {
        override fun createFromParcel(parcel: Parcel): IssuesScreenConfig {
            val size = parcel.readInt()
            val issues = ArrayList<IssueCategory>(size)
            // Each item is decoded by IssueCategory.CREATOR directly, which matches the writer
            // because it writes no class name. An empty list parcels as a single 0.
            repeat(size) { issues.add(IssueCategory.CREATOR.createFromParcel(parcel)) }
            return IssuesScreenConfig(issues)
        }

        override fun newArray(size: Int): Array<IssuesScreenConfig?> = arrayOfNulls(size)
    }
}
