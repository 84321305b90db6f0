/*
 * Turns broadcast intents from mediators into calls on a single
 * RFMBaseMediator.RFMMediatorListener. The intent filter that lists every handled action is built
 * once and kept in a static field, so all receivers share one instance, and each constructor makes
 * sure it exists. onReceive ignores an intent when there is no listener or the intent does not
 * match this receiver's broadcast id. Otherwise it reads every extra up front with defaults and
 * calls at most one listener method, chosen by the action string.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrodex.sdk.ui.mediator.RFMBaseMediator;

public class RFMBroadcastReceiver extends BaseBroadcastReceiver {
	/**
	 * Static and shared by every instance, so it is filled once no matter how many receivers are
	 * created.
	 */
	private static IntentFilter intentFilter;
	/**
	 * Action names: each constant is added to the filter and matched in onReceive. Three more
	 * actions (will present full screen, will dismiss interstitial, browser display) are written
	 * as string literals in both places instead of constants.
	 */
	public static final String ON_MEDIATOR_DID_FAIL_TO_LOAD_AD = "on_mediator_did_fail_to_load_ad";
	public static final String ON_MEDIATOR_DID_FINISH_LOADING_AD = "on_mediator_did_finish_loading_ad";
	public static final String ON_MEDIATOR_DID_DISPLAYED_AD = "on_mediator_did_displayed_ad";
	public static final String ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD = "on_mediator_did_failed_to_display_ad";
    public static final String ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD = "on_mediator_did_present_full_screen_ad";
    public static final String ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD = "on_mediator_will_dismiss_full_screen_ad";
    public static final String ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD = "on_mediator_did_dismiss_full_screen_ad";
    public static final String ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD = "on_mediator_did_dismiss_interstitial_ad";

	public static final String ON_BROWSER_DISMISSED = "on_browser_dismissed";
	public static final String ON_MEDIATOR_DID_RESIZED = "on_mediator_did_resized";
	public static final String ON_MEDIATOR_RESIZED_AD_DISMISSED = "on_mediator_resized_ad_dismissed";
	public static final String ON_MEDIATOR_RESIZED_AD_FAILED = "on_mediator_resized_ad_failed";
	public static final String ON_MEDIATOR_RESPONSE_MESSAGE = "on_mediator_response_message";

    public static final String ON_ADTOUCHED = "on_ad_touched";
    public static final String ON_GESTURE_DETECTED = "on_gesture_detected";
    public static final String ON_AUTO_REDIRECT_BLOCKED = "on_auto_redirect_blocked";

    public static final String ON_VIDEO_AD_STARTED = "on_video_ad_started";
    public static final String ON_VIDEO_AD_COMPLETE = "on_video_ad_complete";

	/**
	 * May be null; in that case onReceive ignores every intent.
	 */
	private final RFMBaseMediator.RFMMediatorListener mediatorListener;

	public RFMBroadcastReceiver(RFMBaseMediator.RFMMediatorListener mediatorListener, long broadCastId) {
		// The id goes to the base class, whose matchesBroadcastId decides in onReceive whether an
		// intent belongs to this receiver.
		super(broadCastId);
		this.mediatorListener = mediatorListener;
		// Called only for its side effect of building the shared filter; the returned value is
		// discarded.
		getIntentFilter();
	}

	@Override
	public IntentFilter getIntentFilter() {
		// Built only on the first call; later calls return the same filter without adding
		// anything.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(ON_MEDIATOR_DID_FAIL_TO_LOAD_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FINISH_LOADING_AD);
            intentFilter.addAction(ON_MEDIATOR_DID_DISPLAYED_AD);
            intentFilter.addAction(ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD);
            // This literal must stay identical to the one matched in onReceive, or the intent will
            // be delivered but never handled.
            intentFilter.addAction("on_mediator_will_present_full_screen_ad");
            intentFilter.addAction(ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD);
            intentFilter.addAction(ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD);
            intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD);
            intentFilter.addAction("on_mediator_will_dismiss_interstitial_ad");
            intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD);

            intentFilter.addAction(ON_BROWSER_DISMISSED);
            intentFilter.addAction("on_browser_display");

            intentFilter.addAction(ON_MEDIATOR_DID_RESIZED);
            intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_DISMISSED);
            intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_FAILED);
            intentFilter.addAction(ON_MEDIATOR_RESPONSE_MESSAGE);

            intentFilter.addAction(ON_ADTOUCHED);
            intentFilter.addAction(ON_GESTURE_DETECTED);
            intentFilter.addAction(ON_AUTO_REDIRECT_BLOCKED);

            intentFilter.addAction(ON_VIDEO_AD_STARTED);
            intentFilter.addAction(ON_VIDEO_AD_COMPLETE);
		}
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both conditions are checked before any extras are read, so a rejected intent costs
		// nothing more.
		if (mediatorListener == null || !matchesBroadcastId(intent)) {
			return;
		}
		String action = intent.getAction();
		// Every extra is read whatever the action, with defaults when absent: reset_ad is true,
		// is_model false, width 320 and height 480. For example, a resize intent with no extras
		// reports 320 by 480. error_message also carries the text for resize failures and response
		// messages.
		String error_msg = intent.getStringExtra("error_message");
		boolean reset_ad = intent.getBooleanExtra("reset_ad", true);
		String mediator_type = intent.getStringExtra("mediator_type");
		boolean is_model = intent.getBooleanExtra("is_model", false);
		int width = intent.getIntExtra("width", 320);
		int height = intent.getIntExtra("height", 480);
        String blockedUrl = intent.getStringExtra("blocked_url");
		// The actions are tested in turn, and the first match calls its listener method; an action
		// that matches nothing is ignored.
		if (ON_MEDIATOR_DID_FAIL_TO_LOAD_AD.equals(action)) {
			mediatorListener.OnMediatorDidFailToLoadAd(error_msg, reset_ad);
		} else if (ON_MEDIATOR_DID_FINISH_LOADING_AD.equals(action)) {
			// Only the mediator type is forwarded; the second argument is always null from this
			// receiver.
			mediatorListener.OnMediatorDidFinishLoadingAd(mediator_type, null);
		} else if (ON_MEDIATOR_DID_DISPLAYED_AD.equals(action)) {
			mediatorListener.OnMediatorDidDisplayedAd(mediator_type);
		} else if (ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD.equals(action)) {
			mediatorListener.OnMediatorDidFailedToDisplayAd(error_msg, reset_ad);
		} else if ("on_mediator_will_present_full_screen_ad".equals(action)) {
			mediatorListener.OnMediatorWillPresentFullScreenAd(is_model);
		} else if (ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD.equals(action)) {
			mediatorListener.OnMediatorDidPresentFullScreenAd(is_model);
		} else if (ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD.equals(action)) {
			mediatorListener.OnMediatorWillDismissFullScreenAd(is_model);
		} else if (ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD.equals(action)) {
			mediatorListener.OnMediatorDidDismissFullScreenAd(is_model);
		} else if ("on_mediator_will_dismiss_interstitial_ad".equals(action)) {
			mediatorListener.OnMediatorWillDismissInterstitialAd();
		} else if (ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD.equals(action)) {
			mediatorListener.OnMediatorDidDismissInterstitialAd();
		} else if (ON_BROWSER_DISMISSED.equals(action)) {
			mediatorListener.OnBrowserDismissed();
		} else if ("on_browser_display".equals(action)) {
			mediatorListener.OnBrowserDisplay();
		} else if (ON_MEDIATOR_DID_RESIZED.equals(action)) {
			mediatorListener.OnMediatorDidResized(width, height);
		} else if (ON_MEDIATOR_RESIZED_AD_DISMISSED.equals(action)) {
			mediatorListener.OnMediatorResizedAdDismissed();
		} else if (ON_MEDIATOR_RESIZED_AD_FAILED.equals(action)) {
			mediatorListener.OnMediatorResizedAdFailed(error_msg);
		} else if (ON_MEDIATOR_RESPONSE_MESSAGE.equals(action)) {
			mediatorListener.OnMediatorResponseMessage(error_msg);
		} else if (ON_ADTOUCHED.equals(action)) {
			mediatorListener.onAdTouched();
		} else if (ON_GESTURE_DETECTED.equals(action)) {
			mediatorListener.onGestureDetected();
		} else if (ON_AUTO_REDIRECT_BLOCKED.equals(action)) {
			mediatorListener.onAutoRedirectBlocked(blockedUrl);
		}else if (ON_VIDEO_AD_STARTED.equals(action)) {
			mediatorListener.onVideoAdStarted();
		}else if (ON_VIDEO_AD_COMPLETE.equals(action)) {
			mediatorListener.onVideoAdComplete();
		}
	}
}
