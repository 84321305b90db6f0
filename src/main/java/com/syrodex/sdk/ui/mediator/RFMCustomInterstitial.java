package com.syrodex.sdk.ui.mediator;

import android.content.Context;

import java.util.Map;

/**
 * Contract for interstitial adapters created by class name through a public no-argument
 * constructor. paramsMap gets no width or height.
 */
public interface RFMCustomInterstitial {

    
    public static final String PARAM_EXT = "ext";
    
    public void requestAd(Context context, Map<String,String> paramsMap, RFMCustomInterstitialListener listener);
    
    public boolean display();
    
    /**
     * This method is called when RFM SDK wants to reset Interstitial Ad. 
     */
    public void reset();
    
}
