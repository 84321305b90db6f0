/*
 * Tracks header-bidding bids and the requests that wait for them, with bid state touched only on
 * the main thread. Bid sources register bids with a size, lifetime and callback; getBidsForSize
 * and findBid prune expired entries before matching, and takeBid walks the active ad unit's tags
 * in order, consuming the first live bid through its callback or falling back to
 * createDefaultRequest. createRequest wraps an ad request in a PendingBid kept in pendingRequests
 * by tag until its result arrives or it is cancelled; isWaitComplete reads that map, and
 * DeferredBidRequest polls it before creating its real request. Subclasses supply the request
 * types, listener merging, default lifetime and wrappers.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.analytics.AnalyticsEvent;
import com.zenrolio.foundation.android.advertising.provider.AdHelper;
import com.zenrolio.foundation.android.advertising.mediation.requests.AdRequestFactory;
import com.zenrolio.foundation.android.advertising.mediation.requests.cacheable.AdRequestListener;
import com.zenrolio.foundation.android.advertising.mediation.requests.cacheable.CacheableAdRequest;
import com.zenrolio.foundation.diagnostics.logging.Logger;
import com.zenrolio.foundation.geometry.SizeF;
import com.zenrolio.foundation.platform.ApplicationServices;
import com.zenrolio.foundation.timing.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

abstract class BidCoordinator<TCacheableAdRequest extends CacheableAdRequest<TAdRequestListener, TAdUnitListener>, TAdRequestListener extends AdRequestListener, TAdUnitListener extends IAdUnitListener>
{

	/**
	 * Tags checked by takeBid in insertion order; emptied whenever a new ad unit is activated, so
	 * addTag calls must follow activateAdUnit.
	 */
	private final ArrayList<String> tags;
	private String activeAdUnit;
	private final IAdExecutionContext executionContext;
	private final Logger log;
	/**
	 * At most one pending bid per tag: createRequest cancels any earlier one before storing a new
	 * one, and cancelRequest removes it when results arrive.
	 */
	private final HashMap<String, PendingBid> pendingRequests;
	/**
	 * Registered bids in arrival order; lookups scan from the end so the most recent bid for a tag
	 * or size wins.
	 */
	private final ArrayList<BidInfo> bidInfos;

	public BidCoordinator(Logger bidLog, IAdExecutionContext executionContext)
	{
		log = bidLog;
		this.executionContext = executionContext;
		tags = new ArrayList();
		pendingRequests = new HashMap();
		bidInfos = new ArrayList();
	}

	public void activateAdUnit(String adUnit)
	{
		log.debug("activate mopub ad unit %s", new Object[] {
			adUnit
		});
		activeAdUnit = adUnit;
		tags.clear();
	}

	public void addTag(String tag)
	{
		tags.add(tag);
	}

	public String getActiveAdUnit()
	{
		return activeAdUnit;
	}

	public TCacheableAdRequest takeBid(Activity activity)
	{
		// Drops bids consumed earlier, either by this coordinator or through their source.
		for(Iterator iterator = bidInfos.iterator(); iterator.hasNext();)
		{
			BidInfo bidInfo = (BidInfo)iterator.next();
			if(bidInfo.isUsed())
				iterator.remove();
		}

		for(String bidTag : tags)
		{
			BidInfo bidInfo = findBid(bidTag);
			if(bidInfo != null)
			{
				log.debug("consuming the bid, tag %s", new Object[] {
					bidTag
				});
				bidInfo.markUsed();
				// Marked used before activation, so a later takeBid skips this bid even if
				// activation throws.
				return (TCacheableAdRequest)bidInfo.getCallback().activate(activity, bidTag);
			}
		}
		// Reached when no tag has a live bid, including when no tags were added.
		return createDefaultRequest();
	}

	protected abstract TCacheableAdRequest createDefaultRequest();

	protected void registerBid(String tag, int width, int height, BidSource source, BidCallback<TCacheableAdRequest> callback, double timeout)
	{
		// Calls from other threads are dropped silently, which keeps the bid list confined to the
		// main thread.
		if(!AdHelper.isOnMainThread())
		{
			return;
		} else
		{
			// Lifetime example: a timeout of 2.5 seconds gives 2500 ms, while 0 falls back to the
			// subclass default from getTimeoutMillis.
			BidInfo info = new BidInfo(tag, width, height, source, callback, calcTimeout(timeout));
			bidInfos.add(info);
			log.debug("registerBidInfoForMoPub %s", new Object[] {
				tag
			});
			return;
		}
	}

	public void removeBids(String tag)
	{
		if(!AdHelper.isOnMainThread())
		{
			return;
		} else
		{
			for(Iterator iterator = bidInfos.iterator(); iterator.hasNext();)
			{
				BidInfo bidInfo = (BidInfo)iterator.next();
				if(bidInfo.getTag().equals(tag))
					iterator.remove();
			}
			return;
		}
	}

	protected Collection<BidSource> getBidsForSize(SizeF size)
	{
		if(!AdHelper.isOnMainThread())
		{
			return null;
		} else
		{
			HashMap<String, BidSource> result = new HashMap();
			int size_width = SizeF.round(size.width);
			int size_height = SizeF.round(size.height);
			removeExpiredBids();
			BidInfo bidInfo;
			// Scanning backwards with containsKey keeps only the newest matching bid per tag; for
			// example, two 320x50 bids registered in turn for tag A yield just the second one's
			// source.
			for(int i = bidInfos.size() - 1; i >= 0; i--)
			{
				bidInfo = (BidInfo)bidInfos.get(i);
				if(bidInfo.matchesSize(size_width, size_height) && !result.containsKey(bidInfo.getTag()))	
					result.put(bidInfo.getTag(), bidInfo.getSource());
			}
			Collection<BidSource> values = result.values();
			return values;
		}
	}

	private void removeExpiredBids()
	{
		for(Iterator iterator = bidInfos.iterator(); iterator.hasNext();)
		{
			BidInfo bidInfo = (BidInfo)iterator.next();
			if(bidInfo.isExpired())
				iterator.remove();
		}

	}

	public BidInfo findBid(String tag)
	{
		if(!AdHelper.isOnMainThread())
		{
			return null;
		} else
		{
			removeExpiredBids();
			// Matches through the bid source's own tag test rather than the stored tag, newest
			// first; a used but unexpired bid can still be returned.
			for(int i = bidInfos.size() - 1; i >= 0; i--)
			{
				BidInfo bidInfo = (BidInfo)bidInfos.get(i);
				if(bidInfo.containsTag(tag))
					return bidInfo;
			}

			return null;
		}
	}

	protected TCacheableAdRequest createRequest(String tag, SizeF size, TCacheableAdRequest request, boolean cacheEnabled, double timeout)
	{
		if(!AdHelper.isOnMainThread())
			return createDefaultRequest();
		BidInfo bidInfo;
		// The loop returns the placeholder request rather than starting another bid while one is
		// still usable.
		for(Iterator<BidInfo> iterator = bidInfos.iterator(); iterator.hasNext();)
		{
			bidInfo = (BidInfo)iterator.next();
			// A live, unused bid for this tag and size is already registered
			if(!bidInfo.isExpired() && !bidInfo.isUsed() && bidInfo.getTag().equals(tag)
					&& bidInfo.matchesSize(SizeF.round(size.width), SizeF.round(size.height)))
				return createDefaultRequest();
		}

		// With caching enabled the caller's request is returned untouched and nothing is added to
		// pendingRequests.
		if(!cacheEnabled)
		{
			// Replacing a pending bid for the same tag destroys the old wrapped request first.
			cancelRequest(tag);
			// Here a zero timeout means 1000 ms, unlike calcTimeout, which uses the subclass
			// default.
			PendingBid pendingRequest = createBidRequest(tag, request, toMillis(timeout, 1000));
			request = (TCacheableAdRequest) pendingRequest;
			log.debug("bid request created %s", new Object[] {
				tag
			});
	        ApplicationServices analyticsSystem = ApplicationServices.getInstance();
	        analyticsSystem.getUsageLogger().logEvent(HeaderBiddingAnalytics.startedEvent(tag));
			pendingRequests.put(tag, pendingRequest);
		}
		return request;
	}

	private static int toMillis(double timeout, int defaultTimeoutMillis)
	{
		// The cast truncates toward zero, so 0.0009 s becomes 0 and takes the default, while
		// 0.0015 s becomes 1 ms.
		int millis = (int)(1000D * timeout);
		if(millis == 0)
			millis = defaultTimeoutMillis;
		return millis;
	}

	private void cancelRequest(String tag)
	{
		if(!AdHelper.isOnMainThread())
			return;
		// Removing from the map first means a second cancel for the same tag does nothing.
		PendingBid pendingBid = (PendingBid)pendingRequests.remove(tag);
		if(pendingBid != null)
		{
			log.debug("bid request complete (cancelled)", new Object[0]);
			pendingBid.destroyRequest();
		}
	}

	protected boolean isWaitComplete(String tag)
	{
		if(!AdHelper.isOnMainThread())
		{
			log.debug("wait complete, not main thread", new Object[0]);
			return true;
		}
		// Having no tag at all, or no pending bid at all, counts as done.
		if(tag == null || tag.equals("") || pendingRequests.isEmpty())
		{
			log.debug("wait complete, no requests", new Object[0]);
			return true;
		}
		// The tag is a comma list with optional spaces: " a , b " gives [a, b], and a lone "all"
		// matches every pending tag.
		List list = Arrays.asList(tag.trim().split("\\s*,\\s*"));
		boolean isAllTag = list.size() == 1 && ((String)list.get(0)).equals("all");
		for(Iterator iterator = pendingRequests.keySet().iterator(); iterator.hasNext();)
		{
			String pendingTag = (String)iterator.next();
			// checkTimedOut may flip a bid to timed out and log it, so a late bid stops holding up
			// the wait without being removed from the map.
			if((isAllTag || list.contains(pendingTag)) && !((PendingBid)pendingRequests.get(pendingTag)).checkTimedOut())
			{
				log.debug("wait complete, bid pending", new Object[0]);
				return false;
			}
		}

		log.debug("wait complete", new Object[0]);
		return true;
	}

	protected abstract PendingBid createBidRequest(String tag, TCacheableAdRequest request, int timeoutMillis);
	protected abstract TAdUnitListener mergeListeners(TAdUnitListener first, TAdUnitListener second);
	protected abstract int getTimeoutMillis();

	protected int calcTimeout(double timeout)
	{
		return toMillis(timeout, getTimeoutMillis());
	}

	private class BidInfo
	{

		private final String tag;
		private final int width;
		private final int height;
		private boolean used;
		private final int ttlMillis;
		private final BidCallback<TCacheableAdRequest> callback;
		private final long createdAt;
		private final BidSource source;

		private boolean matchesSize(int width, int height)
		{
			// Exact width and height match, or else both the asked size and the bid size are
			// accepted by AdHelper.matchesAdSize.
			return this.height == height && this.width == width ? true : AdHelper.matchesAdSize(width, height) && AdHelper.matchesAdSize(this.width, this.height);
		}

		private boolean isExpired()
		{
			// Strictly greater: with a 20000 ms lifetime, a bid 20000 ms old is still live and one
			// 20001 ms old is expired.
			return Clock.getTimeMillis() - createdAt > (long)ttlMillis;
		}

		public String getTag()
		{
			return tag;
		}

		public BidCallback<TCacheableAdRequest> getCallback()
		{
			return callback;
		}

		public boolean containsTag(String tag)
		{
			return source.containsTag(tag);
		}

		public boolean isUsed()
		{
			// A bid counts as used once consumed here or once its source reports itself used; with
			// a null source only the local flag decides.
			return used ? true : source == null ? false : source.isUsed();
		}

		public void markUsed()
		{
			used = true;
		}

		public BidSource getSource()
		{
			return source;
		}

		private BidInfo(String tag, int width, int height, BidSource source, BidCallback<TCacheableAdRequest> callback, int ttlMillis)
		{
			this.tag = tag;
			this.width = width;
			this.height = height;
			this.source = source;
			this.callback = callback;
			this.ttlMillis = ttlMillis;
			createdAt = Clock.getTimeMillis();
		}
	}

	/**
	 * Stands in for a request until no matching bid is pending, then creates the real request from
	 * the factory and forwards start, destroy, result handling and listeners to it.
	 */
	protected abstract class DeferredBidRequest
		implements CacheableAdRequest<TAdRequestListener, TAdUnitListener>
	{

		private final AdRequestFactory<TCacheableAdRequest> requestFactory;
		private final String tag;
		private TCacheableAdRequest request;
		private boolean cancelled;
		private TAdUnitListener listener;

		@Override
		public void destroy()
		{
			// Setting the flag stops any scheduled retry from starting the request after
			// destruction.
			cancelled = true;
			if(request != null)
				request.destroy();
		}

		@Override
		public void handleReceivedAd(TAdRequestListener clickListener)
		{
			if(request != null)
				request.handleReceivedAd(clickListener);
		}

		@Override
		public void start()
		{
			if(isWaitComplete(tag))
			{
				request = requestFactory.create();
				// Listeners added before the real request existed are attached before start, so
				// they see its events.
				flushListener();
				request.start();
				log.debug("Started ad request for a bid", new Object[0]);
			} else
			{
				// Retry until the pending bids complete or time out
				executionContext.scheduleOnUiThread(new Delegates.Action() {

					@Override
					public void Invoke()
					{
						// Each retry re-checks isWaitComplete; the next try is scheduled with 25
						// as the delay argument.
						if(!DeferredBidRequest.this.cancelled)
							DeferredBidRequest.this.start();
					}


				}, 25);
			}
		}

		@Override
		public void addListener(TAdUnitListener listener)
		{
			// Listeners are merged and held until the real request exists, then handed over in one
			// call.
			this.listener = mergeListeners(this.listener, listener);
			flushListener();
		}

		@Override
		public String getSearchModifier()
		{
			return AdHelper.EMPTY_TARGETING;
		}

		protected TCacheableAdRequest getRequest()
		{
			return request;
		}

		private void flushListener()
		{
			if(listener != null && request != null)
			{
				request.addListener(listener);
				listener = null;
			}
		}

		public DeferredBidRequest(String tag, AdRequestFactory<TCacheableAdRequest> requestFactory)
		{
			super();
			this.tag = tag;
			this.requestFactory = requestFactory;
		}
	}

	/**
	 * Wraps the real bid request: start runs it on the UI thread, its results arrive through
	 * BidResultListener, and either result ends the pending entry through markTimedOut.
	 */
	protected abstract class PendingBid
		implements CacheableAdRequest<TAdRequestListener, TAdUnitListener>
	{

		private boolean timedOut;
		private final long startTime;
		private final int timeoutMillis;
		private final AnalyticsEvent startEvent;
		private final AnalyticsEvent failEvent;
		private final String tag;
		private final TCacheableAdRequest request;
		private TAdUnitListener listener;
		
		protected class BidResultListener implements IAdUnitListener {

			@Override
			public void onReceivedAd() {
				markTimedOut();
			}

			@Override
			public void onAdFailure(String msg) {
				// This exact message is treated as a successful bid and closes the
				// start-to-complete timed event; any other message closes the start-to-failed one.
				if(!msg.equals("HBT: No ad expected (bid received).")) {
						ApplicationServices analyticsSystem = ApplicationServices.getInstance();
						analyticsSystem.getUsageLogger().logEvent(HeaderBiddingAnalytics.failedEvent(tag, msg));
						analyticsSystem.getUsageLogger().endTimedEvent(failEvent);
	                log.debug("Failed to get bid for %s - %s", tag, msg);

				} else {

						ApplicationServices analyticsSystem = ApplicationServices.getInstance();
						analyticsSystem.getUsageLogger().logEvent(HeaderBiddingAnalytics.completeEvent(tag));
						analyticsSystem.getUsageLogger().endTimedEvent(startEvent);
	                log.debug("Got DTB bid for %s; %s", tag, msg);
				}
				markTimedOut();
			}

			@Override
			public void onAdClicked() {}

			@Override
			public void onLeaveApplication() {}

			@Override
			public void onUpdateMediatedProviderStatus(
					Class<? extends AdUnitConfiguration> mediatedAdType,
					String label, AdStatus status) {
				// Only provider status updates are forwarded to listeners added to this wrapper;
				// received-ad and failure results are not.
				if(listener != null) {
					listener.onUpdateMediatedProviderStatus(mediatedAdType, label, status);
				}
			}
			
		}
		
		public PendingBid(String tag, TCacheableAdRequest request, int timeoutMillis)
		{
			super();
			this.tag = tag;
			this.request = request;
			this.timeoutMillis = timeoutMillis;
			timedOut = false;
			startTime = Clock.getTimeMillis();
			startEvent = HeaderBiddingAnalytics.startToCompleteEvent(tag);
			failEvent = HeaderBiddingAnalytics.startToFailedEvent(tag);
				ApplicationServices analyticsSystem = ApplicationServices.getInstance();
				analyticsSystem.getUsageLogger().startTimedEvent(startEvent);
				analyticsSystem.getUsageLogger().startTimedEvent(failEvent);
			// Registered in the constructor, so results are caught however the wrapped request is
			// later started.
			request.addListener(createListener());
		}

		private void markTimedOut()
		{
			timedOut = true;
			// This removes the entry from pendingRequests and destroys the wrapped request, which
			// ends any wait on this tag.
			BidCoordinator.this.cancelRequest(tag);
		}

		private void destroyRequest()
		{
			request.destroy();
		}

		private boolean checkTimedOut()
		{
			if(!timedOut)
			{
				// Example: started at 1000 with a 1000 ms limit, a check at 2001 gives 1001 ms and
				// marks the bid timed out; the flag then stays set.
				int elapsed = (int)(Clock.getTimeMillis() - startTime);
				timedOut = elapsed > timeoutMillis;
				if(timedOut)
				{
						ApplicationServices analyticsSystem = ApplicationServices.getInstance();
						analyticsSystem.getUsageLogger().logEvent(HeaderBiddingAnalytics.timeoutEvent(tag, elapsed));
					log.warn("HBT: Timed out on waiting for bid request results for '%s' (%d ms)", new Object[] {
						tag, Integer.valueOf(elapsed)
					});
				}
			}
			return timedOut;
		}

		/**
		 * Left empty; the wrapped request is destroyed only through cancelRequest.
		 */
		@Override
		public void destroy()
		{
		}

		@Override
		public void handleReceivedAd(TAdRequestListener clickListener)
		{
		}

		@Override
		public void start()
		{
			executionContext.scheduleOnUiThread(new Delegates.Action() {

				@Override
				public void Invoke()
				{
					request.start();
				}

			});
			// Listeners on the wrapper get an immediate failure right after the wrapped start is
			// scheduled, and never a received-ad event.
			if(listener != null)
				listener.onAdFailure("No ad expected (bid request started).");
		}

		@Override
		public void addListener(TAdUnitListener listener)
		{
			this.listener = mergeListeners(this.listener, listener);
		}
		
		@Override
		public String getSearchModifier()
		{
			return request.getSearchModifier();
		}

		protected abstract TAdUnitListener createListener();

	}

}
