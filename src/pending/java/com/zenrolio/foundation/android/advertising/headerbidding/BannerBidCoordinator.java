/*
 * Banner-specific binding of the generic bid coordinator: it supplies the banner request types, a
 * 20-second default bid lifetime, listener merging through BannerAdUnitListenerAggregator, and
 * wrappers that turn a banner request into a pending bid or into a request deferred until bids
 * settle. createAdRequest chooses between an immediate factory request and a deferred one by
 * asking the base class whether any matching bid is still pending. When takeBid finds no live tag,
 * the base class falls back to a shared placeholder request that only reports failure.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAggregator;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.provider.AdHelper;
import com.zenrolio.foundation.android.advertising.mediation.requests.BannerAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.requests.BannerAdRequestBase;
import com.zenrolio.foundation.android.advertising.mediation.requests.BannerAdRequestFactory;
import com.zenrolio.foundation.android.advertising.mediation.requests.BannerAdRequestListener;
import com.zenrolio.foundation.diagnostics.logging.LogFactory;
import com.zenrolio.foundation.diagnostics.logging.Logger;
import com.zenrolio.foundation.geometry.SizeF;

import java.util.Collection;

public class BannerBidCoordinator extends BidCoordinator<BannerAdRequest, BannerAdRequestListener, IBannerAdUnitListener>
{

	private static final Logger log = LogFactory.getLogger("BannerBidCoordinator");
	/**
	 * Placeholder request created on first need and then shared by every BannerBidCoordinator,
	 * since the field is static.
	 */
	private static BannerAdRequestBase hbtAdRequest;

	public BannerBidCoordinator(IAdExecutionContext executionContext)
	{
		super(log, executionContext);
	}

	public BannerAdRequest createAdRequest(String tag, BannerAdRequestFactory adRequestFactory)
	{
		// With no pending bid for the tag list, the factory request can start right away;
		// otherwise the wrapper delays creating it until the wait ends.
		if(isWaitComplete(tag))
		{
			log.debug("Create ad request (wait complete for option %s)", new Object[] {
				tag
			});
			return (BannerAdRequest)adRequestFactory.create();
		} else
		{
			log.debug("Create ad request cacheable (wait option %s)", new Object[] {
				tag
			});
			return new BannerBidWaitingRequest(tag, adRequestFactory);
		}
	}

	@Override
	protected BannerAdRequest createDefaultRequest()
	{
		if(hbtAdRequest == null)
			hbtAdRequest = new BannerAdRequestBase() {

				private IBannerAdUnitListener listeners;

				@Override
				public void start()
				{
					// Used when no tag has a live bid, so starting it reports failure to the
					// listeners added since the last start.
					IBannerAdUnitListener current = listeners;
					// Clearing before notifying means each added listener hears the failure at
					// most once per start, and a second start with no new listeners reports
					// nothing.
					listeners = null;
					if(current != null)
						current.onAdFailure("HBT: No tags available");
				}

				@Override
				public void addListener(IBannerAdUnitListener listener)
				{
					listeners = BannerAdUnitListenerAggregator.add(listeners, listener);
				}

				@Override
				public String getSearchModifier()
				{
					return AdHelper.EMPTY_TARGETING;
				}

			};
		return hbtAdRequest;
	}

	@Override
	public void registerBid(String tag, int width, int height, BidSource source, BidCallback<BannerAdRequest> callback, double timeout)
	{
		super.registerBid(tag, width, height, source, callback, timeout);
	}

	@Override
	public Collection<BidSource> getBidsForSize(SizeF size)
	{
		return super.getBidsForSize(size);
	}

	@Override
	protected int getTimeoutMillis()
	{
		// Used by calcTimeout when the requested timeout rounds down to zero milliseconds, so such
		// bids stay valid for 20 seconds.
		return 20000;
	}

	@Override
	public BannerAdRequest createRequest(String tag, SizeF size, BannerAdRequest request, boolean cacheEnabled, double timeout)
	{
		return (BannerAdRequest)super.createRequest(tag, size, request, cacheEnabled, timeout);
	}

	@Override
	protected IBannerAdUnitListener mergeListeners(IBannerAdUnitListener merge, IBannerAdUnitListener within)
	{
		return BannerAdUnitListenerAggregator.add(merge, within);
	}

	@Override
	protected BidCoordinator<BannerAdRequest, BannerAdRequestListener, IBannerAdUnitListener>.PendingBid createBidRequest(String tag, BannerAdRequest request, int timeoutMillis)
	{
		// The returned object is both a pending bid and a BannerAdRequest, which lets the base
		// createRequest hand it back in place of the original request.
		return new BannerBidAdRequest(tag, request, timeoutMillis);
	}

	private class BannerBidAdRequest extends BidCoordinator<BannerAdRequest, BannerAdRequestListener, IBannerAdUnitListener>.PendingBid
		implements BannerAdRequest
	{

		public BannerBidAdRequest(String tag, BannerAdRequest request, int timeoutMillis)
		{
			super(tag, request, timeoutMillis);
		}

		@Override
		protected IBannerAdUnitListener createListener()
		{
			return new BannerBidListener();
		}

	    /**
	     * Adds no-op expand and collapse handlers so the base bid result listener can be
	     * registered on a banner request.
	     */
	    private class BannerBidListener extends BidResultListener implements IBannerAdUnitListener {

			@Override
			public void onAdExpanded() {}

			@Override
			public void onAdCollapsed() {}
	        
	    }

	}


	private class BannerBidWaitingRequest extends BidCoordinator<BannerAdRequest, BannerAdRequestListener, IBannerAdUnitListener>.DeferredBidRequest
	implements BannerAdRequest
	{

	    /**
	     * Only ties the deferred behaviour to the banner request type; start, destroy and listener
	     * handling come from the base class.
	     */
	    public BannerBidWaitingRequest(String tag, BannerAdRequestFactory requestFactory) {
	        super(tag, requestFactory);
	    }
	}

}
