/*
 * Wraps an MRDCreativeView for one MRAID creative and turns the view's listener events into
 * broadcasts tagged with broadcastId, so a receiver registered under that id can react without
 * holding a reference. All configuration comes from the Bundle read in the constructor. Callers
 * then use createAdView, load and show in that order, since load and show work on the view that
 * createAdView makes. A detected gesture also registers a receiver for issue-upload progress that
 * drives a progress dialog, and destroy releases the view and that receiver.
 */
package com.syrodex.sdk.ui.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMIssueUploadListener;
import com.syrodex.sdk.RFMIssueUploadProgressBroadcastReceiver;
import com.syrodex.sdk.adissue.AdIssueReportProgressDialog;
import com.syrodex.util.RFMLog;

/**
 * This class implements {@link AdImplementation} interface
 * 
 * This class will be responsible for providing all
 * Display features related to MRAID Ads
 * 
 *
 */
public class MraidImplementation implements AdImplementation, MRDCreativeView.CreativeListener {

    private MRDCreativeView creativeView;
	
	private long broadcastId;
	private long adIssueBroadcastId;
	private boolean isInterstitial;
	private String html;
	private String requestUrl;
	private int width;
	private int height;
	private Context context;
	private AdState.AdStateRO adState;
	private RFMAdForensicsTouchGesture touchGesture;

    public MraidImplementation(Context context, AdState.AdStateRO adStateRO, RFMAdForensicsTouchGesture touchGesture, boolean isInterstitialAd, Bundle args) {
        // These are defaults that readBundle and the argument below overwrite; isInterstitial ends
        // up equal to isInterstitialAd.
        broadcastId = -1;
        adIssueBroadcastId = -1;
        isInterstitial = false;
        this.context = context;
        this.adState = adStateRO;
        this.touchGesture = touchGesture;
		isInterstitial = isInterstitialAd;
		// args must not be null, since readBundle reads it directly.
		readBundle(args);
    }


    @Override
	public View createAdView() {
		//initialises all required variables
		createCreativeView();
		return creativeView;
	}

	@Override
	public void load() {
		//Load the creative content
		creativeView.loadAdContent(html, requestUrl, width, height);
	}
	
	@Override
	public void show() {
		creativeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void destroy() {
		resetCreativeView();
		// After destroy, load and show need a new createAdView call first.
		creativeView = null;
		if(issueUploadReceiver != null) {
			issueUploadReceiver.unregister(issueUploadReceiver);
			issueUploadReceiver = null;
		}
	}

    private void createCreativeView() {
		creativeView = new MRDCreativeView(context, null, this, adState, touchGesture, isInterstitial);
    }
    private void resetCreativeView() {
    	if(creativeView != null) {
    		creativeView.resetAdView();
    	}
    }
    
    private void readBundle(Bundle args) {
		// Missing keys give ids of -1 and a size of 320x480; html and requrl are null if absent.
		broadcastId = args.getLong("broadcastid", -1);
		adIssueBroadcastId = args.getLong("adissuebroadcastid", -1);
		html = args.getString("html");
		requestUrl = args.getString("requrl");
		width = args.getInt("width", 320);
		height = args.getInt("height", 480);
	}
    
    private RFMIssueUploadProgressBroadcastReceiver issueUploadReceiver;
	private AdIssueReportProgressDialog issueReportDialog;
	
	/**
	 * Progress events are matched on adIssueBroadcastId, not broadcastId. Each detected gesture
	 * registers a new receiver and replaces the stored one.
	 */
	private void registerIssueUploadReceiver() {
		RFMIssueUploadListener listener = new RFMIssueUploadListener() {
			
			@Override
			public void onIssueUploadStarted() {
				// We will show the issue reporting progress dialog here
				if(((Activity)context).isFinishing() == false){
					issueReportDialog = new AdIssueReportProgressDialog(context, 5);
					issueReportDialog.setTitleText("Reporting Creative");
					issueReportDialog.show();
				}
			}
			
			@Override
			public void onIssueUploadSuccess() {
				if(((Activity)context).isFinishing() == false){
					// Updates the dialog created in onIssueUploadStarted and makes it dismissible.
					issueReportDialog.setCancelable(true);
					issueReportDialog.setCanceledOnTouchOutside(true);
					issueReportDialog.setTitleText("Report Sent").changeAlertType(2);
				}
			}
			
			@Override
			public void onIssueUploadFailed() {
				if(((Activity)context).isFinishing() == false){
					// inform the user that the report failed
					issueReportDialog.setCancelable(true);
					issueReportDialog.setCanceledOnTouchOutside(true);
					issueReportDialog.setTitleText("Report Failed").changeAlertType(1);
				}
			}
		};
		
		// register the broadcast receiver to notify about the progress of report issue
		if(issueUploadReceiver != null) {
			issueUploadReceiver.unregister(issueUploadReceiver);
		}
		issueUploadReceiver = new RFMIssueUploadProgressBroadcastReceiver(listener, adIssueBroadcastId);
		issueUploadReceiver.register(issueUploadReceiver, context);
	}
    
    
    //Implementations of CreativeListener
    //We are just broadcasting these events here
    @Override
	public void onAdLoaded() {
		// For an interstitial, finishing the load counts as being displayed. A banner reports only
		// that loading finished, and the mediator's displayCreative then shows it.
		if(isInterstitial) {
			BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_displayed_ad");
		} else {
			BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_finish_loading_ad");
		}
		
	}

	public void onAdLoadFailed(String message) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
	}

