/*
 * Holds a subscription type, a placement, an analytics label, three style resources and three
 * on/off flags, and carries them across a Parcel. Code outside this module cannot call the
 * constructor. It gets instances from Builder, which fills unset values from SubscriptionStyles
 * and SubscriptionAnalytics, or from CREATOR.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import styles.SubscriptionStyles
import analytics.SubscriptionAnalytics
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StyleRes

public data class SubscriptionConfig2 internal constructor(
    val type: SubscriptionType2,
    val theme: Int,
    val placement: String,
    val analyticsType: String,
    val noInternetDialogTheme: Int,
    val interactionDialogTheme: Int,
    val darkTheme: Boolean,
    val vibrationEnabled: Boolean,
    val soundEnabled: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans are stored as ints. compareTo(false) gives 1 for true and 0 for false, so darkTheme
     * = true writes 1, and the reader maps any nonzero int back to true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(type, flags)
        out.writeInt(theme)
        out.writeString(placement)
        out.writeString(analyticsType)
        out.writeInt(noInternetDialogTheme)
        out.writeInt(interactionDialogTheme)
        out.writeInt(darkTheme.compareTo(false))
        out.writeInt(vibrationEnabled.compareTo(false))
        out.writeInt(soundEnabled.compareTo(false))
    }

    public class Builder(
        private val placement: String,
        private val type: SubscriptionType2,
    ) {
        private var theme = SubscriptionStyles.theme
        private var noInternetDialogTheme = SubscriptionStyles.noInternetDialogTheme
        private var interactionDialogTheme = SubscriptionStyles.interactionDialogTheme
        /**
         * The analytics label is computed once from type when the Builder is created, and no
         * setter changes it.
         */
        private var analyticsType = SubscriptionAnalytics.instance.analyticsTypeFor(type)
        private var darkTheme = false
        private var vibrationEnabled = false
        private var soundEnabled = false

        /**
         * Each setter returns this Builder through apply, so calls can be chained. A repeated call
         * replaces the earlier value.
         */
        public fun setTheme(@StyleRes theme: Int): Builder = apply {
            this.theme = theme
        }

        public fun setNoInternetDialogTheme(@StyleRes noInternetDialogTheme: Int): Builder = apply {
            this.noInternetDialogTheme = noInternetDialogTheme
        }

        public fun setInteractionDialogTheme(@StyleRes interactionDialogTheme: Int): Builder = apply {
            this.interactionDialogTheme = interactionDialogTheme
        }

        public fun setDarkTheme(darkTheme: Boolean): Builder = apply {
            this.darkTheme = darkTheme
        }

        /**
         * Copies the current values into a new object. The Builder can still be changed and built
         * again without touching configs it already returned.
         */
        public fun build(): SubscriptionConfig2 {
            return SubscriptionConfig2(
                type = type,
                theme = theme,
                placement = placement,
                analyticsType = analyticsType,
                noInternetDialogTheme = noInternetDialogTheme,
                interactionDialogTheme = interactionDialogTheme,
                darkTheme = darkTheme,
                vibrationEnabled = vibrationEnabled,
                soundEnabled = soundEnabled,
            )
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<SubscriptionConfig2> = object : Parcelable.Creator<SubscriptionConfig2> {

            // The type is resolved with this class's loader. A null type or string read back
            // throws NullPointerException through !!.
            override fun createFromParcel(parcel: Parcel): SubscriptionConfig2 {
                return SubscriptionConfig2(
                    type = parcel.readParcelable(SubscriptionConfig2::class.java.classLoader)!!,
                    theme = parcel.readInt(),
                    placement = parcel.readString()!!,
                    analyticsType = parcel.readString()!!,
                    noInternetDialogTheme = parcel.readInt(),
                    interactionDialogTheme = parcel.readInt(),
                    darkTheme = parcel.readInt() != 0,
                    vibrationEnabled = parcel.readInt() != 0,
                    soundEnabled = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<SubscriptionConfig2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
