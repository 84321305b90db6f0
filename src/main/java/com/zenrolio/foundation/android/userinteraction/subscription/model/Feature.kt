/*
 * Holds one feature entry in parcelable form: an image, title and summary text, and two background
 * drawables that default to 0. The fields are written and read in the same order.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.zenrolio.foundation.android.userinteraction.TextValue

data class Feature(
    @DrawableRes val imageResId: Int,
    val title: TextValue,
    val summary: TextValue,
    @DrawableRes val backgroundResId: Int = 0,
    @DrawableRes val textBackgroundResId: Int = 0,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(imageResId)
        // The TextValue fields go through writeParcelable, which records their concrete class, so
        // the reader can rebuild the right type.
        writeParcelable(title, flags)
        writeParcelable(summary, flags)
        writeInt(backgroundResId)
        writeInt(textBackgroundResId)
    }

    class FeatureCreator : Parcelable.Creator<Feature> {

        /**
         * Feature's class loader is used to resolve the TextValue classes, and a null entry fails
         * the !! check.
         */
        override fun createFromParcel(source: Parcel) = Feature(
            imageResId = source.readInt(),
            title = source.readParcelable(Feature::class.java.classLoader)!!,
            summary = source.readParcelable(Feature::class.java.classLoader)!!,
            backgroundResId = source.readInt(),
            textBackgroundResId = source.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<Feature?>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Feature> = FeatureCreator()
    }
}
