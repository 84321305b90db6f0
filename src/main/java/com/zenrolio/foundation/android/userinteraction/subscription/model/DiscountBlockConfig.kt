/*
 * Models a discount block in one of two forms, and both carry a discount amount and an end date.
 * The basic form has an optional background image; the advanced form has a campaign image,
 * campaign text and expiry colours. Each form writes its fields in a fixed order, and its creator
 * reads them back in exactly that order. Adding or moving a field means changing both sides
 * together.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.util.Date

sealed interface DiscountBlockConfig : Parcelable {

    val discount: Int

    val endDate: Date

    data class Base(
        override val discount: Int,
        override val endDate: Date,
        @DrawableRes val backgroundImageResId: Int?,
    ) : DiscountBlockConfig {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(discount)
            // The Date goes through Java serialization and is cast back to Date on read.
            writeSerializable(endDate)
            // An optional int is encoded with a presence flag in front: null writes [0], while an
            // ID of 5 writes [1, 5].
            if (backgroundImageResId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(backgroundImageResId)
            }
        }

        class BaseCreator : Parcelable.Creator<Base> {

            override fun createFromParcel(source: Parcel) = Base(
                discount = source.readInt(),
                endDate = source.readSerializable() as Date,
                backgroundImageResId = if (source.readInt() == 0) null else source.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<Base?>(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Base> = BaseCreator()
        }
    }

    data class Advanced(
        override val discount: Int,
        override val endDate: Date,
        @DrawableRes val campaignImageResId: Int,
        val campaignImageAlpha: Float = 1f,
        val campaignText: CharSequence?,
        @ColorInt val expiryTextColor: Int,
        @ColorInt val expiryBackgroundColor: Int,
    ) : DiscountBlockConfig {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(discount)
            writeSerializable(endDate)
            writeInt(campaignImageResId)
            writeFloat(campaignImageAlpha)
            // TextUtils handles a null campaignText and keeps supported spans, and
            // CHAR_SEQUENCE_CREATOR on the read side is its counterpart.
            TextUtils.writeToParcel(campaignText, dest, flags)
            writeInt(expiryTextColor)
            writeInt(expiryBackgroundColor)
        }

        class AdvancedCreator : Parcelable.Creator<Advanced> {

            override fun createFromParcel(source: Parcel) = Advanced(
                discount = source.readInt(),
                endDate = source.readSerializable() as Date,
                campaignImageResId = source.readInt(),
                campaignImageAlpha = source.readFloat(),
                campaignText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                expiryTextColor = source.readInt(),
                expiryBackgroundColor = source.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<Advanced?>(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Advanced> = AdvancedCreator()
        }
    }
}
