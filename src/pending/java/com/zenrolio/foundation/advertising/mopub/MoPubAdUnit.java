/*
 * Wraps a MoPubAdWrapper banner as an e_2 ad unit. create builds the wrapper, the listener adapter
 * that registers itself on it, and the unit, in that order. internalRequestAd installs a factory
 * that gives each mediated ad hosted by the wrapper its own MediatedAdHelperListener, then starts
 * loading. Through these helpers, mediated code reads the unit's execution context, targeting
 * info, bid coordinator and cached available space, and status updates travel back to the listener
 * adapter and the heartbeat.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.b.d;
import com.zenrolio.foundation.android.l.b.e_2;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

public class MoPubAdUnit extends e_2 {

  private static final f_2 log = h_2.a("MoPubAdUnit");
  public static final String AD_HELPER_FACTORY_KEY = "ad_helper";

  private final IAdExecutionContext adExecutionContext;
  private final IUserTargetingInformation userTargetingInformation;

  private final b bidCoordinator;
  private final MoPubAdWrapper moPubAdView;
  private final MoPubBannerAdUnitConfiguration.AdSize moPubAdSize;
  /**
   * Computed once by the first helper that asks and then shared by all helpers of this unit; it is
   * never reset, so later layout changes do not update it.
   */
  private q availableSpaceDp;
  private final MoPubAdListenerAdapter moPubAdListenerAdapter;

  private MoPubAdUnit(IAdExecutionContext adExecutionContext, b bidCoordinator,
      MoPubAdWrapper moPubAdView, MoPubBannerAdUnitConfiguration.AdSize moPubAdSize,
      MoPubAdListenerAdapter moPubAdListenerAdapter,
      IUserTargetingInformation userTargetingInformation) {
    super(moPubAdView, moPubAdListenerAdapter, log);
    this.adExecutionContext = adExecutionContext;
    this.userTargetingInformation = userTargetingInformation;
    this.bidCoordinator = bidCoordinator;
    this.moPubAdView = moPubAdView;
    this.moPubAdSize = moPubAdSize;
    this.moPubAdListenerAdapter = moPubAdListenerAdapter;
  }

  /**
   * adSize.getSize() sets the wrapper size here and is also the fallback available space when the
   * wrapper has no parent.
   */
  public static MoPubAdUnit create(Context context, IAdExecutionContext adExecutionContext,
      b bidCoordinator, String adUnitId, MoPubBannerAdUnitConfiguration.AdSize adSize,
      IUserTargetingInformation userTargetingInformation) {
    MoPubAdWrapper adWrapper = new MoPubAdWrapper(context, bidCoordinator, adUnitId,
        userTargetingInformation, adSize.getSize());
    MoPubAdListenerAdapter adapter = new MoPubAdListenerAdapter(adWrapper);
    com.zenrolio.foundation.android.l.b.i.a.b(adWrapper);
    return new MoPubAdUnit(adExecutionContext, bidCoordinator, adWrapper, adSize, adapter,
        userTargetingInformation);
  }

  protected void destroyAdView() {
    this.moPubAdView.destroy();
  }

  protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
    return MoPubBannerAdUnitConfiguration.class;
  }

  public Class<? extends AdUnitConfiguration> getMediatedAdType() {
    return this.findMediatedAdType(this.moPubAdView.getAdContentView());
  }

  public String getSearchModifier() {
    return this.moPubAdView.getSearchModifier();
  }

  /**
   * A new helper factory is installed on every request, before loadAd, so it is in place before
   * any mediated ad is created. A helper gets skipProviderNotRegistered true when
   * AdUnitConfiguration.isRegistered returns false for its type.
   */
  protected void internalRequestAd() {
    final MoPubAdUnit parent = this;
    this.moPubAdView.setMediatedAdHelperFactory(new c() {
      public com.zenrolio.foundation.android.l.a.b create(Class<? extends AdUnitConfiguration> adType,
          String mediatedAdProviderName) {
        boolean skipProviderNotRegistered = !AdUnitConfiguration.isRegistered(adType);
        return parent.new MediatedAdHelperListener(adType, mediatedAdProviderName,
            skipProviderNotRegistered);
      }
    });
    this.moPubAdView.loadAd(); // ad starts loading here
  }

  /**
   * Does nothing, so a load that has started is not stopped by this unit.
   */
  public void abortAdRequest() {
  }

  /**
   * Always returns false.
   */
  public boolean shouldFailNonPersonalizedAds() {
    return false;
  }

  /**
   * A non-static inner class: it reads and writes the outer unit's fields, including the shared
   * availableSpaceDp cache.
   */
  private class MediatedAdHelperListener implements com.zenrolio.foundation.android.l.a.b,
      IAdProviderStatusListener {

    private final Class<? extends AdUnitConfiguration> mediatedAdType;
    private final String label;
    private final boolean skipProviderNotRegistered;

    public MediatedAdHelperListener(Class<? extends AdUnitConfiguration> adType, String mediatedAdProviderName,
        boolean skipProviderNotRegistered) {
      this.mediatedAdType = adType;
      this.label = mediatedAdProviderName;
      this.skipProviderNotRegistered = skipProviderNotRegistered;
    }

    /**
     * With a parent, the space comes from d.j on the parent's measured width and height, and the
     * parent is cast to View. Without a parent, the configured ad size is used. Either result is
     * cached on the first call.
     */
    public q getAvailableSpaceDp() {
      if (availableSpaceDp == null) {
        if (moPubAdView.getParent() != null) {
          View rootView = (View) moPubAdView.getParent();
          availableSpaceDp = d.j(rootView, rootView.getMeasuredWidth(),
              rootView.getMeasuredHeight());
        } else {
          availableSpaceDp = moPubAdSize.getSize();
        }
      }
      return availableSpaceDp;
    }

    public IAdExecutionContext getExecutionContext() {
      return adExecutionContext;
    }

    public IUserTargetingInformation getUserTargetingInformation() {
      return userTargetingInformation;
    }

    /**
     * Always returns false, so mediated ads never see the unit as paused. Each call also emits the
     * message twice, through log.e and through ApplicationDelegateBase.s().a.
     */
    public boolean isPaused() {
      log.e("Should return real paused state instead of false value to pause mediated ads!");
      ApplicationDelegateBase.s()
          .a("Should return real paused state instead of false value to pause mediated ads!");
      return false;
    }

    /**
     * Tags the status with this helper's ad type and provider label before forwarding it, then
     * calls updateHeartbeat on the outer unit.
     */
    public void onStatusUpdate(AdStatus status) {
      moPubAdListenerAdapter.setMediatedProviderStatus(mediatedAdType, label, status);
      updateHeartbeat();
    }

    public b getBidCoordinator() {
      return bidCoordinator;
    }

    /**
     * Always returns null, and registerAdRequest below ignores its argument, so no earlier request
     * is ever reused.
     */
    public com.zenrolio.foundation.android.l.a.e.d findCompletedRequest() {
      return null;
    }

    public void registerAdRequest(com.zenrolio.foundation.android.l.a.e.d request) {
    }

    /**
     * Returns itself, so providers that report through this listener reach onStatusUpdate above.
     */
    public IAdProviderStatusListener getAdProviderStatusListener() {
      return this;
    }
  }
}
