/*
 * Runs the function on every destroy callback and ignores other events; it never removes itself
 * from the lifecycle.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnDestroyObserver(
    private val action: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) = action(owner)
}
