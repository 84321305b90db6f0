/*
 * A generic lazy lookup of a view by id, which returns its result cast to the caller's view type.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat

class HowToItemViewTitleViewFinder<T : View>(
    private val view: View,
    @IdRes
    private val id: Int,
) : () -> T {
    /**
     * T is erased, so a wrong type fails only where the returned view is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return ViewCompat.requireViewById<View>(view, id) as T
    }
}
