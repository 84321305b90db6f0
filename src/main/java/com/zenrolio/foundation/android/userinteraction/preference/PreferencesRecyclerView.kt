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

    /**
     * Non-null adapters apply at once; existing rows stay visible until the 300 ms delay ends.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter != null) {
            super.setAdapter(adapter)
        } else {
            // A null adapter is applied with a delay instead of immediately.
            postDelayed({
                super.setAdapter(null)
            }, 300)
        }
    }
}
