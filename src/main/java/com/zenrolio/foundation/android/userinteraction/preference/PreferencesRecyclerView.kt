package com.zenrolio.foundation.android.userinteraction.preference

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

/**
 * Defaults to recyclerViewStyle so theme styling matches a plain RecyclerView.
 */
internal class PreferencesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle,
) : RecyclerView(
    context, attrs, defStyleAttr
) {
    init {
        isHorizontalScrollBarEnabled = false
    }

    private val clearAdapter = Runnable { super.setAdapter(null) }

    /**
     * Non-null adapters apply at once and cancel a pending clear; existing rows stay visible until
     * the 300 ms delay ends.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter != null) {
            removeCallbacks(clearAdapter)
            super.setAdapter(adapter)
        } else {
            // A null adapter is applied with a delay instead of immediately.
            postDelayed(clearAdapter, 300)
        }
    }
}
