/*
 * A lazy initializer that passes the id and root view to ze8.m only on first access.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.view.View
import androidx.annotation.IdRes
import unnamed.ze8

class HowToItemViewArrowViewFinder(
    private val view: View,
    @IdRes
    private val id: Int,
) : () -> View {
    override fun invoke(): View {
        return ze8.m(id, view)
    }
}
