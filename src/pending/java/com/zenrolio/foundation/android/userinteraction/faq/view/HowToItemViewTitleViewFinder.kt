/*
 * A generic lazy lookup of a view by id, which returns its result cast to the caller's view type.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.view.View
import androidx.annotation.IdRes
import unnamed.ze8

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
        return ze8.m(id, view) as T
    }
}
