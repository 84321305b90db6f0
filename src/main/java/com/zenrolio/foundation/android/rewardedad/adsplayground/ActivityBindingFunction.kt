/*
 * Adapts a ReflectiveViewBinder into an (Activity) -> T function that binds the given activity.
 */
package com.zenrolio.foundation.android.rewardedad.adsplayground

import android.app.Activity
import unnamed.ReflectiveViewBinder

internal class ActivityBindingFunction<T>(private val bindingFactory: ReflectiveViewBinder<T>) : (Activity) -> T {
    override fun invoke(activity: Activity): T = bindingFactory.bind(activity)
}
