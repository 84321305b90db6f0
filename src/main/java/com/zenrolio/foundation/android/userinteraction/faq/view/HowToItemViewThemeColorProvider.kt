/*
 * A lazy initializer, so the theme attribute is looked up only when the property is first read.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.content.Context
import androidx.annotation.AttrRes
import unnamed.getColorFromAttribute

class HowToItemViewThemeColorProvider(
    private val context: Context,
    @AttrRes
    private val attr: Int,
) : () -> Int {
    override fun invoke(): Int {
        return context.getColorFromAttribute(attr)
    }

}
