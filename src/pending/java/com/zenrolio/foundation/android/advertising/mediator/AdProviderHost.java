/*
 * Describes what a host exposes to an ad provider: the available space in dp, targeting data, a
 * status listener, the execution context, request bookkeeping, pause state and a bid coordinator
 * whose type each implementation picks.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediator.requests.AdRequest;
import com.zenrolio.foundation.layout.Size;

public interface AdProviderHost<TBidCoordinator> {
   Size getAvailableSpaceDp();

   IUserTargetingInformation getUserTargetingInformation();
   IAdProviderStatusListener getAdProviderStatusListener();
   IAdExecutionContext getExecutionContext();
   AdRequest findCompletedRequest();

   void registerAdRequest(AdRequest request);

   boolean isPaused();
   TBidCoordinator getBidCoordinator();
}
