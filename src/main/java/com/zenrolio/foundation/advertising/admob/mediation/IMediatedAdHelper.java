package com.zenrolio.foundation.advertising.admob.mediation;

import banners.MediatedAdRequest;

import com.google.android.gms.ads.AdSize;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

/**
 * What a mediated network's adapter gets from the AdMob ad unit that loads through it.
 */
public interface IMediatedAdHelper<TBidCoordinator> {
    TBidCoordinator getBidCoordinator();

    ExecutionContext getExecutionContext();

    AdSize getMediatedAdSize();

    boolean isPaused();

    IAdProviderStatusListener getAdProviderStatusListener();

    void registerAdRequest(MediatedAdRequest adRequest);

    MediatedAdRequest findCompletedRequest();
}
