package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Removes itself from the lifecycle as soon as the predicate returns true.
class EventOnceObserver : LifecycleEventObserver {

    /**
     * Both properties must be set before this observer is added, or the first event throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var predicate: (LifecycleOwner, Event) -> Boolean

    /**
     * This must be the lifecycle this observer was added to, or removal does nothing.
     */
    internal lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        if (predicate(source, event)) {
            lifecycle.removeObserver(this)
        }
    }
}
