/*
 * Pairs the feature content with a layout orientation, which defaults to vertical, and parcels
 * both.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Orientation

data class FeaturesConfig(
    val features: Features,
    val orientation: Orientation = Orientation.VERTICAL,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeParcelable stores the concrete Features class, which lets the reader restore Static
        // or Dynamic. The orientation travels as its enum name.
        writeParcelable(features, flags)
        writeString(orientation.name)
    }

    class FeaturesConfigCreator : Parcelable.Creator<FeaturesConfig> {

        /**
         * valueOf throws if the stored orientation name is unknown, and a null features entry or
         * name fails the !! check.
         */
        override fun createFromParcel(source: Parcel) = FeaturesConfig(
            features = source.readParcelable(FeaturesConfig::class.java.classLoader)!!,
            orientation = Orientation.valueOf(source.readString()!!),
        )

        override fun newArray(size: Int) = arrayOfNulls<FeaturesConfig?>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FeaturesConfig> = FeaturesConfigCreator()
    }
}
