package com.syrodex.sdk.ui.mediator;

/**
 * onAdFailed also resets the adapter. Results arriving after the mediator is reset are ignored.
 */
public interface RFMCustomInterstitialListener {

    public void onAdLoaded();
    
    public void onAdDisplayed();
    /**
     * Callback used by adapter to notify RFM SDK that fetching ad failed
     */
    public void onAdFailed(String errorMsg);
    
    
    /**
     * Callback used by adapter to notify RFM SDK that Ad clicked
     */
    public void onAdClicked();
    
    
    /**
     * Callback used by adapter to notify RFM SDK that Ad has Closed
     */
    public void onAdClosed();
}
