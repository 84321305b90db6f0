/*
 * Wraps a MoPubInterstitial and fans each of its ad events out to two optional listeners: an
 * external one given through setListener and an internal one built on every load. load applies the
 * targeting keywords and lets each interstitial bid helper from the coordinator configure the ad.
 * It then installs the internal listener and starts loading. The internal listener reports clicks
 * to the bid helpers and logs bid load or failure events once a helper has configured the ad.
 * setMediatedAdHelperFactory hands a factory to the interstitial through its local extras.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.ads.mediation.MediatedAdHelperFactory;
import com.zenrolio.foundation.android.ads.common.bidding.BidCoordinator;
import com.zenrolio.foundation.android.ads.common.bidding.BidEvents;
import com.zenrolio.foundation.android.ads.common.bidding.BidHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

import shared.foundation.core.services.ServiceLocator;

import java.util.Collection;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MoPubInterstitialAdWrapper
{
    private static final String PROVIDER_NAME = "MoPub_interstitial";
    private final BidCoordinator bidCoordinator;
    /**
     * Set only by setListener; while it is null, the forwarding listener skips it.
     */
    private InterstitialAdListener externalBannerAdListener;
    /**
     * Replaced on every load call; before the first load it is null, so events only reach the
     * external listener.
     */
    private InterstitialAdListener internalBannerAdListener;
    private MoPubInterstitial moPubInterstitial;
    /**
     * Set true once any interstitial bid helper configures the ad; nothing shown resets it, so it
     * stays true for later loads.
     */
    private boolean withBid;
    private final String userTargetingKeywords;

    public MoPubInterstitialAdWrapper(Activity activity, BidCoordinator bidCoordinator, String adUnitId, IUserTargetingInformation userTargetingInformation)
    {
        this.bidCoordinator = bidCoordinator;

        moPubInterstitial = new MoPubInterstitial(activity, adUnitId);

        // Computed once from the targeting information and reused by load and getSearchModifier.
        userTargetingKeywords = MoPubAdWrapper.formatKeywords(userTargetingInformation);

        // The one listener the interstitial knows about; for each event it calls the external
        // listener first, then the internal one, skipping either while null.
        moPubInterstitial.setInterstitialAdListener(new InterstitialAdListener()
        {
            public void onInterstitialClicked(MoPubInterstitial interstitial)
            {
                if (externalBannerAdListener != null) externalBannerAdListener.onInterstitialClicked(interstitial);
                if (internalBannerAdListener != null) internalBannerAdListener.onInterstitialClicked(interstitial);
            }

            public void onInterstitialDismissed(MoPubInterstitial interstitial)
            {
                if (externalBannerAdListener != null) externalBannerAdListener.onInterstitialDismissed(interstitial);
                if (internalBannerAdListener != null) internalBannerAdListener.onInterstitialDismissed(interstitial);
            }

            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
            {
                if (externalBannerAdListener != null) externalBannerAdListener.onInterstitialFailed(interstitial, errorCode);
                if (internalBannerAdListener != null) internalBannerAdListener.onInterstitialFailed(interstitial, errorCode);
            }

            public void onInterstitialLoaded(MoPubInterstitial interstitial)
            {
                if (externalBannerAdListener != null) externalBannerAdListener.onInterstitialLoaded(interstitial);
                if (internalBannerAdListener != null) internalBannerAdListener.onInterstitialLoaded(interstitial);
            }

            public void onInterstitialShown(MoPubInterstitial interstitial)
            {
                if (externalBannerAdListener != null) externalBannerAdListener.onInterstitialShown(interstitial);
                if (internalBannerAdListener != null) internalBannerAdListener.onInterstitialShown(interstitial);
            }
        });
    }

    public void destroy()
    {
        moPubInterstitial.destroy();
    }

    public String getSearchModifier()
    {
        // Passes whether the interstitial currently has a location, plus the stored keywords, to
        // the shared modifier builder.
        return MoPubAdWrapper.getSearchModifier(moPubInterstitial.getLocation() != null, userTargetingKeywords);
    }

    public void load()
    {
        // Keywords are set before the bid helpers run, so a helper reading them through its
        // adapter sees the targeting keywords.
        moPubInterstitial.setKeywords(userTargetingKeywords);
        Collection<BidHelper> bidConfigurationHelpers = bidCoordinator.getBidHelpers();
        for (BidHelper bidHelper : bidConfigurationHelpers)
        {
            // Only interstitial bid helpers can configure the ad; other helper types still receive
            // click notifications below.
            if (bidHelper instanceof MoPubInterstitialBidConfigurationHelper)
            {
                ((MoPubInterstitialBidConfigurationHelper) bidHelper).configureMoPubView(moPubInterstitial);
                withBid = true;
            }
        }

        // Built after configuration so it captures this load's helper collection and the current
        // withBid value.
        internalBannerAdListener = new InterstitialAdListener()
        {
            public void onInterstitialClicked(MoPubInterstitial interstitial)
            {
                // Every helper from the coordinator is told about the click, not only those that
                // configured the ad.
                for (BidHelper bidHelper : bidConfigurationHelpers)
                {
                    bidHelper.handleClicked();
                }
            }

            public void onInterstitialDismissed(MoPubInterstitial interstitial)
            {
            }

            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
            {
                // Bid failures are only logged when a bid helper took part, using the error code's
                // string form.
                if (withBid)
                {
                    ServiceLocator.getInstance().getUsageLogger().logEvent(BidEvents.failed(PROVIDER_NAME, errorCode.toString()));
                }
            }

            public void onInterstitialLoaded(MoPubInterstitial interstitial)
            {
                if (withBid)
                {
                    ServiceLocator.getInstance().getUsageLogger().logEvent(BidEvents.loaded(PROVIDER_NAME));
                }
            }

            public void onInterstitialShown(MoPubInterstitial interstitial)
            {
            }
        };

        // The internal listener is assigned before loading, so callbacks from this load reach it.
        moPubInterstitial.load();
    }

    public void setListener(MoPubInterstitialAdListenerAdapter adListener)
    {
        // Replaces any earlier external listener; the adapter type is assignable to
        // InterstitialAdListener.
        externalBannerAdListener = adListener;
    }

    public void setMediatedAdHelperFactory(MediatedAdHelperFactory mediatedAdHelperFactory)
    {
        // Read, modify, write back, so any extras already present are kept and only the
        // "ad_helper" entry is added or replaced.
        Map<String, Object> localExtras = moPubInterstitial.getLocalExtras();
        localExtras.put("ad_helper", mediatedAdHelperFactory);
        moPubInterstitial.setLocalExtras(localExtras);
    }

    public void show()
    {
        moPubInterstitial.show();
    }
}
