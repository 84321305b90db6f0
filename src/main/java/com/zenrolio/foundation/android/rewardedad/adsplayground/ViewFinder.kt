/*
 * Returns the root view for reflective binding. A real id is looked up in the activity passed in,
 * while -1 is resolved against the host given at construction. In both cases requireViewById
 * throws if the view is missing.
 */
package com.zenrolio.foundation.android.rewardedad.adsplayground

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity

internal class ViewFinder(
    @field:IdRes private val viewId: Int,
    private val host: ComponentActivity,
) : (Activity) -> View {
    // -1 selects the first child of the host's content view
    override fun invoke(activity: Activity): View =
        if (viewId == -1) (ActivityCompat.requireViewById<View>(host, android.R.id.content) as ViewGroup).getChildAt(0)
        else ActivityCompat.requireViewById(activity, viewId)
}
