package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import inhouse.InHouseView

/**
 * Makes the in-house banner a container shows until a network's ad is ready; the default makes
 * none.
 */
class InHouseConfiguration(
    private val viewFactory: ((Activity, Context, ViewGroup, Boolean) -> InHouseView?)? = null,
) {
    fun createView(activity: Activity, context: Context, parent: ViewGroup, darkTheme: Boolean): InHouseView? =
        viewFactory?.invoke(activity, context, parent, darkTheme)

    companion object {
        @JvmStatic
        fun createDefault() = InHouseConfiguration()
    }
}
