/*
 * Loads third-party banner or interstitial ads by instantiating the adapter class named in the
 * response's mediation partner info and bridging its callbacks to the mediator listener. loadAd
 * stores the response and calls loadCustomAdapter, which creates the class by reflection and
 * checks it against the interface that matches the ad handler's interstitial state. It then resets
 * any earlier adapter of that kind and calls requestBannerAd or requestInterstitialAd. Adapter
 * load results pass through notifyAdResult, which drops them once resetMediatorAdView has set
 * isReset. displayCreative shows whichever adapter is stored, preferring the banner.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.DisplayMetrics;
import android.view.View;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.MediationPartnerInfo;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.util.RFMLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RFMCustomMediator extends RFMBaseMediator {

	private RFMCustomBanner customBanner;
	private RFMCustomBannerListener bannerListener;
	private RFMCustomInterstitial customInterstitial;
	private RFMCustomInterstitialListener interstitialListener;
	
	private AdResponse adResponse;
	/**
	 * Holds the constructor from the latest reflective lookup; each load replaces it.
	 */
	Constructor<?> adapterConstructor;

    @Override
    public void init(RFMMediatorListener aListener, RFMAdHandler aHandler) {
        super.init(aListener, aHandler);
    }
	
	@Override
	public void loadAd(AdResponse response) {
		// A null response is ignored without any callback to the listener.
		if(response != null)
		{
			adResponse = response;
			boolean isValid = false;
			
			try {
				isValid = loadCustomAdapter();
			} catch (Exception e) {
				if(RFMLog.canLogVerbose()){ 
					e.printStackTrace(); 
				}
			}
			
			// Reached when loadCustomAdapter threw or returned false, for example when the adapter
			// class cannot be loaded or constructed.
			if(!isValid)
			{
				notifyAdResult("Failed to load ad", false);
			}
		}
	}

	@Override
	public void loadAdWithParams(String str) {
		
	}

	@Override
	public void resetMediatorAdView() {
		if(RFMLog.canLogVerbose())
		{
			RFMLog.v("RFMCustomMediator", "adRequestStatus", "Reset custom mediator");
		}
		// isReset makes a repeated call a no-op; resetMediator sets it, which also mutes later
		// adapter results in notifyAdResult.
		if(!this.isReset)
		{
			if(customBanner != null)
			{
				customBanner.reset();
			}
			
			if(customInterstitial != null)
			{
				customInterstitial.reset();
			}
			
			resetMediator();
		}
	}

	@Override
	public boolean displayCreative() {
		boolean isCreativeAvailable = false;
		// A banner takes precedence if both adapters are held; the reported type is "rfm" either
		// way and the adapters' own display results are ignored.
		if(customBanner != null)
		{
			isCreativeAvailable = true;
			customBanner.display();
			if(mediatorListener != null)
			{
				mediatorListener.OnMediatorDidDisplayedAd("rfm");
			}
		}
		else if(customInterstitial != null)
		{
			isCreativeAvailable = true;
			customInterstitial.display();
			if(mediatorListener != null)
			{
				mediatorListener.OnMediatorDidDisplayedAd("rfm");
			}
		}
		
		return isCreativeAvailable;
	}

	@Override
	public void resetMediator() {
		super.resetMediator();
	}
	
	/**
	 * Returns true once partner info is present, even when the adapter fails the interface check
	 * or the request throws, since those paths send their own failure; returns false when the
	 * class or its no-argument constructor cannot be used.
	 */
	protected boolean loadCustomAdapter()
	{
		boolean isValid = false;
		MediationPartnerInfo partnerInfo = null;
		if(adResponse != null)
		{
			partnerInfo = adResponse.getMediationPartnerInfo();
		}
		

		if(partnerInfo != null)
		{			
			String adapterName = partnerInfo.getAdapterClassname();

			Object loadCrtMediator;
			try 
			{
			     Class<?> loClass = Class.forName(adapterName);
			     if(loClass == null) {
			         return isValid;
			     }
				 adapterConstructor = loClass.getConstructor();
			     loadCrtMediator = adapterConstructor.newInstance();
			} 
			catch (Exception e1)		{ 
				if(RFMLog.canLogVerbose()){ 				
					Map<String, String> errorMap = new WeakHashMap<String, String>(2);
					errorMap.put("desc", ("Failed to find mediator "+adapterName+" within SDK "));
					errorMap.put("type", "error");
					RFMLog.formatLog("RFMCustomMediator", "adRequestStatus", errorMap, 5);
					e1.printStackTrace();
				}	
				return isValid;
			}

			
			if(RFMLog.canLogVerbose()){
				Map<String, String> errorMap = new WeakHashMap<String, String>(2);
				errorMap.put("desc", ( "Loading Ad with Custom Mediator "+adapterName));
				errorMap.put("type", (  "ad load"));
				RFMLog.formatLog("RFMCustomMediator", "adRequestStatus", errorMap, 5);
			}
			
			try 
			{				
				// The handler's ad state decides between the interstitial and banner interfaces,
				// so adHandler must be set; an exception here lands in the catch below.
				if(adHandler.getAdStateRO().isAdInterstitial())
				{
					if(loadCrtMediator instanceof RFMCustomInterstitial)
					{
						if(customInterstitial != null)
						{
							// The earlier interstitial adapter is reset before its reference is
							// replaced.
							customInterstitial.reset();
						}
						customInterstitial = (RFMCustomInterstitial)loadCrtMediator;
						requestInterstitialAd(partnerInfo);
					}
					else 
					{
						notifyAdResult("Failed to load custom interstitial, Adapter class does not implement RFMCustomInterstitial", false);
					}
				}
				else
				{
					if(loadCrtMediator instanceof RFMCustomBanner)
					{
						if(customBanner != null)
						{
							customBanner.reset();
						}
						customBanner = (RFMCustomBanner)loadCrtMediator;
						requestBannerAd(partnerInfo);
					}
					else 
					{
						notifyAdResult("Failed to load custom mediation, Adapter class does not implement RFMCustomBanner", false);
					}
				}
			} catch (Exception e2) {
				if(RFMLog.canLogVerbose()){ e2.printStackTrace(); }
				notifyAdResult("Failed to load custom mediation", false);
			}
			isValid = true;
		}
		else
		{
			if(RFMLog.canLogDebug()){ RFMLog.d("RFMCustomMediator", "adRequestStatus", "Failed to load custom mediations, insufficient data"); }
			notifyAdResult("Failed to load custom mediations, insufficient data", false);
		}
		return isValid;
	}
	
	protected void requestBannerAd(MediationPartnerInfo partnerInfo) {
		if(partnerInfo != null && customBanner != null)
		{
			if(bannerListener != null)
			{
				bannerListener = null;
			}
			bannerListener = new RFMCustomBannerListener() {
				
				@Override
				public void onAdLoaded(View view) {
					try {
						
						// A banner that loads while the view is already in BANNER_DISP state is
						// reported as failed and reset instead of replacing the shown ad.
						if(!adHandler.getAdStateRO().getCurrentState().name().equalsIgnoreCase(AdState.AdViewState.BANNER_DISP.name()))
						{
							if(view != null && view.getParent() == null){
								// only hand over a view that is not attached to any container yet
								if ( adHandler.getLoadCreativeListener() != null ) {
									adHandler.getLoadCreativeListener().onCreativeLoaded(view);
								}
							}
							if(customBanner != null)
							{
								notifyAdResult(customBanner.getClass().getName(), true);
							}
							else
							{
								notifyAdResult("custom banner", true);
							}
						}
						else
						{
							if(RFMLog.canLogVerbose())
							{
								Map<String, String> errorMap = new HashMap<String, String>();
								errorMap.put("desc", "Invalid State: Sucessfully fetched ad, Ad will not be loaded as RFMAdview is in display state");
								errorMap.put("mediationtype", customBanner.getClass().getName());
								errorMap.put("type", "adload");
								RFMLog.formatLog("RFMCustomMediator", "adRequestStatus", errorMap, 3);
							}
							
							if(customBanner != null)
							{
								notifyAdResult(customBanner.getClass().getName(), false);
								customBanner.reset();
							}
							else
							{
								notifyAdResult("custom banner", false);
							}
						}
						
						
					} catch (Exception e) {
						// An exception while handing over the view still reports success to the
						// listener.
						if(RFMLog.canLogVerbose()){ 
							e.printStackTrace(); 
						}
						if(customBanner != null)
						{
							notifyAdResult(customBanner.getClass().getName(), true);
						}
						else
						{
							notifyAdResult("custom banner", true);
						}
					}
					
				}
				
				@Override
				public void onAdFailed(String error) {
					if(customBanner != null)
					{
						notifyAdResult(customBanner.getClass().getName(), false);
						customBanner.reset();
					}
					else
					{
						notifyAdResult("custom banner", false);
					}
				}
				@Override
				public void onAdClicked() {
					if(mediatorListener != null)
					{
						mediatorListener.onAdTouched();
					}
				}

				@Override
				public void onAdExpanded() {
					if(mediatorListener != null)
					{
						// Adapter expansion and collapse are reported as full-screen present and
						// dismiss.
						mediatorListener.OnMediatorDidPresentFullScreenAd(true);
					}
					
				}
				@Override
				public void onAdCollapsed() {
					if(mediatorListener != null)
					{
						mediatorListener.OnMediatorDidDismissFullScreenAd(true);
					}
					
				}
			};
			// Sizes here are in dp: pixel metrics are divided by density. Example: width 0 on a
			// 1080-pixel-wide screen at density 3.0 becomes 360.0, passed as the string "360.0".
			float width = adHandler.getAdRequest().getRFMAdWidth();
			float height = adHandler.getAdRequest().getRFMAdHeight();
			float density = adHandler.getDensity();
			Map<String, String> paramsMap = partnerInfo.getAdParams();
			
			// pass width and height attributes to the adapter, falling back to the screen size
			try
			{
			    DisplayMetrics displayMetrics = CreativeViewUtils.getDisplayMetrics(adHandler.getContext());
			    if (width <= 0) {		    
	                width = displayMetrics.widthPixels / density;
			    }
			    if (height <= 0) {     
                    height = displayMetrics.heightPixels / density;
                }
			}catch (Exception e) {
			    if(RFMLog.canLogVerbose()){ e.printStackTrace(); }
            }
			
			try
			{	
				// When the partner supplies a params map it is written into directly, so width and
				// height overwrite any keys with the same names.
				if(paramsMap == null)
				{
					paramsMap = new HashMap<String, String>();
				}
				paramsMap.put(RFMCustomBanner.PARAM_WIDTH, Float.toString(width));
				paramsMap.put(RFMCustomBanner.PARAM_HEIGHT, Float.toString(height));				
			}catch (Exception e) {
			    if(RFMLog.canLogVerbose()){ e.printStackTrace(); }
            }
			
			
			customBanner.requestAd(adHandler.getContext(), paramsMap, bannerListener);
		}
	}
	
	protected void requestInterstitialAd(MediationPartnerInfo partnerInfo) {

		if(partnerInfo != null && customInterstitial != null)
		{			
			if(interstitialListener != null)
			{
				interstitialListener = null;
			}
			interstitialListener = new RFMCustomInterstitialListener() {

				@Override
				public void onAdLoaded() {
					if(customInterstitial != null)
					{
						notifyAdResult(customInterstitial.getClass().getName(), true);
					}
					else
					{
						notifyAdResult("custom mediation", true);
					}
				}

				@Override
				public void onAdDisplayed() {
					if(mediatorListener != null)
					{
						if(customInterstitial != null)
						{
							mediatorListener.OnMediatorDidDisplayedAd(customInterstitial.getClass().getName());
						}
						else
						{
							mediatorListener.OnMediatorDidDisplayedAd("custom mediation");
						}
							
					}
					
				}
				@Override
				public void onAdFailed(String error) {
					if(customInterstitial != null)
					{
						notifyAdResult(customInterstitial.getClass().getName(), false);
						customInterstitial.reset();
					}
					else
					{
						notifyAdResult("custom mediation", false);
					}
					
				}
				@Override
				public void onAdClicked() {
					if(mediatorListener != null)
					{
						mediatorListener.onAdTouched();
					}
				}

				@Override
				public void onAdClosed() {
					if(mediatorListener != null)
					{
						// Closing an interstitial is reported only as an interstitial dismissal,
						// with no load result.
						mediatorListener.OnMediatorDidDismissInterstitialAd();
					}
					
				}
			};	
			// Unlike banners, the interstitial request gets the partner params unchanged, with no
			// size entries added.
			customInterstitial.requestAd(adHandler.getContext(), partnerInfo.getAdParams(), interstitialListener);
		}
	
	}

	/**
	 * Success sends mediationType as the first argument with a null native object; failure sends
	 * mediationType as the error message with isReset true. Both are dropped after a reset.
	 */
	protected void notifyAdResult(String mediationType, boolean isSuccess) {
		if(!this.isReset)
		{
			if(isSuccess)
			{
				if(mediatorListener != null)
				{
					mediatorListener.OnMediatorDidFinishLoadingAd(mediationType, null);
				}
			}
			else
			{	
				if(mediatorListener != null)
				{
					mediatorListener.OnMediatorDidFailToLoadAd(mediationType, true);
				}
			}
		}
	}
}
