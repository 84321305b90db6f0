/*
 * Forwards each of the six lifecycle callbacks to its own caller-supplied function, passing the
 * owner through unchanged.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * All six functions are required, so events a caller ignores need no-op lambdas; nothing here
 * removes the observer, so each function runs on every occurrence of its event until the caller
 * removes it.
 */
class ActionObserver(
    private val onCreateAction: (LifecycleOwner) -> Unit,
    private val onStartAction: (LifecycleOwner) -> Unit,
    private val onResumeAction: (LifecycleOwner) -> Unit,
    private val onPauseAction: (LifecycleOwner) -> Unit,
    private val onStopAction: (LifecycleOwner) -> Unit,
    private val onDestroyAction: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        onCreateAction(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroyAction(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        onPauseAction(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResumeAction(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        onStartAction(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onStopAction(owner)
    }
}
