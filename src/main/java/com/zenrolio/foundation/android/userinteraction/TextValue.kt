/*
 * Describes text to display as one of several parcelable forms: nothing, literal characters, a
 * string resource, a template resource, a resource formatted with arguments, or a plural resource
 * chosen by a quantity. Being Parcelable, a value can travel inside an intent and be turned into
 * text by the receiving screen.
 */
package com.zenrolio.foundation.android.userinteraction

import android.os.Parcelable
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import java.io.Serializable

sealed interface TextValue : Parcelable {
    @Parcelize
    data object Empty : TextValue

    @Parcelize
    data class Raw(
        val text: CharSequence,
    ) : TextValue

    @Parcelize
    data class Res(
        @StringRes
        val resId: Int,
    ) : TextValue

    @Parcelize
    data class Template(
        @StringRes
        val resId: Int,
    ) : TextValue

    /**
     * Arguments are bounded by Serializable so that Parcelize can write the vararg array into the
     * parcel.
     */
    @Parcelize
    class Formatted<T : Serializable>(
        @StringRes
        val resId: Int,
        vararg val args: T,
    ) : TextValue

    @Parcelize
    class Plural<T : Serializable>(
        @PluralsRes
        val resId: Int,
        val quantity: Int,
        vararg val args: T,
    ) : TextValue
}
