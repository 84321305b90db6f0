/*
 * Package-private lifecycle observer that overrides only onResume and keeps no state.
 */
package com.zenrolio.foundation.android.rewardedad.view;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class RewardedAdsLabelLifecycleObserver implements DefaultLifecycleObserver {


    RewardedAdsLabelLifecycleObserver() {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        throw null;
    }
}
