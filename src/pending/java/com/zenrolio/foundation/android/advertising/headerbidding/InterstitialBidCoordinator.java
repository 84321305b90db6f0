/*
 * Runs header bidding for interstitial ads on top of the generic BidCoordinator. Interstitials
 * have no dimensions, so every bid is registered and looked up under Size.EMPTY. A request either
 * goes straight to its factory once waiting for an option is complete, or is wrapped in a deferred
 * request until then. When no tagged bid is available, one static request is built lazily and
 * returned; it fails as soon as it is started. Pending bids are held by InterstitialRequestHolder,
 * whose listener ignores show, dismiss and expiry events. Listeners are combined through
 * InterstitialAdUnitListenerAggregator.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.android.advertising.provider.AdHelper;
import com.zenrolio.foundation.android.advertising.mediator.requests.BaseInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediator.requests.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediator.requests.InterstitialAdRequestCreator;
import com.zenrolio.foundation.android.advertising.mediator.requests.InterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.mediator.requests.cache.CacheableAdRequest;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.common.logging.Logger;

import java.util.Collection;

public class InterstitialBidCoordinator
		extends BidCoordinator<InterstitialAdRequest, InterstitialAdRequestCreator, IInterstitialAdUnitListener> {
	
	private static final Logger logger = LogFactory.getLogger("InterstitialBidCoordinator");
	/**
	 * Static, so one instance serves every coordinator; it is created on the first call to
	 * removeExpiredBids.
	 */
	private static BaseInterstitialAdRequest sharedRequest;

	public InterstitialBidCoordinator(IAdExecutionContext adExecutionContext) {
		super(logger, adExecutionContext);
	}

	public InterstitialAdRequest createAdRequest(String optionName, InterstitialAdRequestFactory innerRequest) {
		// If waiting for this option is already complete, the factory's request is used directly.
		// Otherwise the factory is deferred inside a CacheableInterstitialRequest.
		if (isWaitComplete(optionName)) {
			logger.debug("Create ad request (wait complete for option %s)", optionName);
			return innerRequest.create();
		}
		logger.debug("Create ad request cacheable (wait option %s)", optionName);
		return new CacheableInterstitialRequest(optionName, innerRequest);
	}

	public InterstitialAdRequest loadAd(String optionName, InterstitialAdRequest innerRequest, boolean addBid,
			double widthProportion) {
		// Interstitials have no slot size, so Size.EMPTY is the key. The base method returns the
		// generic type, so the result is cast back.
		return (InterstitialAdRequest) super.createRequest(optionName, com.zenrolio.foundation.layout.Size.EMPTY,
				innerRequest, addBid, widthProportion);
	}

	public void prepareAd(String optionName, CachedAd cachedAd, RequestActivator<InterstitialAdRequest> activator,
			double widthProportion) {
		// Width and height are both 0 because interstitial bids have no dimensions. This matches
		// the Size.EMPTY lookups in loadAd and getTaggedAds.
		super.registerBid(optionName, 0, 0, cachedAd, activator, widthProportion);
	}

	// Shared request that fails immediately because no tagged ads are available
	protected InterstitialAdRequest removeExpiredBids() {
		if (sharedRequest == null) {
			sharedRequest = new BaseInterstitialAdRequest() {
				private IInterstitialAdUnitListener listener;

				@Override
				public void addListener(IAdUnitListener listener) {
					mergeListener((IInterstitialAdUnitListener) listener);
				}

				@Override
				public void start() {
					// Any start reports failure right away, so the mediator moves on instead of
					// waiting for a bid.
					IInterstitialAdUnitListener current = listener;
					listener = null;
					if (current != null) {
						current.onAdFailure("HBT: No tags available");
					}
				}

				public void mergeListener(IInterstitialAdUnitListener newListener) {
					// Each new listener is combined with the earlier ones, so every listener that
					// was added since the last start hears the failure.
					listener = InterstitialBidCoordinator.this.mergeListeners(listener, newListener);
				}

				@Override
				public String getSearchModifier() {
					// No targeting is applied, because this request carries no bid.
					return AdHelper.EMPTY_TARGETING;
				}
			};
		}
		return sharedRequest;
	}

	@Override
	protected CacheableAdRequest createDefaultRequest() {
		// The base class uses the same always-failing shared request as its default.
		return removeExpiredBids();
	}

	public Collection<CachedAd> getTaggedAds() {
		// Returns the bids stored under Size.EMPTY, which is the key that prepareAd registers
		// interstitial bids under.
		return super.getBidsForSize(com.zenrolio.foundation.layout.Size.EMPTY);
	}

	@Override
	protected int getTimeoutMillis() {
		// Interstitial bids are given 120000 ms, which is two minutes.
		return 120000;
	}

	@Override
	protected IInterstitialAdUnitListener mergeListeners(IInterstitialAdUnitListener listenerOne,
			IInterstitialAdUnitListener listenerTwo) {
		return InterstitialAdUnitListenerAggregator.add(listenerOne, listenerTwo);
	}

	@Override
	protected BidCoordinator<InterstitialAdRequest, InterstitialAdRequestCreator, IInterstitialAdUnitListener>.PendingBid createRequestHolder(
			String actualSearch, InterstitialAdRequest innerRequest, int nominalSize) {
		return new InterstitialRequestHolder(actualSearch, innerRequest, nominalSize);
	}

	private class CacheableInterstitialRequest
			extends BidCoordinator<InterstitialAdRequest, InterstitialAdRequestCreator, IInterstitialAdUnitListener>.DeferredBidRequest
			implements InterstitialAdRequest {

		public CacheableInterstitialRequest(String optionName, InterstitialAdRequestFactory innerRequest) {
			super(optionName, innerRequest);
		}

		@Override
		public void handleShowAd() {
			// Before the deferred request has been created, there is nothing to show, so the call
			// is dropped.
			if (getRequest() != null) {
				((InterstitialAdRequest) getRequest()).handleShowAd();
			}
		}
	}

	private class InterstitialRequestHolder
			extends BidCoordinator<InterstitialAdRequest, InterstitialAdRequestCreator, IInterstitialAdUnitListener>.PendingBid
			implements InterstitialAdRequest {

		public InterstitialRequestHolder(String actualSearch, InterstitialAdRequest actualRequest, int nominalSize) {
			super(actualSearch, actualRequest, nominalSize);
		}

		protected IInterstitialAdUnitListener markTimedOut() {
			return new InterstitialListener();
		}

		@Override
		protected IAdUnitListener createListener() {
			// The listener comes from markTimedOut, which gives it the interstitial-specific no-op
			// callbacks on top of BidResultListener.
			return markTimedOut();
		}

		@Override
		public void handleShowAd() {
		}

		private class InterstitialListener
				extends BidCoordinator<InterstitialAdRequest, InterstitialAdRequestCreator, IInterstitialAdUnitListener>.PendingBid.BidResultListener
				implements IInterstitialAdUnitListener {

			@Override
			public void onAdShown() {
			}

			@Override
			public void onAdDismissed() {
			}

			@Override
			public void onAdExpired() {
			}
		}
	}
}
