/*
 * An input field whose background is replaced at construction. The corner radius and tint come
 * from styled attributes, and the stroke width and color come from the theme.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.lbrc.PeriodCalendar.R
import unnamed.ey6
import unnamed.g76
import unnamed.m3a
import unnamed.pn4
import unnamed.y
import unnamed.zj

public class FeedbackUserInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @SuppressLint("PrivateResource")
    defStyleAttr: Int = R.attr.editTextStyle
) : zj(context, attrs, defStyleAttr) {

    init {
        // Rounded, stroked background built from the styled attributes and the theme
        val a = context.obtainStyledAttributes(attrs, g76.a, 0, 0)
        // Indices refer to positions in g76.a; a missing radius gives 0f, which means square
        // corners.
        val cornerRadius = a.getDimension(1, 0f)
        val backgroundTint = a.getColorStateList(0)
        val shape = ey6()
            .f(y(cornerRadius))
        val backgroundDrawable = pn4(shape)
        backgroundDrawable.l(backgroundTint)
        backgroundDrawable.a.j = m3a.n(context, R.attr.faqComponentStrokeWidth)
        // The field is written directly, so the drawable is invalidated to redraw with the new
        // stroke width.
        backgroundDrawable.invalidateSelf()
        backgroundDrawable.q(m3a.m(context, R.attr.faqComponentStrokeColor))
        background = backgroundDrawable
        // The typed array is released only after every read above, because it must not be used
        // once recycled.
        a.recycle()
    }
}
