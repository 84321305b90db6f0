package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.b.i.b;

/**
 * Creates MoPub banner units, sharing one context, execution context, bid coordinator and
 * targeting info across every unit it builds.
 */
public class MoPubAdUnitFactory
    implements IAdUnitFactory<MoPubBannerAdUnitConfiguration> {

  private final Context context;
  private final IUserTargetingInformation userTargetingInformation;
  private final IAdExecutionContext adExecutionContext;
  private final b bidCoordinator;

  /**
   * Parameter order differs from field assignment order; callers pass the execution context second
   * and the targeting info last.
   */
  public MoPubAdUnitFactory(Context context, IAdExecutionContext adExecutionContext,
      b bidCoordinator, IUserTargetingInformation userTargetingInformation) {
    this.context = context;
    this.userTargetingInformation = userTargetingInformation;
    this.adExecutionContext = adExecutionContext;
    this.bidCoordinator = bidCoordinator;
  }

  /**
   * Creates ad unit for the given configuration.
   *
   * @param adUnitConfiguration Instance of the ad unit configuration class for which
   *                            ad unit is going to be created.
   * @return New ad unit of type specific to the given configuration.
   */
  public IAdUnit create(MoPubBannerAdUnitConfiguration adUnitConfiguration) {
    // Each call builds a new unit and view. The ad unit id and size come from the configuration,
    // while the dependencies come from this factory.
    return MoPubAdUnit.create(this.context, this.adExecutionContext, this.bidCoordinator,
        adUnitConfiguration.getAdUnitId(), adUnitConfiguration.getAdSize(),
        this.userTargetingInformation);
  }
}
