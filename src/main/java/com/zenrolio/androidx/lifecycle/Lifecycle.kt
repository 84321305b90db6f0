/*
 * Registers lifecycle observers that forward callbacks to lambdas, either on every event or only
 * once. The public helpers delegate to observeEvents, which wraps the callbacks in a
 * DefaultLifecycleObserver, or to observeEventsOnce, which unregisters on the first event it has a
 * callback for. Each helper adds its observer immediately and returns it, so callers can remove it
 * later.
 */
@file:JvmName("Lifecycle")

package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The lambda is noinline because the observer stores it, so inlining only drops one call layer;
 * the suppression silences that warning.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Lifecycle.onResume(noinline action: (LifecycleOwner) -> Unit) = observeEvents(onResume = action)

fun Lifecycle.onResumeOnce(action: (LifecycleOwner) -> Unit) = observeEventsOnce(onResume = action)

@Suppress("NOTHING_TO_INLINE")
inline fun Lifecycle.onStart(noinline action: (LifecycleOwner) -> Unit) = observeEvents(onStart = action)

/**
 * The lambda also receives the Event, so one callback can branch on every transition; the observer
 * stays registered until the caller removes it.
 */
fun Lifecycle.onEvent(action: (LifecycleOwner, Event) -> Unit): LifecycleObserver = LifecycleEventObserver { source, event -> action(source, event) }.also { addObserver(it) }

@Suppress("NOTHING_TO_INLINE")
inline fun Lifecycle.onDestroy(noinline action: (LifecycleOwner) -> Unit) = observeEvents(onDestroy = action)

fun Lifecycle.onDestroyOnce(action: (LifecycleOwner) -> Unit) = observeEventsOnce(onDestroy = action)

fun Lifecycle.observeEvents(
    onCreate: (LifecycleOwner) -> Unit = { },
    onResume: (LifecycleOwner) -> Unit = { },
    onPause: (LifecycleOwner) -> Unit = { },
    onStart: (LifecycleOwner) -> Unit = { },
    onStop: (LifecycleOwner) -> Unit = { },
    onDestroy: (LifecycleOwner) -> Unit = { },
): LifecycleObserver {
    // Unused callbacks default to empty lambdas, so each override calls through without a null
    // check.
    val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = onCreate(owner)

        override fun onStart(owner: LifecycleOwner) = onStart(owner)

        override fun onResume(owner: LifecycleOwner) = onResume(owner)

        override fun onPause(owner: LifecycleOwner) = onPause(owner)

        override fun onStop(owner: LifecycleOwner) = onStop(owner)

        override fun onDestroy(owner: LifecycleOwner) = onDestroy(owner)
    }

    // Adding an observer replays the events it missed, so registering on a RESUMED lifecycle runs
    // onCreate, onStart and then onResume at once.
    addObserver(observer)
    return observer
}

// The observer removes itself on the first event that has a callback, then runs that callback.
private fun Lifecycle.observeEventsOnce(
    onCreate: ((LifecycleOwner) -> Unit)? = null,
    onResume: ((LifecycleOwner) -> Unit)? = null,
    onPause: ((LifecycleOwner) -> Unit)? = null,
    onStart: ((LifecycleOwner) -> Unit)? = null,
    onStop: ((LifecycleOwner) -> Unit)? = null,
    onDestroy: ((LifecycleOwner) -> Unit)? = null,
): LifecycleObserver {
    // Events without a callback are ignored and the observer stays registered. For example,
    // onResumeOnce on a RESUMED lifecycle skips the replayed onCreate and onStart, then removes
    // itself and runs on onResume.
    val observer = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            if (onCreate != null) {
                // Removal comes before the call, so the observer is already gone even if the
                // callback throws.
                removeObserver(this)
                onCreate.invoke(owner)
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            if (onStart != null) {
                removeObserver(this)
                onStart.invoke(owner)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            if (onResume != null) {
                removeObserver(this)
                onResume.invoke(owner)
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            if (onPause != null) {
                removeObserver(this)
                onPause.invoke(owner)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            if (onStop != null) {
                removeObserver(this)
                onStop.invoke(owner)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            if (onDestroy != null) {
                removeObserver(this)
                onDestroy.invoke(owner)
            }
        }
    }

    addObserver(observer)
    return observer
}
