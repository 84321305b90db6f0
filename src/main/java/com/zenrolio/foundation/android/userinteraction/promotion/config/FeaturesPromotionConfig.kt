package com.zenrolio.foundation.android.userinteraction.promotion.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.lbrc.PeriodCalendar.R

/**
 * Represents a features promotion config.
 * @property appName The resource ID for the app name.
 * @property appNameSuffix The resource ID for the app name suffix.
 * @property features A list of [Feature] objects representing the features to
 * be showcased in the promotion.
 * @property buttonText The resource ID for the button text.
 * @property theme The theme to apply to the activity.
 * @property isDarkTheme A boolean indicating whether the dark theme is used
 * or not.
 * @property isVibrationEnabled A boolean indicating whether vibration is
 * enabled or not.
 * @property isSoundEnabled A boolean indicating whether sound is enabled or
 * not.
 */
data class FeaturesPromotionConfig(
    val appName: Int,
    val appNameSuffix: Int? = null,
    val features: List<Feature>,
    @StringRes val buttonText: Int = R.string.features_promotion_button,
    @StyleRes val theme: Int = R.style.Theme_FeaturesPromotion,
    val isDarkTheme: Boolean? = null,
    val isVibrationEnabled: Boolean? = null,
    val isSoundEnabled: Boolean?  = null,
    val dialogVersion: Int,
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other or every later field shifts.
     */
    class ConfigCreator : Parcelable.Creator<FeaturesPromotionConfig> {
        override fun createFromParcel(parcel: Parcel): FeaturesPromotionConfig {
            return FeaturesPromotionConfig(
                appName = parcel.readInt(),
                appNameSuffix = if (parcel.readInt() == 0) null else parcel.readInt(),
                features = List(parcel.readInt()) {
                    Feature.CREATOR.createFromParcel(parcel)
                },
                buttonText = parcel.readInt(),
                theme = parcel.readInt(),
                isDarkTheme = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                isVibrationEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                isSoundEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                dialogVersion = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<FeaturesPromotionConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(appName)

        // Писать appNameSuffix с флагом наличия (может быть null)
        if (appNameSuffix == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(appNameSuffix)
        }

        // Писать размер списка и данные features
        dest.writeInt(features.size)
        // Features are written without a class header, which is why the reader calls
        // Feature.CREATOR directly instead of a generic reader.
        features.forEach { feature ->
            feature.writeToParcel(dest, flags)
        }

        dest.writeInt(buttonText)
        dest.writeInt(theme)

        if (isDarkTheme == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDarkTheme) 1 else 0)
        }

        if (isVibrationEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isVibrationEnabled) 1 else 0)
        }

        if (isSoundEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSoundEnabled) 1 else 0)
        }

        // Written last, so it must remain the final read in ConfigCreator.
        dest.writeInt(dialogVersion)
    }

    companion object {
        @JvmField // Parcelable requires a static CREATOR field
        val CREATOR: Parcelable.Creator<FeaturesPromotionConfig> = ConfigCreator()
    }
}
