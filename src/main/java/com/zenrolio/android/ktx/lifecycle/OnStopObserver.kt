/*
 * Runs the function on every stop callback and ignores other events; it never removes itself from
 * the lifecycle.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnStopObserver(
    private val action: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        action(owner)
    }
}
