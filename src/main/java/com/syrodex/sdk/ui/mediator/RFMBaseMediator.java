package com.syrodex.sdk.ui.mediator;

import android.graphics.Rect;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.util.RFMLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class RFMBaseMediator {
	
	
	/**
	 * Maps a creative type to a mediator class created by reflection. Keys are case sensitive
	 * ("MRAID" is not "mraid"). Each class needs a public no-argument constructor.
	 */
	private static HashMap<String,String> mediatorClassNames = new HashMap<String, String>();
	static
	{
		mediatorClassNames.put("rfm", "com.syrodex.sdk.ui.mediator.RFMApiMediator");
		mediatorClassNames.put("MRAID", "com.syrodex.sdk.ui.mediator.MRDApiMediator");
		mediatorClassNames.put("vast2", "com.syrodex.sdk.ui.mediator.VASTApiMediator");
		mediatorClassNames.put("native", "com.syrodex.sdk.ui.mediator.NativeApiMediator");
	}
	
	
	RFMMediatorListener mediatorListener;
	RFMAdHandler adHandler;
	boolean isReset;
	
	/**
	 * This function is to get an instance of <b>RFM Mediator</b> which handles 
	 * the specified type of creative 
	 * @param mediatorType Mediator Type. (can be rfm/MRAID/vast2/native)
	 * @return {@link RFMBaseMediator}
	 */
	static public RFMBaseMediator getMediator(String mediatorType)
	{
	    // A null type is treated as "rfm".
	    mediatorType = mediatorType==null ? "rfm" : mediatorType;	    
	    RFMBaseMediator mediator = null;	    
		// Any reflective failure is logged and caught, including a class that is not an
		// RFMBaseMediator. The finally block then substitutes RFMRichMediaApiMediator, so this
		// method never returns null.
		try
		{
		    String className = mediatorClassNames.get(mediatorType);		    
			if(RFMLog.canLogVerbose()){ 
				Map<String, String> loginput = new WeakHashMap<String, String>();
				loginput.put("adapter", className) ;
				loginput.put("mediator", mediatorType );
				loginput.put("type", "ad load");
				RFMLog.formatLog("RFMBaseMediator", "adRequestStatus", loginput, 5);
			}
			// An unknown or empty type falls back to the "rfm" class name, so a lookup miss still
			// creates a mediator.
			if (className==null || className.length()==0) {
				className=mediatorClassNames.get("rfm");
			}			
				 Class<?> loClass = Class.forName(className);
				 if(loClass != null) {
				     Constructor<?> loadCrtMediator = loClass.getConstructor();
				     mediator = (RFMBaseMediator) loadCrtMediator.newInstance();
				 }
		}
		catch(Exception e)
		{
			if(RFMLog.canLogErr()){
				Map<String, String> loginput = new WeakHashMap<String, String>();
				loginput.put("error", e.toString()) ;
				loginput.put("desc", "Could not create adapter of type " + mediatorType );				
				loginput.put("type", "ad load error");
				RFMLog.formatLog("RFMBaseMediator", "error", loginput, 1);
			}
		}
		finally
		{
		    // fall back to the default mediator when none could be created
		    if (mediator == null) {
		        mediator = new RFMApiMediator();
			} 
		}
		return mediator;
	}
	
	
	/**
	 * Returns the live map, not a copy. Entries put by a caller change which class getMediator
	 * creates.
	 */
	public static HashMap<String, String> getMediatorhashmap() {
		return mediatorClassNames;
	}

	/**
	 * Callbacks a mediator sends to its owner. Mediators here null-check the listener before each
	 * call, because resetMediator clears it.
	 */
	public interface RFMMediatorListener
	{
		/**
		 * nativeAd is the RFMNativeAdResponse for native loads and null for custom mediation.
		 */
		public void OnMediatorDidFinishLoadingAd(final String mediationData,final Object nativeAd);
		public void OnMediatorDidFailToLoadAd(final String errorMessage,final boolean isReset);
		public void OnMediatorDidPresentFullScreenAd(final boolean animated);
		public void OnMediatorWillPresentFullScreenAd(final boolean animated);
		public void OnMediatorDidDismissFullScreenAd(final boolean animated);
		public void OnMediatorWillDismissFullScreenAd(final boolean animated);
		public void OnMediatorResizedAdFailed(final String errorMessage);
		public void OnMediatorDidResized(final int widthInDp, final int heightInDp);
		public void OnMediatorResizedAdDismissed();
		public void onAdTouched();
		public void onGestureDetected();
        public void onAutoRedirectBlocked(final String description);
        public void OnMediatorResponseMessage(final String jsonMessage);
        public void OnMediatorDidDisplayedAd(final String mediatorType);
        public void OnMediatorDidFailedToDisplayAd(String errmsg, boolean isReset);
        public void OnBrowserDisplay();
        public void OnBrowserDismissed();
        public void OnMediatorDidDismissInterstitialAd();
        public void OnMediatorWillDismissInterstitialAd();
        public void onVideoAdStarted();

		public void onVideoAdComplete();

	}
	
	
	/**
	 * This function loads the specified ad using the <b>AdResponse</b> passed to it.  
	 * @param response {@link AdResponse}
	 */
	public abstract void loadAd(final AdResponse response);
	
	public abstract void loadAdWithParams(String str);
	
	/**
	 * This function resets the Mediator's View. This function should be called to clean 
	 * up the resources being utilized by the Mediator View 
	 */
	public abstract void resetMediatorAdView();
	
	/**
	 * This function displays the Creative which has been defined previously with 
	 * call to loadAd() function.
	 * @return true if creative is set. otherwise false
	 */
	public abstract boolean displayCreative();
	
	
	/**
	 * This function is a callback provided to notify current active RFMMediator about a change 
	 * in RFMActivity's visible screen area due to Activity change position/orientation. 
	 * 
	 * @param validRect Valid rectangle in case the RFMMediator is currently attached to an 
	 * 					RFMActivity
	 */
	public void activityAdPositionChanged(Rect validRect){};  
	
	/**
	 * This function returns a RFMMediatorListener which contains listener call backs 
	 * which are triggered in other components to notify a call back event on RFMMediator  
	 * @return {@link RFMMediatorListener}
	 */
	public RFMMediatorListener getMediatorListener() {
		return mediatorListener;
	}

	/**
	 * This function sets a RFMMediatorListener which contains listener call backs 
	 * which are triggered in other components to notify a call back event on RFMMediator  
	 * @param mediatorListener {@link RFMMediatorListener}
	 */
	public void setMediatorListener(RFMMediatorListener mediatorListener) {
		this.mediatorListener = mediatorListener;
	}

	/**
	 * This function returns a RFMAdHandler which holds an instance of RFMAdView and 
	 * other utility functions required to link the RFMMediator to RFMAdView   
	 * @return {@link RFMAdHandler}
	 */
	public RFMAdHandler getRfmAdHandler() {
		return adHandler;
	}

	/**
	 * This function sets a RFMAdHandler which holds an instance of RFMAdView and 
	 * other utility functions required to link the RFMMediator to RFMAdView   
	 * @param adHandler {@link RFMAdHandler}
	 */
	public void setRfmAdHandler(RFMAdHandler adHandler) {
		this.adHandler = adHandler;
	}

	/**
	 * This function resets the Mediator. once this method is called it is required to 
	 * call setMediatorListener() and setRfmAdHandler() to use RFMMediator again
	 */
	public void resetMediator() {
		this.mediatorListener = null;
		this.adHandler = null;
		
		// RFMCustomMediator checks this flag to drop adapter results that arrive after a reset and
		// to avoid resetting twice.
		this.isReset = true;
	}

	/**
	 * This function initializes the Mediator with specified RFMMediatorListener and RFMAdHandler
	 * @param mediatorListener {@link RFMMediatorListener}
	 * @param adHandler {@link RFMAdHandler}
	 */
	public void init(RFMMediatorListener mediatorListener,
			RFMAdHandler adHandler) {
		this.setMediatorListener(mediatorListener);
		this.setRfmAdHandler(adHandler);
		// Clearing the flag lets a reused mediator report results again.
		this.isReset = false;
	}
	
	/**
	 * This function returns true if the creative to be displayed is <b>Full-Screen Interstitial</b>, otherwise false.
	 * @return true if the creative to be displayed is <b>Full-Screen Interstitial</b>, otherwise false.
	 */
	protected boolean isFullScreenInterstitial()
	{
		// Needs a non-null adHandler, so call it only between init and resetMediator.
		return (adHandler.getAdStateRO().isAdInterstitial() && adHandler.isInterstitialFullScreen());
	}
	
}
