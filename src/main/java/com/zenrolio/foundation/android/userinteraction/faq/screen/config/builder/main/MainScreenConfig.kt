/*
 * Parcels the list of action items and the purchase flag. The list goes first, as a count plus one
 * writeParcelable entry per action, and the flag follows as an int. The reader must therefore
 * consume every action before it reaches the flag.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.main

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.main.MainScreenAction

data class MainScreenConfig(
    val actionItems: List<MainScreenAction>,
    val isPurchased: Boolean
) : ScreenConfig {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionItems.size)
        // writeParcelable records each action's class name, so readParcelable can restore the
        // concrete MainScreenAction types.
        actionItems.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(if (isPurchased) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MainScreenConfig> {
        override fun createFromParcel(parcel: Parcel): MainScreenConfig {
            val size = parcel.readInt()
            val actionItems = ArrayList<MainScreenAction>(size)
            repeat(size) {
                actionItems.add(parcel.readParcelable<MainScreenAction>(MainScreenConfig::class.java.classLoader)!!)
            }
            return MainScreenConfig(
                actionItems = actionItems,
                isPurchased = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MainScreenConfig>(size)
    }
}
