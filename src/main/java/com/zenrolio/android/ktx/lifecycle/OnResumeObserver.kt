/*
 * Runs the function on every resume callback, which can happen many times, and ignores other
 * events; it never removes itself.
 */
package com.zenrolio.android.ktx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnResumeObserver(
    private val action: (LifecycleOwner) -> Unit
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        action(owner)
    }
}
