/*
 * A ScrollView that fades only its bottom edge and reports every scroll change through an optional
 * callback.
 */
package com.zenrolio.foundation.android.userinteraction.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

internal class BottomFadingEdgeScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(
    context, attributeSet, defStyleAttr
) {
    /**
     * Returning zero removes the top fade, while the bottom edge keeps ScrollView's normal
     * strength.
     */
    override fun getTopFadingEdgeStrength() = 0f

    public var scrollChanged: (() -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The listener runs after super, so it sees the updated scroll position.
        scrollChanged?.invoke()
    }
}
