/*
 * Loads and shows MRAID ads through one of two paths, chosen by isFullScreenInterstitial. For
 * full-screen interstitials, loadAd only keeps the response and reports success; displayCreative
 * then registers a broadcast receiver and launches RFMActivity with the creative. Otherwise loadAd
 * builds an RFMCreativeView and loads the creative into it right away; displayCreative just
 * makes that view visible. An inner listener turns creative events into mediator listener
 * callbacks. The base class's isReset flag stops loading and cleanup once the mediator is reset,
 * and loadAd must run before displayCreative.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Intent;
import android.view.View;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.sdk.RFMBroadcastReceiver;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

public class RFMApiMediator extends RFMBaseMediator{

	/**
	 * Set only on the non-interstitial path; while it is null, displayCreative reports a display
	 * failure.
	 */
	private RFMCreativeView creativeView;
	private RFMBroadcastReceiver broadcastReceiver;
	/**
	 * Kept only on the interstitial path so startRfmActivity can read the creative code later.
	 */
	private AdResponse adResponse;
	
	
	@Override
	public void init(RFMMediatorListener listener, RFMAdHandler rfmAdHandler) {
		super.init( listener,  rfmAdHandler);
	}

	@Override
	public void loadAd(AdResponse adResponse) {
		if (!isReset) {
			try {
				// No view is built here: the ad counts as loaded as soon as the response is
				// stored, and rendering waits for the activity.
				if (isFullScreenInterstitial()){
					this.adResponse = adResponse;
					if (mediatorListener!=null)
						mediatorListener.OnMediatorDidFinishLoadingAd("MRAID", null);
				}else{
					creativeView = new RFMCreativeView(getRfmAdHandler().getContext(), null, createCreativeListener(), 
							getRfmAdHandler().getAdStateRO(), adHandler.getRFMAdForensicsTouchGesture());					
					// The creative is loaded before the view goes to the load-creative listener,
					// so that listener gets a view that has already started loading.
					creativeView.loadCreative(adResponse, adHandler.getCurrentRequestServerUrl());
					if(adHandler.getLoadCreativeListener() != null)
						adHandler.getLoadCreativeListener().onCreativeLoaded(creativeView);
				}
			} catch (Exception e) {
				// Any exception on either path is reported as a load failure with the flag set to
				// true.
				if (RFMLog.canLogDebug()){
					RFMLog.d("RFMApiMediator", "error", "Failed to load Ad, "+e.toString());
				}
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidFailToLoadAd("Failed to load html", true);
			}	
		}
	}
	
	// Forwards creative view events to the mediator listener
	private RFMCreativeView.CreativeListener createCreativeListener() {
		return new RFMCreativeView.CreativeListener() {

			@Override
			public void onAdLoaded() {
				if (!isReset) {
					if (mediatorListener!=null){
						// Cacheable ads report a display here instead of a finished load.
						if (adHandler.isCacheableAd())
							mediatorListener.OnMediatorDidDisplayedAd("rfm");
						else
							mediatorListener.OnMediatorDidFinishLoadingAd("rfm", null);
					}
				}
			}

			@Override
			public void onAdLoadFailed(String title) {
				if (!isReset) {
					if (mediatorListener!=null)
						mediatorListener.OnMediatorDidFailToLoadAd("Failed to load ad", true);
				}
			}

			@Override
			public void setInterstitialOpen(boolean mraidInterstitial) {
				// The open flag goes unchanged to the dismiss callback.
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidDismissFullScreenAd(mraidInterstitial);
			}

			@Override
			public void setExpanded(boolean expand) {
			}

			@Override
			public void setLandingOpen(boolean open) {
			}

			@Override
			public void onAdClicked() {
				if (mediatorListener!=null)
					mediatorListener.onAdTouched();	
			}

			@Override
			public void onAdIssue() {
				if (mediatorListener!=null)
					mediatorListener.onGestureDetected();
			}

			@Override
			public void onBrowserOpened(boolean visible) {
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidPresentFullScreenAd(visible);
			}

			@Override
			public void onLandingOpened() {
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidPresentFullScreenAd(true);	
			}

			@Override
			public void onAdDismissed() {
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidDismissInterstitialAd();
			}

			@Override
			public void onInterstitialClosed() {
			}

			@Override
			public void onBrowserDismissed() {
				if (mediatorListener!=null)
					mediatorListener.OnBrowserDismissed();			
			}

			@Override
			public void onJsMessage(String message) {
				if (mediatorListener!=null)
					mediatorListener.onAutoRedirectBlocked(message);
			}
		};
	}

	@Override
	public void loadAdWithParams(String urlParams) {
		
	}
	
	@Override
	public void resetMediator() {
		super.resetMediator();
		
	}
	
	@Override
	public void resetMediatorAdView() {
	
		if (RFMLog.canLogVerbose()){
			RFMLog.v("RFMApiMediator", "cleanUp", "Reset RFMCreativeView ");
		}
		try {
			// Cleanup runs only while the mediator is not reset, and it ends with resetMediator.
			if (!isReset) {
				if (creativeView!=null){
					creativeView.setupTouchListener();
					if(adHandler != null) {
					}
					creativeView.destroy();
				}
					
				// The receiver exists only if an interstitial was displayed.
				if (broadcastReceiver!=null)
					broadcastReceiver.unregister(broadcastReceiver);
				resetMediator();
			}
		}catch(Exception e){
			if (RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
		}
	}
	
	
	private void registerBroadcastReceiver() {
		// A new id is made for each interstitial display and stored on the handler, so the
		// receiver and the activity intent can share one channel.
		long adBroadcastId = RFMUtils.createID();
		getRfmAdHandler().setBroadcastId(adBroadcastId);
		if (broadcastReceiver!=null)
			broadcastReceiver.unregister(broadcastReceiver);
		broadcastReceiver = new RFMBroadcastReceiver(mediatorListener, adBroadcastId);
		broadcastReceiver.register(broadcastReceiver, getRfmAdHandler().getContext());
	}
	
	@Override
	public boolean displayCreative() {
		boolean success = true;
		if (isFullScreenInterstitial()){
			// The receiver is registered before the activity starts, so it already exists when the
			// activity sends its first broadcast.
			registerBroadcastReceiver();
			startRfmActivity();
		}else{
			if (creativeView!=null){
				creativeView.setVisibility(View.VISIBLE);
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidDisplayedAd("MRAID");
			}else{		
				if (mediatorListener!=null)
					mediatorListener.OnMediatorDidFailedToDisplayAd("mrd creative view is missing", true);
				// This is the only case where displayCreative returns false; the interstitial path
				// always returns true.
				success = false;
			}
		}
		return success;
	}


	
	private void startRfmActivity() {		
		Intent intent = new Intent(getRfmAdHandler().getContext(), RFMActivity.class);
		intent.putExtra("creativeType", "MRAID");
		// This needs adResponse to be set by a loadAd call on the interstitial path.
		intent.putExtra("html", adResponse.getCreativeCode().toString());
		intent.putExtra("broadcastid", adHandler.getBroadcastId());
		intent.putExtra("adissuebroadcastid", adHandler.getAdIssueReporterBroadcastId());
		intent.putExtra("requrl", adHandler.getCurrentRequestServerUrl());
		intent.putExtra("adkey", adHandler.hashCode());
		// Android requires this flag when an activity is started from a Context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		getRfmAdHandler().getContext().startActivity(intent);
	}
}
