package com.zenrolio.foundation.android.rewardedad.view;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Only onResume is overridden; the other lifecycle callbacks keep DefaultLifecycleObserver's empty
 * defaults.
 */
class RewardedAdsLabel$1 implements DefaultLifecycleObserver {


    RewardedAdsLabel$1() {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        throw null;
    }
}
