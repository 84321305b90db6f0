package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.sdk.vast.views.VASTLinearCreativeView;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The Class VastImplementation creates and loads the adContent in VAST
 * videoview.It implements AdImplementation class. All the user interaction
 * notifications are also part of this.
 * 
 */
public class VastImplementation implements AdImplementation {

	/** The creatives. */
	private List<VASTCreativeView> creativeViews = new ArrayList<VASTCreativeView>(3);

	/** broadcast id required to send broadcast to RFMActivity */
	private long broadcastId = -1;

	/** the context. */
	private Context context;

	/** The current vast xml info. */
	private RFMVastInfo vastInfo;

	/** The current ad state. */
	private AdState.AdStateRO adState;

	/** The vast video dispalyer. */
	private VASTLinearCreativeView creativeView;

	/** The tracking future. */
	private Future trackingFuture = null;

	/** The constant for logging */
	private final String logTag = "VastImplementation";

	/**
	 * Instantiates a new vast implementation.
	 * 
	 * 
	 * @param context
	 *            the context
	 * @param adState
	 *            the ad state
	 * @param settings
	 *            the settings holding the broadcast id and the vast info
	 */
	public VastImplementation(Context context, AdState.AdStateRO adState, Bundle settings) {
		this.context = context;
		this.adState = adState;
		// -1 is used when the bundle carries no broadcast id.
		this.broadcastId = settings.getLong("broadcastid", -1);
		// readVastInfo falls back to an empty RFMVastInfo, so vastInfo is non-null after
		// construction.
		this.vastInfo = readVastInfo(settings);
	}

	/**
	 * Create ad view by creating vast xml creative view..
	 * 
	 */
	@Override
	
	public View createAdView() {

		// Each call adds another view to creativeViews, and load and show act on every view in the
		// list.
		createCreativeView();

		return creativeView;
	}

	/**
	 * Create creative view.
	 * 
	 */
	private void createCreativeView() {

		// create vast xml creative view
		creativeView = new VASTLinearCreativeView(context, null, null, adState);
		// This must follow the assignment of creativeView, which it reads.
		registerCreativeListener();

		if (creativeView != null) {
			creativeView.setVisibility(View.VISIBLE);
		}
		creativeViews.add(creativeView);
	}

	/**
	 * Load ad content in vast video view.
	 * 
	 */
	@Override
	public void load() {
		// All views are loaded here before show displays any of them.
		for (VASTCreativeView view : creativeViews) {
			view.loadAdContent(vastInfo);
		}
	}

	
	/**
	 * Show ads in vast video creative view.
	 * 
	 */
	@Override
	public void show() {
		for (VASTCreativeView view : creativeViews) {
			view.displayCreative();
		}
	}

	/**
	 * Destroy the vast video creative.
	 * 
	 */
	@Override
	public void destroy() {
		// releaseResources resets every view and cancels the latest tracking request. The views
		// stay in creativeViews.
		releaseResources();
		// drop the reference to the creative view
		if (creativeView != null) {
			creativeView = null;
		}
	}

