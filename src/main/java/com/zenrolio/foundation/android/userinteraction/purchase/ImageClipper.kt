/*
 * The remove-ads screen's header image: an image view whose drawing is clipped to its outline.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ImageClipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        clipToOutline = true
    }
}
