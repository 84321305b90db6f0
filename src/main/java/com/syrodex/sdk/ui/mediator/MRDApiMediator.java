/*
 * Mediates MRAID ads. For a full-screen interstitial, loading only reports completion, and
 * displaying launches RFMActivity with the creative HTML and ids as intent extras. For banners,
 * loading registers a broadcast receiver under a fresh id and builds an inline
 * MraidImplementation, which starts loading the creative at once. The id is stored on the ad
 * handler before the implementation copies it, so events the implementation broadcasts reach the
 * receiver tied to the mediator listener. The isReset flag from the base class blocks both loading
 * and resetting once it is set.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.sdk.RFMBroadcastReceiver;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.util.List;

public class MRDApiMediator extends RFMBaseMediator {

	private MRDCreativeView creativeView;
	private MraidImplementation mraidImplementation;
	
    @Override
    public void init(RFMMediatorListener mediatorListener, RFMAdHandler adHandler) {
    	super.init(mediatorListener, adHandler);
	}

    private RFMBroadcastReceiver broadcastReceiver;

    private AdResponse adResponse;
	@Override
	public void loadAd(AdResponse adResponse) {
		// Nothing happens once the mediator has been reset.
		if(isReset == false) {
			try {
                // Kept so that displayCreative can later launch the full-screen activity with this
                // same response.
                this.adResponse = adResponse;
                //interstitials are shown later in an activity, banners are loaded inline
                if (isFullScreenInterstitial()) {
                    if (mediatorListener!=null) {
                        mediatorListener.OnMediatorDidFinishLoadingAd("MRAID", null);
                    }
                } else {
                    // Order matters: registerBroadcastReceiver sets the new broadcast id on the
                    // handler, and createMraidImplementation then reads that id into its bundle.
                    if (mraidImplementation!=null) {
                        mraidImplementation.destroy();
                    }
                    registerBroadcastReceiver();
                    createMraidImplementation();

                }
			} catch (Exception e) {
				if (RFMLog.canLogErr()) {
					RFMLog.e("MRDApiMediator", "adload","Failed to load MRAID Ad, " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Each call to loadAd replaces adResponse and, for banners, the stored receiver and
     * implementation, so the fields only keep those of the last response.
     */
    public void loadAds(List<AdResponse> adResponses) {
        if (adResponses!=null) {
            for (AdResponse response :adResponses) {
                loadAd(response);
            }
        }
    }

    @Override
    public void loadAdWithParams(String params) {
    }

    @Override
    public void resetMediatorAdView() {
    	if (RFMLog.canLogVerbose()) {
			RFMLog.v("MRDApiMediator", "mraidreset", "Reset MRDCreative");
		}
    	try {
        	if( isReset == false ) {
                // The implementation is destroyed before the receiver is unregistered, so
                // broadcasts sent during destroy can still be delivered.
                if (mraidImplementation!=null) {
                    mraidImplementation.destroy();
                    mraidImplementation = null;
                    if (adHandler!=null) {
                    }
                }

                if (broadcastReceiver!=null) {
                    broadcastReceiver.unregister(broadcastReceiver);
                    broadcastReceiver = null;
                }
        		creativeView = null;
                resetMediator();
        	}
    	}catch(Exception ex) {
    		if(RFMLog.canLogVerbose()){
    			ex.printStackTrace();
    		}
    	}
    }

	@Override
	public void activityAdPositionChanged(Rect percentVisible) {
		
	}
	
	/**
     * Launches Activity with Ad creative
     */
    private void launchFullScreenActivity() {
        Intent adIntent = new Intent(adHandler.getContext(), RFMActivity.class);
        adIntent.putExtra("creativeType", "MRAID");
        // These extra keys match the ones MraidImplementation.readBundle reads; width and height
        // are not included here.
        adIntent.putExtra("html", adResponse.getCreativeCode().toString());
        adIntent.putExtra("broadcastid", adHandler.getBroadcastId());
        adIntent.putExtra("adissuebroadcastid", adHandler.getAdIssueReporterBroadcastId());
        adIntent.putExtra("requrl", adHandler.getCurrentRequestServerUrl());
        adIntent.putExtra("adkey", adHandler.hashCode());
        // Needed because the handler's context may not be an Activity, and Android requires this
        // flag to start an activity from a non-Activity context.
        adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adHandler.getContext().startActivity(adIntent);
    }
    
    /**
     * The view is handed to the load-creative listener before load() is called, so the host
     * receives it before its content starts loading. The implementation is built as
     * non-interstitial.
     */
    private void createMraidImplementation() {
    	Bundle bundle = new Bundle();
		bundle.putString("html", this.adResponse.getCreativeCode().toString());
		bundle.putLong("broadcastid", adHandler.getBroadcastId());
		bundle.putLong("adissuebroadcastid", adHandler.getAdIssueReporterBroadcastId());
		bundle.putString("requrl", adHandler.getCurrentRequestServerUrl());
		bundle.putInt("adkey", adHandler.hashCode());
		// The requested width and height are truncated to ints by the cast.
		bundle.putInt("width",(int)adHandler.getAdRequest().getRFMAdWidth());
		bundle.putInt("height",(int)adHandler.getAdRequest().getRFMAdHeight());
		mraidImplementation = new MraidImplementation(adHandler.getContext(), adHandler.getAdStateRO(), adHandler.getRFMAdForensicsTouchGesture(), false, bundle);
    	creativeView = (MRDCreativeView)mraidImplementation.createAdView();
    	if(adHandler.getLoadCreativeListener() != null)
    	{
    		adHandler.getLoadCreativeListener().onCreativeLoaded(creativeView);  
    	}
    	mraidImplementation.load();
    }

    private void registerBroadcastReceiver() {
        // A fresh id is made on every registration; interstitials register here again at display
        // time, after load.
        long broadCastId = RFMUtils.createID();
        adHandler.setBroadcastId(broadCastId);
        if (broadcastReceiver!=null) {
            broadcastReceiver.unregister(broadcastReceiver);
        }
        broadcastReceiver = new RFMBroadcastReceiver(mediatorListener, broadCastId);
        broadcastReceiver.register(broadcastReceiver, adHandler.getContext());
    }

	@Override
	public boolean displayCreative() {
		// For an interstitial, true means only that the activity was launched; the display itself
		// is confirmed later by the implementation's broadcast.
		boolean bSuccess = true;
        if (isFullScreenInterstitial()) {
            registerBroadcastReceiver();
            launchFullScreenActivity();
        } else if(mraidImplementation != null) {
        	mraidImplementation.show();
        	if (mediatorListener!=null) {
        		mediatorListener.OnMediatorDidDisplayedAd("MRAID");
        	}
        }else{
        	// Reached for a banner when there is no implementation, for example because loadAd
        	// was skipped or threw, or after a reset.
        	bSuccess = false;
        	if (mediatorListener!=null) {
        		mediatorListener.OnMediatorDidFailedToDisplayAd("mrd creative view is missing", true); 
        	}
        }
        return bSuccess;
	}

}
