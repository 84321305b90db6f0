/*
 * A ScrollView that fades only its bottom edge.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class BottomFadingEdgeScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * Returning zero hides the top fade, while the base class still draws the bottom fade whenever
     * fading edges are enabled.
     */
    override fun getTopFadingEdgeStrength() = 0f
}
