package com.syrodex.sdk.ui.mediator;

import android.content.Context;

import java.util.Map;

/**
 * Contract for banner adapters created by class name. An implementation needs a public no-argument
 * constructor.
 */
public interface RFMCustomBanner {

    /**
     * Value is a Float string such as "320.0". A missing size becomes the screen width divided by
     * density.
     */
    public static final String PARAM_WIDTH = "width";
    
    public static final String PARAM_HEIGHT = "height";
    
    public static final String PARAM_EXT = "ext";
    
    public void requestAd(Context context, Map<String,String> paramsMap, RFMCustomBannerListener listener);
    
    public boolean display();
    
    /**
     * This method is called when RFM SDK wants to reset Custom Banner. 
     */
    public void reset();
    
}
