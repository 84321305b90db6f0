/*
 * Hands every lifecycle event and its source owner to a single function, which can branch on the
 * event type.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DoOnEventObserver(
    private val action : (LifecycleOwner, Lifecycle.Event) -> Unit
): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = action(source, event)
}
