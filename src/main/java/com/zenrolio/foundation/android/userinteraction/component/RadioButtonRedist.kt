/*
 * A radio button that replaces its button tint when it is built, using the theme accent color when
 * checked and a fixed secondary text color otherwise.
 */
package com.zenrolio.foundation.android.userinteraction.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.lbrc.PeriodCalendar.R
import unnamed.getColorFromAttribute

/**
 * A custom radio button.
 *
 * Uses the secondary text color for the unchecked state and the accent color for the checked state.
 */
class RadioButtonRedist
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        // ColorStateList uses the first state set that matches, so the checked entry must come
        // first. Any unchecked button, enabled or disabled, then falls to the second entry.
        buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                context.getColorFromAttribute(R.attr.colorAccent),
                context.getColor(R.color.redist_text_secondary)
            )
        )
    }

}
