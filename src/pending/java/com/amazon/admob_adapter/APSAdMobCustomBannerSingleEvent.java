/*
 * AdMob banner custom event for APS that parses app, slot and pricePoint from the JSON server
 * parameter and registers the APS app once through a shared static flag. It then hands off to the
 * parent banner event, passing the price as the server parameter and a banner bundle built from
 * the slot and the ad size. Video completion is delegated to VideoListenerDefaults.
 */
package com.amazon.admob_adapter;

import video.VideoAd;

import listeners.VideoListenerDefaults;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner custom event that reads the APS app id, slot and price point from the
 * AdMob server parameter and passes a banner request bundle on to the parent event.
 */

public class APSAdMobCustomBannerSingleEvent extends APSAdMobCustomBannerEvent {

	@Override
	public void onVideoCompleted(VideoAd videoAd) {
		VideoListenerDefaults.onVideoCompleted(this, videoAd);
	}
	
	@Override
	public void requestBannerAd(final Context context, final CustomEventBannerListener listener, 
			String serverParameter, final AdSize size, final MediationAdRequest mediationAdRequest,
			final Bundle customEventExtra) {

        String app;
        String slot;
        String price;
        // Bad JSON or any missing key fails the load through the listener with code 3 and returns
        // before registration.
        try {
            JSONObject jsonObject = new JSONObject(serverParameter);
            app = jsonObject.getString("app");
            slot =  jsonObject.getString("slot");
            price =  jsonObject.getString("pricePoint");
        } catch (JSONException e) {
            listener.onAdFailedToLoad(new AdError(3,
                    "Failed to parse server params", "com.amazon.device.ads"));
            return;
        }



        // Because the flag is shared, registration happens at most once across instances, and a
        // later request with a different app id does not register again.
        if (!APSAdMobAdapterUtils.isInitialized) {
            APSAdMobAdapterUtils.isInitialized = true;
            AdRegistration.getInstance(app, context);
        }
			
		// Call Super
		super.requestBannerAd(context, listener, price, size, mediationAdRequest, 
			DTBAdUtil.createAdMobBannerRequestBundle(slot, size.getWidth(), size.getHeight()));
	}
}
