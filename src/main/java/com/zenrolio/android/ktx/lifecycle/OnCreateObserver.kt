/*
 * Runs the function on every create callback and ignores other events; unlike doOnDestroy, it
 * never detaches itself.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnCreateObserver(
    private val action: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) = action(owner)
}
