/*
 * Turns a lifecycle callback that takes an owner into a call to the container's showAd with the
 * stored provider.
 */
package com.zenrolio.foundation.android.advertising.banner

import androidx.lifecycle.LifecycleOwner

internal class ShowDelayedListener(private val container: BannerAdContainer, private val provider: String) : Function1<LifecycleOwner, Unit> {
    override fun invoke(owner: LifecycleOwner) {
        container.showAd(provider)
    }
}
