package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Runs [start] on each start of the lifecycle and [stop] on each stop. */
fun Lifecycle.observe(start: () -> Unit = {}, stop: () -> Unit = {}) {
    addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = start()

        override fun onStop(owner: LifecycleOwner) = stop()
    })
}
