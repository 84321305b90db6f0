/*
 * Receives AdColony SDK interstitial and reward callbacks and forwards each one to the adapter
 * listener given at construction, logging instead when that listener is null. A filled request
 * stores the ad in the adapter's interstitialAd field before reporting success, and expiry clears
 * that field again, so the field follows the latest ad this listener was told about. The Context
 * is held only weakly, and every use checks that it is still there. When the ad closes with no
 * listener, an application-wide broadcast carrying the GUID is sent instead.
 */
package com.admarvel.android.admarveladcolonyadapter;

import android.content.Context;
import android.content.Intent;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.interfaces.AdMarvelInterstitialAdapterListener;
import com.admarvel.android.ads.internal.util.Logging;

import java.lang.ref.WeakReference;

public class InternalAdColonyInterstitialListener extends AdColonyInterstitialListener implements AdColonyRewardListener
{
	private final AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener;
	Boolean fullscreenCloseInitiated = false;
	private final AdMarvelAd adMarvelAd;
	private AdMarvelAdColonyAdapter mAdcolonyAdapter = null;
	/**
	 * Held weakly so this listener does not keep the caller's Context reachable; get() may return
	 * null once it is collected.
	 */
	private WeakReference<Context> contextWeakRef;
	
	/**
	 * Read only in onClosed, which puts it in the fallback broadcast as the WEBVIEW_GUID extra.
	 */
	private String WEBVIEW_GUID;


	public InternalAdColonyInterstitialListener(final AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener, 
			final AdMarvelAd adMarvelAd, Context context, String guid, AdMarvelAdColonyAdapter adcolonyAdapter)
	{
		this.adMarvelInterstitialAdapterListener = adMarvelInterstitialAdapterListener;
		this.adMarvelAd = adMarvelAd;
		contextWeakRef = new WeakReference<Context>(context);
		WEBVIEW_GUID = guid;
		mAdcolonyAdapter = adcolonyAdapter;
	}

	@Override
	public void onClicked(AdColonyInterstitial ad)
	{
		if (adMarvelInterstitialAdapterListener != null) {
			adMarvelInterstitialAdapterListener.onClickInterstitialAd("");
			Logging.log("Adcolony adapter : onClicked");
		} else {
			Logging.log("Adcolony adapter : onClicked .. No listener Found");
		}
	}

	@Override
	public void onClosed(AdColonyInterstitial admarvel) {
		if (adMarvelInterstitialAdapterListener != null) {
			adMarvelInterstitialAdapterListener
					.onCloseInterstitialAd();
			Logging.log("AdColony : onClosed - onCloseInterstitialAd");
		} else {
			Logging.log("AdColony : onClosed - no listener found");

			// Without a listener, the close is signalled by a broadcast with action
			// com.admarvel.adreceiver.STATE, sent from the application context; if the Context has
			// been collected, nothing is sent and only the log line runs.
			if (contextWeakRef != null && contextWeakRef.get() != null) {
				Intent adbroadcastIntent = new Intent();
				adbroadcastIntent.setAction("com.admarvel.adreceiver.STATE");
				adbroadcastIntent.putExtra("WEBVIEW_GUID", WEBVIEW_GUID);

				contextWeakRef.get().getApplicationContext()
						.sendBroadcast(adbroadcastIntent);

			}
		}
	}


	@Override
	public void onExpiring(AdColonyInterstitial ad) {
		// Indicates that an AdColonyInterstitial ad has expired.
		if (mAdcolonyAdapter != null) {
			Logging.log("AdColony : onExpiring - interstitial ad expired");
			// Dropping the adapter's reference means the expired ad is not kept there; the next
			// filled request sets the field again.
			mAdcolonyAdapter.interstitialAd = null;
		}
	}

	
	@Override
	public void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType) {
		
	}
	
	@Override
	public void onLeftApplication(AdColonyInterstitial admarvel) {
		Logging.log("Adcolony adapter - onLeftApplication");
		// The "open" pixel fires only while both the ad and a live Context exist; otherwise
		// leaving the app is only logged.
		if (adMarvelAd != null && contextWeakRef != null
				&& contextWeakRef.get() != null) {
			adMarvelAd.firePixelOfCustomAdEvents("open", contextWeakRef.get(),
					null);
		}
		

	}

	@Override
	public void onOpened(AdColonyInterstitial admarvel)
	{
		if (adMarvelInterstitialAdapterListener != null) {
			Logging.log("AdColony : onOpened ");
			adMarvelInterstitialAdapterListener.onInterstitialDisplayed();
		} else {
			Logging.log("AdColony : onOpened - no listener found ");
		}
	}
	
	
	@Override
	public void onRequestFilled(AdColonyInterstitial ad) {

		// A null ad is reported as a failure with code 205, the same code that onRequestNotFilled
		// uses.
		if (ad == null) {
			if (adMarvelInterstitialAdapterListener != null) {
				adMarvelInterstitialAdapterListener
						.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADCOLONY,adMarvelAd.getAppId(),
								205,
								AdMarvelUtils
										.getErrorReason(205),adMarvelAd);
				Logging.log("AdColony : null ad recieved - onFailedToReceiveInterstitialAd");
			} else {
				Logging.log("AdColony : null ad recieved - no listener found");
			}
		} else {
			// successfully received ad
			
			if (mAdcolonyAdapter != null) {
				// Set before the listener is notified, so the adapter already holds the ad when
				// onReceiveInterstitialAd runs.
				mAdcolonyAdapter.interstitialAd = ad;
			}
			
			if (adMarvelInterstitialAdapterListener != null && adMarvelAd != null) {
				adMarvelInterstitialAdapterListener
						.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADCOLONY, adMarvelAd.getAppId(), adMarvelAd);
				Logging.log("AdColony : onRequestFilled");
			} else {
				Logging.log("AdColony : onRequestFilled No listener found");
			}
		}
	}

	@Override
	public void onRequestNotFilled(AdColonyZone admarvelZone)
	{
		// An unfilled zone is reported only when both the listener and the ad are present, because
		// the ad supplies the app id.
		if (adMarvelInterstitialAdapterListener != null && adMarvelAd !=null) {
			adMarvelInterstitialAdapterListener
			.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADCOLONY,adMarvelAd.getAppId(),
					205,
					AdMarvelUtils.getErrorReason(205),adMarvelAd);
			Logging.log("AdColony : onRequestNotFilled - onFailedToReceiveInterstitialAd ");

		} else
		{
			Logging.log("AdColony : onRequestNotFilled - no listener found ");
		}
		
	}
	
	@Override
	public void onReward(AdColonyReward reward) {
		// Nothing is forwarded when either the listener or the reward is null; otherwise onReward
		// always receives the "complete" label.
		if (adMarvelInterstitialAdapterListener != null && reward != null) {
			Logging.log("Adcolony adapter : onReward - " + reward.b());
			if (reward.b()){
				Logging.log(" AdColony reward - " + reward.a());
			}
			adMarvelInterstitialAdapterListener.onReward(reward.b(), AdMarvelUtils.SDKAdNetwork.ADCOLONY,"complete");
		}
	}

}
