/*
 * Builds a title from a string resource, a space and a suffix label coloured from the theme, and
 * returns it as immutable styled text. It can also be carried in a Parcel. The parcel holds the
 * resource ID as an int and the suffix as its enum name, and the nested creator reads them back in
 * that same order.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import com.lbrc.PeriodCalendar.R
import unnamed.ThemeColors
import unnamed.TitleStyle

class DefaultTitleProvider(
    @StringRes private val resId: Int,
    private val suffix: TitleStyle = TitleStyle.PRO,
) : TitleProvider {

    override fun getTitle(context: Context): CharSequence {
        val stringBuilder = SpannableStringBuilder()

        stringBuilder.append(context.getString(resId)).append(" ")

        val spanColor = ThemeColors.resolveColorStateList(context, R.attr.subscriptionTitleSuffixColor)?.defaultColor ?: 0
        val colorSpan = ForegroundColorSpan(spanColor)

        // Taken after the space is appended, so only the suffix label gets the colour and the
        // space stays plain.
        val spanStart = stringBuilder.length
        when (suffix) {
            TitleStyle.PRO -> stringBuilder.append(context.getString(R.string.subscription_pro_label))
            TitleStyle.PREMIUM ->
                stringBuilder.append(context.getString(R.string.localization_premium))
        }

        val spanEnd = stringBuilder.length

        stringBuilder.setSpan(colorSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannedString(stringBuilder)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(resId)
        writeString(suffix.name)
    }

    class TitleProviderCreator : Parcelable.Creator<DefaultTitleProvider> {

        /**
         * Reads the fields in the order they were written. The enum name must match a TitleStyle
         * constant or valueOf throws, and a null string fails the !! check.
         */
        override fun createFromParcel(source: Parcel) = DefaultTitleProvider(
            resId = source.readInt(),
            suffix = TitleStyle.valueOf(source.readString()!!),
        )

        override fun newArray(size: Int) = arrayOfNulls<DefaultTitleProvider?>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DefaultTitleProvider> = TitleProviderCreator()
    }
}
