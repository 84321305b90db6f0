/*
 * Describes a size as either a fixed integer or wrap-content, and both forms are parcelable. Fixed
 * stores its size as one int. WrapContent is a single object that still writes one placeholder
 * int, so each creator consumes exactly one int.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable

sealed interface Dimension : Parcelable {

    data class Fixed(val size: Int) : Dimension {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(size)
        }

        class FixedCreator : Parcelable.Creator<Fixed> {

            override fun createFromParcel(source: Parcel) = Fixed(source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Fixed?>(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Fixed> = FixedCreator()
        }
    }

    data object WrapContent : Dimension {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(1)
        }

        class WrapContentCreator : Parcelable.Creator<WrapContent> {

            override fun createFromParcel(source: Parcel) = WrapContent.also {
                // The placeholder is read and thrown away to keep the parcel position in step with
                // the write, and the result is always the same WrapContent object.
                source.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<WrapContent?>(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WrapContent> = WrapContentCreator()
    }
}