	/**
	 * Release resources and stops the video.
	 * 
	 */
	void releaseResources() {
		for (VASTCreativeView view : creativeViews) {
			if (view != null) {
				view.resetAdView();
			}
		}

		try {
			if (trackingFuture != null) {
				// Only the most recent tracking future is kept, so earlier requests are not
				// cancelled.
				trackingFuture.cancel(true);
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read vast info received from ads response.in form of RFMVastInfo
	 * 
	 * @param args
	 *            the args
	 */
	private RFMVastInfo readVastInfo(Bundle args) {

		if (args != null) {
			Serializable serObj = args.getSerializable("RFMVastInfo");

			if (serObj != null && serObj instanceof RFMVastInfo) {
				vastInfo = (RFMVastInfo) serObj;
				return vastInfo;
			}
		}
		return new RFMVastInfo();
	}

	/**
	 * Register creative listener in video creative view.this listener listens
	 * to video ads events.
	 */
	private void registerCreativeListener() {

		if (creativeView != null) {
			creativeView.setVASTCreativeViewListener(new VASTCreativeView.VASTCreativeViewListener() {

				@Override
				public void onAdLoaded() {
					// Lifecycle results are broadcast to the receiver registered under
					// broadcastId. The error text is not included.
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_finish_loading_ad");
				}

				@Override
				public void onAdLoadFailed(String error, boolean requestNewAd) {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
				}

				@Override
				public void onAdFailedToDisplay(String error, boolean requestNewAd) {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_failed_to_display_ad");
				}

				@Override
				public void onCreativeViewEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onCreativeViewEvent triggered");
					}
					fireTrackingEvent("creativeView");

				}

				@Override
				public void onImpressionEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onImpressionEvent triggered");
					}
					// Every impression URL is fired as a separate request.
					if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {
						List<Impression> impressions = vastInfo.getVASTXMLInfo().getImpressions();
						for (Impression impression : impressions) {
							fireTrackingUrl(impression.getImpressionUrl());
						}
					}
				}

				@Override
				public void onStartEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onStartEvent triggered");
					}
					fireTrackingEvent("start");
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_video_ad_started");
				}

				@Override
				public void onFirstQuartileEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onFirstQuartileEvent triggered");
					}
					fireTrackingEvent("firstQuartile");
				}

				@Override
				public void onMidpointEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onMidpointEvent triggered");
					}
					fireTrackingEvent("midpoint");
				}

				@Override
				public void onThirdQuartileEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adEvent", "VAST onThirdQuartileEvent triggered");
					}
					fireTrackingEvent("thirdQuartile");
				}

				@Override
				public void onCompleteEvent(boolean notifyVideoEnded) {

					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "adRequestStatus", "VAST onCompleteEvent triggered");
					}
					fireTrackingEvent("complete");

					if (notifyVideoEnded) {
						// notifyVideoEnded controls only the video-complete broadcast. The
						// displayed-ad broadcast always follows.
						BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_video_ad_complete");
					}
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_displayed_ad");

				}

				@Override
				public void onPauseEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "userinteraction", "VAST onPauseEvent triggered");
					}
					fireTrackingEvent("pause");
				}

				@Override
				public void onResumeEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "userinteraction", "VAST onResumeEvent triggered");
					}
					fireTrackingEvent("resume");
				}

				@Override
				public void onExpandEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "userinteraction", "VAST onExpandEvent triggered");
					}
					fireTrackingEvent("expand");
				}

				@Override
				public void onCollapseEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "userinteraction", "VAST onCollapseEvent triggered");
					}
					fireTrackingEvent("collapse");
				}

				@Override
				public void onVideoClickEvent() {
					if (RFMLog.canLogVerbose()) {
						RFMLog.v("VastImplementation", "userinteraction", "VAST onVideoClickEvent triggered");
					}
					if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {
						String clickThrough = null;
						List<VideoClicks> videoClicksList = vastInfo.getVASTXMLInfo().getVideoClicks();
						// All click trackers are fired. When several click-throughs exist, the
						// last non-empty one is opened.
						for (VideoClicks videoClick : videoClicksList) {
							List<ClickTracking> clickTrackings = videoClick.getClickTrackingList();
							for (ClickTracking clickTracking : clickTrackings) {
								fireTrackingUrl(clickTracking.getClickTrackingUrl());
							}
							String url = videoClick.getClickThroughUrl();
							if (url != null && !url.isEmpty()) {
								clickThrough = url;
							}
						}

						if (clickThrough != null && !clickThrough.isEmpty()) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough));
							// Required because the context may not be an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								// Fails when no activity can handle the URL. The failure is only
								// logged.
								context.startActivity(intent);
							} catch (Exception e) {
								RFMLog.e("VastImplementation", "error", "Failed to launch browser from vast ad" + e.getLocalizedMessage());
							}
						}
					}
				}

				@Override
				public void onInterstitialAdWillDismiss() {
				}

				@Override
				public void onInterstitialAdDismissed() {
					// Only an Activity context can be finished. Otherwise the cast exception is
					// caught and nothing closes.
					try {
						((Activity) (context)).finish();
					} catch (Exception e) {
						if (RFMLog.canLogVerbose()) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Fire tracking for various videoevents from tracking events.
	 * 
	 * @param event
	 *            the event
	 */
	private void fireTrackingEvent(String event) {
		if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {
			List<TrackingEvents> trackingEvtsList = vastInfo.getVASTXMLInfo().getTrackingEvents();
			for (TrackingEvents trackingEvts : trackingEvtsList) {
				// The event name must equal the tracking event type in the parsed VAST, for
				// example "firstQuartile".
				Tracking tracking = trackingEvts.getTrackingMapByType(event);
				if (tracking != null) {
					fireTrackingUrl(tracking.getTrackingUrl());
				}
			}
		}
	}

	/**
	 * Fire tracking url.
	 * 
	 * @param trackUrl
	 *            the track url
	 */

	@SuppressLint("NewApi")
	private void fireTrackingUrl(String trackUrl) {
		if (RFMLog.canLogDebug()) {
			RFMLog.d("VastImplementation", "adTracking", "Fire tracking URL" + trackUrl);
		}
		FetchURLTask fetchURLTask = new FetchURLTask(trackUrl, null, null);
		try {
			// Fire-and-forget on the shared executor. Each call replaces trackingFuture, so only
			// the latest request can be cancelled.
			trackingFuture = RFMExecutorService.instance().getExecutorService().submit(fetchURLTask);
		} catch (Exception e) {
			RFMLog.e("VastImplementation", "adTracking", "Failed to firing tracking URLs" + e.getMessage() + e.getCause());
		}
	}

	/**
	 * Broadcast load failed.
	 * 
	 */
	void broadcastLoadFailed(String error) {
		// Only the action is broadcast. The error text is dropped.
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
	}

	/*
	 * (non-Javadoc)
	 * allow back button interaction if there is no creative view
	 * or the video can be closed.
	 * @return true, allow back button interation boolean
	 */
	@Override
	public boolean allowBackPress() {
		// Back is allowed when no view exists or the view reports that the video can close.
		return (creativeView == null || creativeView.canCloseVideo()) ? true : false;
	}

}