	@Override
	public void onFullScreenAdWillDisplay(boolean willLeaveApp) {
		//We do nothing for this event. Ignoring this
	}
	
	@Override
	public void onFullScreenAdDisplayed(boolean willLeaveApp) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_present_full_screen_ad");
	}
	
	@Override
	public void onFullScreenAdWillDismiss(boolean willLeaveApp) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_will_dismiss_full_screen_ad");
	}

	@Override
	public void onFullScreenAdDismissed(boolean hasLeftApp) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_dismiss_full_screen_ad");
	}

	@Override
	public void onInterstitialAdWillDismiss() {
		//We do nothing for this event. Ignoring this
	}

	@Override
	public void onInterstitialAdDismissed() {
		// The dismissal is broadcast before the hosting activity is finished. If the context is
		// not an Activity, the cast fails and the exception is swallowed.
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_dismiss_interstitial_ad");
		
		// finish the activity
		try{
			((Activity)context).finish();
		}catch(Exception ex) {
			if(RFMLog.canLogVerbose()){
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBrowserIntentDismissed() {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_browser_dismissed");
	}
	
	@Override
	public void onBrowserIntentDisplay() {
		// Opening the browser is reported with the same action as a full-screen presentation.
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_present_full_screen_ad");
		
	}

	@Override
	public void onAdResized(int width, int height) {
		// Only the action is broadcast; the new width and height are not sent.
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_resized");
	}
	
	@Override
	public void onResizedAdDismissed() {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_dismissed");
	}
	
	@Override
	public void onAdResizeFailed(String message) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_failed");
	}

	@Override
	public void storeImageToGalleryStatus(boolean isSuccess, String message) {
		// The success flag and message are not included in the broadcast.
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_response_message");
	}
	
	@Override
	public void onAdTouched() {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_ad_touched");
	}
	
	@Override
	public void onGestureDetected() {
		// The upload receiver is registered before the gesture is broadcast, so progress events
		// caused by handling that broadcast can be received.
		registerIssueUploadReceiver();
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_gesture_detected");
	}

	@Override
	public boolean allowBackPress() {
		// Back presses are always allowed for MRAID creatives.
		return true;
	}

	@Override
	public void onAutoRedirectBlocked(String Url) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_auto_redirect_blocked");
		
	}

}
