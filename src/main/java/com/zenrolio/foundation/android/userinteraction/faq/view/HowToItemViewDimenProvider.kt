/*
 * A lazy initializer that reads a dimension resource as a pixel Float.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.content.Context
import androidx.annotation.DimenRes

class HowToItemViewDimenProvider(
    private val context: Context,
    @DimenRes
    private val res: Int,
) : () -> Float {
    override fun invoke(): Float {
        val number: Number = context.resources.run {
            // The when tests a fixed class, so the Float branch always runs and getDimension
            // returns the unrounded pixel value.
            when (Float::class) {
                Int::class -> getDimensionPixelSize(res)
                Float::class -> getDimension(res)
                else -> error("Unknown type")
            }
        }
        return number as Float
    }
}
