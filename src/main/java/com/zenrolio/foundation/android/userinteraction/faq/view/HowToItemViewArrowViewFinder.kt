/*
 * A lazy initializer that passes the id and root view to ViewCompat.requireViewById only on first access.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat

class HowToItemViewArrowViewFinder(
    private val view: View,
    @IdRes
    private val id: Int,
) : () -> View {
    override fun invoke(): View {
        return ViewCompat.requireViewById<View>(view, id)
    }
}
