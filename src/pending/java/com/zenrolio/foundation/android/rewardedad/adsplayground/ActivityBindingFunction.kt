package com.zenrolio.foundation.android.rewardedad.adsplayground

import android.app.Activity
import androidx.viewbinding.ViewBinding
import viewbinder.ActivityViewBinder

/**
 * Wraps the binder as a function of the activity, for the viewBinding delegate.
 */
internal class ActivityBindingFunction<T : ViewBinding>(private val bindingFactory: ActivityViewBinder<T>) : (Activity) -> T {
    override fun invoke(p0: Activity): T = bindingFactory.bind(p0)
}
