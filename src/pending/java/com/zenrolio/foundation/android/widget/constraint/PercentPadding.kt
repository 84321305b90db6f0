/*
 * Applies percentage-based padding to the views this b_2 subclass references in a
 * ConstraintLayout. The s and v overrides both run the superclass step first and then
 * applyPercentPadding, which passes each measured referenced view to one shared
 * PercentPaddingHelper.
 */
package com.zenrolio.foundation.android.widget.constraint

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.b_2
import padding.PercentPaddingHelper

class PercentPadding @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : b_2(context, attrs, defStyle) {

    /**
     * Exposed as a plain Java field, the helper is built once from this instance and the
     * constructor's attrs.
     */
    @JvmField
    val paddingHelper = PercentPaddingHelper(this, attrs)

    override fun s(container: ConstraintLayout) {
        super.s(container)
        applyPercentPadding(container)
    }

    override fun v(container: ConstraintLayout) {
        super.v(container)
        applyPercentPadding(container)
    }

    fun applyPercentPadding(container: ConstraintLayout) {
        referencedIds.forEach { id ->
            val view = container.getViewById(id)
            // Views that have not been measured yet are skipped
            if (view.measuredHeight != 0 && view.measuredWidth != 0) {
                paddingHelper.applyPadding(view)
            }
        }
    }
}
