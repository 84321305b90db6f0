/*
 * Lifecycle observer whose create, start, pause, stop and destroy callbacks only forward to the
 * default no-op methods of DefaultLifecycleObserver, so those events cause no work here. It has no
 * state, and it acts only once registered on a LifecycleOwner's Lifecycle elsewhere.
 */
package com.zenrolio.foundation.android.rewardedad.view;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class RewardedAdsImageViewLifecycleObserver
implements DefaultLifecycleObserver {

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner)
    {
        throw null;
    }

    @Override
    public void onStart(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner)
    {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
