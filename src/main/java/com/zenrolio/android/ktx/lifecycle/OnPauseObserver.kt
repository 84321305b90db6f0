/*
 * Runs the function on every pause callback and ignores other events; it never removes itself from
 * the lifecycle.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnPauseObserver(
    private val action: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        action(owner)
    }
}
