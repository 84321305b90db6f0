/*
 * Holds every setting for the remove-ads pop-up and is passed as a Parcelable intent extra to
 * RemoveAdsPopUpActivity. Null forceNightMode keeps the current night mode, listRes 0 hides the
 * list and null footerText hides the footer. The constructor is private, so instances come only
 * from code inside this class.
 */
package com.zenrolio.foundation.android.rewardedad

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize

@Parcelize
class RemoveAdsPopUpConfig private constructor(
    val tag: String,
    val title: TextValue,
    val watchText: TextValue,
    val cancelText: TextValue,
    val imageRes: Int,
    val footerText: TextValue?,
    val listRes: Int,
    @StyleRes
    val themeRes: Int,
    val backgroundRes: Int,
    val forceNightMode: Boolean?,
    val targetClass: Class<*>?,
    val showWatchButton: Boolean?,
    val showCancelButton: Boolean?,
) : Parcelable {
    /**
     * Mutable defaults for the pop-up, pointing at the library's own strings, image and styles;
     * the tag is fixed at construction.
     */
    class Builder(private val tag: String) {
        var title: TextValue.Res = TextValue.Res(R.string.remove_ads_popup_title)
        var watchText: TextValue.Res = TextValue.Res(R.string.remove_ads_popup_watch_video)
        var cancelText: TextValue.Res = TextValue.Res(R.string.localization_cancel)
        var imageRes = R.drawable.remove_ads_popup_reward_image
        /**
         * Left null, the activity hides the footer view.
         */
        var footerText: TextValue.Res? = null
        var listRes = R.array.remove_ads_popup_list
        var themeRes = R.style.Theme_RemoveAdsPopUp_NoInternetDialog
        var forceNightMode: Boolean? = null
        var targetClass: Class<*>? = null
        var showWatchButton: Boolean? = null
        var showCancelButton: Boolean? = null
        var backgroundRes = 0

        fun build() = RemoveAdsPopUpConfig(
            tag, title, watchText, cancelText, imageRes, footerText, listRes, themeRes, backgroundRes,
            forceNightMode, targetClass, showWatchButton, showCancelButton,
        )
    }
}
