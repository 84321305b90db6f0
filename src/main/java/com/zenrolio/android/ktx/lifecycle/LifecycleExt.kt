/*
 * Registers one-shot lifecycle observers: addObserver builds an anonymous observer that acts only
 * on the callbacks whose action was supplied, and doOnDestroy is the public entry point, supplying
 * just the destroy action. The observer is returned so a caller can remove it before its event
 * arrives.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Each given action runs once: the observer removes itself before invoking it.
private fun addObserver(
    lifecycle: Lifecycle,
    onCreateAction: ((LifecycleOwner) -> Unit)? = null,
    onResumeAction: ((LifecycleOwner) -> Unit)? = null,
    onPauseAction: ((LifecycleOwner) -> Unit)? = null,
    onStartAction: ((LifecycleOwner) -> Unit)? = null,
    onStopAction: ((LifecycleOwner) -> Unit)? = null,
    onDestroyAction: ((LifecycleOwner) -> Unit)? = null
): LifecycleObserver {
    val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            onCreateAction?.let {
                // Because removal comes first, the observer is already detached if the action
                // throws; a callback whose action is null does nothing and leaves the observer
                // registered.
                lifecycle.removeObserver(this)
                it(owner)
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            onStartAction?.let {
                lifecycle.removeObserver(this)
                it(owner)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            onResumeAction?.let {
                lifecycle.removeObserver(this)
                it(owner)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            onPauseAction?.let {
                lifecycle.removeObserver(this)
                it(owner)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            onStopAction?.let {
                lifecycle.removeObserver(this)
                it(owner)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            onDestroyAction?.let {
                lifecycle.removeObserver(this)
                it(owner)
            }
        }
    }
    // Under the androidx Lifecycle contract, adding an observer to a lifecycle already past its
    // initial state replays the earlier events, so onCreate can fire inside this call.
    lifecycle.addObserver(observer)
    return observer
}

fun Lifecycle.doOnDestroy(action: (LifecycleOwner) -> Unit) = addObserver(this, onDestroyAction = action)
