/*
 * Holds every setting the rating dialog needs as one Parcelable value, built through the nested
 * Builder. Callers create a Builder with the store Intent, change its mutable properties, then
 * call build(), which copies them into a RatingConfig. build() also supplies fixed values for the
 * fields the Builder does not expose and works out the close button position when none was set.
 * The fields are internal, so code outside this module can create a config but cannot read its
 * settings back.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Intent
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StyleRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize
import unnamed.Phase

/**
 * Parcelable, so a whole config can be put into an Intent or Bundle and restored as one value.
 */
@Keep
@Parcelize
public data class RatingConfig(
    internal val storeIntent: Intent,
    @StyleRes internal val styleResId: Int,
    internal val purchaseInput: PurchaseConfig?,
    internal val showAlways: Boolean,
    internal val emailParams: List<String>,
    internal val minRatingToRedirectToStore: Int,
    internal val fiveStarOnly: Boolean,
    internal val isDarkTheme: Boolean?,
    internal val forcePortraitOrientation: Boolean,
    internal val isVibrationEnabled: Boolean?,
    internal val isSoundEnabled: Boolean?,
    internal val openEmailDirectly: Boolean,
    internal val persistenceScope: String?,
    internal val bottomSheetLayout: Boolean,
    internal val algorithmParams: EmpowerRatingAlgorithmParams,
    internal val startOnThirdSession: Boolean,
    internal val closeButtonPosition: Phase,
    internal val showImage: Boolean,
    internal val showDescription: Boolean,
    internal val showTip: Boolean,
    internal val ratingLevelsConfig: RatingLevelsConfig,
    internal val secondaryButtonText: TextValue?
) : Parcelable {
    /**
     * Only storeIntent is required. The var properties can be changed before build(), while the
     * val properties always keep the defaults shown here.
     */
    class Builder(public val storeIntent: Intent) {
        /**
         * The default theme is used unless the caller assigns another style resource.
         */
        @StyleRes
        public var styleResId: Int = R.style.Theme_RatingEmpower

        public var purchaseConfig: PurchaseConfig? = null

        public var showAlways: Boolean = false

        public var emailParams: List<String> = emptyList()

        /**
         * Declared as a val, so every config built here gets 5. build() widens the Byte with
         * toInt().
         */
        public val minRatingToRedirectToStore: Byte = 5

        public var isDarkTheme: Boolean? = null

        public var persistenceScope: String? = null

        public var bottomSheetLayout: Boolean = false

        /**
         * A null value is resolved in build() from bottomSheetLayout rather than stored as null.
         */
        public var closeButtonPosition: Phase? = null

        public val algorithmParams: EmpowerRatingAlgorithmParams = EmpowerRatingAlgorithmParams()

        public val showImage: Boolean = true

        public val showDescription: Boolean = true

        public val showTip: Boolean = true

        public val ratingLevelsConfig: RatingLevelsConfig = RatingLevelsConfig.DEFAULT_LEVELS

        /**
         * Fields with no Builder property get constants: false for fiveStarOnly,
         * forcePortraitOrientation, openEmailDirectly and startOnThirdSession, and null for
         * vibration, sound and secondaryButtonText. Every call creates a new instance from the
         * Builder's current values.
         */
        public fun build(): RatingConfig {
            return RatingConfig(
                storeIntent = storeIntent,
                styleResId = styleResId,
                purchaseInput = purchaseConfig,
                showAlways = showAlways,
                emailParams = emailParams,
                minRatingToRedirectToStore = minRatingToRedirectToStore.toInt(),
                fiveStarOnly = false,
                isDarkTheme = isDarkTheme,
                forcePortraitOrientation = false,
                isVibrationEnabled = null,
                isSoundEnabled = null,
                openEmailDirectly = false,
                persistenceScope = persistenceScope,
                bottomSheetLayout = bottomSheetLayout,
                algorithmParams = algorithmParams,
                startOnThirdSession = false,
                closeButtonPosition = closeButtonPosition ?: if (bottomSheetLayout) {
                    // Example: with bottomSheetLayout = true and closeButtonPosition left null,
                    // the result is Phase.END.
                    Phase.END
                } else {
                    // With the default bottomSheetLayout = false and no explicit position, the
                    // result is Phase.NONE. An explicit position always wins over both branches.
                    Phase.NONE
                },
                showImage = showImage,
                showDescription = showDescription,
                showTip = showTip,
                ratingLevelsConfig = ratingLevelsConfig,
                secondaryButtonText = null,
            )
        }
    }
}
