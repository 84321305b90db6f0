package com.syrodex.sdk.ui.mediator;

import android.view.View;

public interface RFMCustomBannerListener {
    
    /**
     * The view is handed on only if it has no parent. While a banner is displayed, the load is
     * reported as failed instead.
     */
    public void onAdLoaded(View view);
    
    /**
     * Callback used by adapter to notify RFM SDK that fetching ad failed
     */
    public void onAdFailed(String errorMsg);
    
    
    /**
     * Callback used by adapter to notify RFM SDK that Ad clicked
     */
    public void onAdClicked();
    
    
    /**
     * Callback used by adapter to notify RFM SDK that Ad has expanded
     */
    public void onAdExpanded();
    
    
    /**
     * Callback used by adapter to notify RFM SDK that Ad has collapsed
     */
    public void onAdCollapsed();
}
