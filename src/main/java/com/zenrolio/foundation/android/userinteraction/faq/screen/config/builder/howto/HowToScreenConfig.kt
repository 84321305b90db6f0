/*
 * Carries a list of HowToCategory items through a Parcel. writeToParcel emits a count and then
 * each category's fields, and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.howto

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToCategory

data class HowToScreenConfig(
    val categories: List<HowToCategory>
) : ScreenConfig {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(categories.size)
        // No class name is written before each item, so the reader must rebuild every entry
        // through HowToCategory.CREATOR.
        categories.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<HowToScreenConfig> {
        override fun createFromParcel(parcel: Parcel): HowToScreenConfig {
            val size = parcel.readInt()
            val categories = ArrayList<HowToCategory>(size)
            repeat(size) { categories.add(HowToCategory.CREATOR.createFromParcel(parcel)) }
            return HowToScreenConfig(categories)
        }

        override fun newArray(size: Int): Array<HowToScreenConfig?> = arrayOfNulls(size)
    }
}
