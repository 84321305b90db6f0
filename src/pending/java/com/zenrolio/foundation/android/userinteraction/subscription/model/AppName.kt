/*
 * A Parcelable value pairing a string resource ID with a name suffix that defaults to PRO;
 * equality, hashing and toString use both fields.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import appname.AppNameSuffix
import kotlinx.parcelize.Parcelize

@Parcelize
class AppName(
    val resId: Int,
    val suffix: AppNameSuffix = AppNameSuffix.PRO
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppName) return false

        if (resId != other.resId) return false
        return suffix == other.suffix
    }

    /**
     * For example, resId 5 gives 155 plus the suffix's hash.
     */
    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + suffix.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppName(resId=$resId, suffix=$suffix)"
    }
}
