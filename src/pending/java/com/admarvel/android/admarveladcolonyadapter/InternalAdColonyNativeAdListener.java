/*
 * Receives AdColony native-ad-view callbacks and turns them into calls on a mediation adapter
 * listener. The constructor that is used fixes the mode: the banner/interstitial one keeps a plain
 * ad and sets mIsNativeAdRequest to false, and the native one keeps a native ad object and sets it
 * to true, so each leaves the other weak reference null. On fill, the adapter's muted and volume
 * settings are applied first. After that, the view is either wrapped in a vertical layout and
 * handed over, or copied into the native ad object by updateAndParseNativeAd and reported. The
 * remaining callbacks map one to one onto listener events, and each logs instead when no listener
 * is set.
 */
package com.admarvel.android.admarveladcolonyadapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.internal.util.Logging;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.ads.nativeads.AdMarvelNativeCta;
import com.admarvel.android.ads.nativeads.AdMarvelNativeImage;
import com.admarvel.android.ads.nativeads.AdMarvelNativeMetadata;
import com.admarvel.android.ads.nativeads.AdMarvelNativeVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InternalAdColonyNativeAdListener extends AdColonyNativeAdViewListener 
{
    private final AdMarvelAdapterListener adMarvelAdapterListener;
    /**
     * Chooses between the wrapped-view path and the native-object path in onRequestFilled; it
     * cannot change after construction.
     */
    private final boolean mIsNativeAdRequest;
    private final AdMarvelAdColonyAdapter mAdcolonyAdapter;
    /**
     * Held strongly, unlike the two ad objects; it is used to build the container and the video
     * view, and to fire the open pixel.
     */
    private Context mContext;
    /**
     * Set only by the banner/interstitial constructor and left null on the native path.
     */
    private WeakReference<AdMarvelAd> mAdmarvelAdReference;
    /**
     * Set only by the native constructor; read in onRequestFilled and updateAndParseNativeAd.
     */
    private WeakReference<AdMarvelNativeAd> mAdmarvelNativeAdReference;
	
	
	/**
	 * InternalAdcolonyNativeAdListener constructor for Interstitials/Banners
	 * 
	 * @param adMarvelAdapterListener
	 * @param adcolonyAdapter
	 * @param context
	 * @param admarvelAd
	 */
	public InternalAdColonyNativeAdListener(AdMarvelAdapterListener adMarvelAdapterListener, AdMarvelAdColonyAdapter adcolonyAdapter, Context context, AdMarvelAd admarvelAd){
		this.adMarvelAdapterListener = adMarvelAdapterListener;
		mIsNativeAdRequest = false;
		mAdcolonyAdapter = adcolonyAdapter;
		mContext = context;
		this.mAdmarvelAdReference = new WeakReference<AdMarvelAd>(admarvelAd);
	}
	

    /**
     * InternalAdcolonyNativeAdListener constructor for Native Ads
     * 
     * @param adMarvelAdapterListener
     * @param adcolonyAdapter
     * @param admarvelNativeAd
     * @param context
     */
    public InternalAdColonyNativeAdListener(AdMarvelAdapterListener adMarvelAdapterListener, AdMarvelAdColonyAdapter adcolonyAdapter, AdMarvelNativeAd admarvelNativeAd, Context context){
        this.adMarvelAdapterListener = adMarvelAdapterListener;
        mIsNativeAdRequest = true;
        mAdcolonyAdapter = adcolonyAdapter;
        this.mAdmarvelNativeAdReference = new WeakReference<AdMarvelNativeAd>(admarvelNativeAd);
        mContext = context;
    }
    
	
	/* Called when requested ad is successfully received correctly.
	 */
	@Override
    public void onRequestFilled(AdColonyNativeAdView ad) {
		if (adMarvelAdapterListener != null)
        {
			Logging.log("AdColony Adapter : onRequestFilled");
			if (mAdcolonyAdapter != null) {
				// muted is a string flag: "true" in any letter case counts, and anything else,
				// including null, leaves the view untouched.
				if (mAdcolonyAdapter.muted != null && "true".equalsIgnoreCase(mAdcolonyAdapter.muted)) {
					ad.a(true);
				}
				// volume is parsed as a double and narrowed to float, so "0.5" gives 0.5f; a null,
				// empty or unparseable string leaves the view unchanged, and the parse error is
				// discarded.
				if (mAdcolonyAdapter.volume != null && mAdcolonyAdapter.volume.length() > 0) {
					try {
						ad.a((float) Double.parseDouble(mAdcolonyAdapter.volume));
					} catch (Exception e) {

					}
				}
			}
			if (!mIsNativeAdRequest) {
				// The view and its optional engagement button are stacked vertically in a
				// wrap-content container, and the listener receives that container rather than the
				// raw view.
				LinearLayout finalContainer = new LinearLayout(mContext);
            	finalContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            	finalContainer.setOrientation(LinearLayout.VERTICAL);
	        
				finalContainer.addView(ad);
				
				// The button is added only when both conditions hold; updateAndParseNativeAd
				// checks the same pair before adding a cta.
				if (ad.a() && ad.getEngagementButton() != null) {
		            finalContainer.addView(ad.getEngagementButton());
		        }
				
				adMarvelAdapterListener.onReceiveAd(finalContainer);
			}
			else {
				
				// The listener is told only when parsing succeeded; on failure nothing is reported
				// and the adapter's nativeAd field keeps its old value.
				if (updateAndParseNativeAd(ad)) {
					adMarvelAdapterListener.onReceiveNativeAd(mAdmarvelNativeAdReference.get());
					
					if (mAdcolonyAdapter != null) {
						// Stored after the listener call, so the adapter only ever holds views
						// that parsed successfully.
						mAdcolonyAdapter.nativeAd = ad;
					}
				}
			}
        }
        else
        	Logging.log("AdColony Adapter : onRequestFilled - no listener found");
	}
	
	/* Called when an ad request has not been filled.
	 */
	@Override
	public void onRequestNotFilled(AdColonyZone admarvelZone)
	{
		if (adMarvelAdapterListener != null)
        {
			Logging.log("AdColony Adapter : onRequestNotFilled ");
			// Both modes report an unfilled request the same way, with code 205 and its matching
			// reason text.
			adMarvelAdapterListener.onFailedToReceiveAd(205, AdMarvelUtils.getErrorReason(205));
        } else
        	Logging.log("AdColony Adapter : onRequestNotFilled - no listener found");
	}
	
	/* Called when the ad is opened.
	 */
	@Override
	public void onOpened(AdColonyNativeAdView ad) {
		if (adMarvelAdapterListener != null) {
			Logging.log("AdColony Adapter : onOpened ");
			adMarvelAdapterListener.onExpand();
		} else
			Logging.log("AdColony Adapter : onOpened - no listener found");
	}

	/* Called when the user clicks the ad.
	 */
	@Override
	public void onClicked(AdColonyNativeAdView ad)
	{
		if (adMarvelAdapterListener != null)
		{
			adMarvelAdapterListener.onClickAd("");
			Logging.log("Adcolony adapter : onClicked");
		}
		else
			Logging.log("Adcolony adapter : onClicked .. No listener Found");
	}
	
	/* Called when the ad is closed.*/
	@Override
	public void onClosed(AdColonyNativeAdView ad)
	{
		if(adMarvelAdapterListener!=null)
		{
			Logging.log("AdColony Adapter : onClosed ");
			adMarvelAdapterListener.onClose();
		}
		else
			Logging.log("AdColony Adapter : onClosed - no listener found");
	}
	
	@Override
	public void onIAPEvent(AdColonyNativeAdView ad, String productId, int engagementType) {
		
	}
	
	/* Called when the user has left the app.*/
	@Override
	public void onLeftApplication(AdColonyNativeAdView ad) {
		Logging.log("Adcolony adapter : onLeftApplication");
		// Only the banner/interstitial constructor sets mAdmarvelAdReference, so for native
		// requests this check fails and only the log line runs.
		if (mAdmarvelAdReference != null && mAdmarvelAdReference.get() != null && mContext != null) {
			mAdmarvelAdReference.get().firePixelOfCustomAdEvents("open", mContext, null);
		}

	}
	
    /**
     * Maps a mute to onAudioStop, and onUnmuted mirrors it with onAudioStart.
     */
    public void onMuted(AdColonyNativeAdView ad)
	{
		if (adMarvelAdapterListener != null)
		{
			Logging.log("AdColony Adapter : onMuted ");
			adMarvelAdapterListener.onAudioStop();
		} else
			Logging.log("AdColony Adapter : onMuted - no listener found");
	}
    
    @Override
    public void onNativeVideoFinished(AdColonyNativeAdView ad)
    {
    	if (adMarvelAdapterListener != null)
        {
            Logging.log("AdColony Adapter : onNativeVideoFinished");
            // Video start and finish become START and COMPLETE events with no extra data.
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.COMPLETE, null);
        } else
            Logging.log("AdColony Adapter : onNativeVideoFinished - no listener found");
    }	
    
    @Override
    public void onNativeVideoStarted(AdColonyNativeAdView ad)
    {
    	if (adMarvelAdapterListener != null)
        {
            Logging.log("AdColony Adapter : onNativeVideoStarted");
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.START, null);
        } else
            Logging.log("AdColony Adapter : onNativeVideoStarted - no listener found");
    }	
	
    public void onUnmuted(AdColonyNativeAdView ad)
	{
		if (adMarvelAdapterListener != null)
		{
			Logging.log("AdColony Adapter : onUnmuted ");
			adMarvelAdapterListener.onAudioStart();
		} else
			Logging.log("AdColony Adapter : onUnmuted - no listener found");
	}  	
    
	/**
	 * Private method used to populate the AdMarvelNativeAd object
	 * 
	 * @param ad
	 */
    private boolean updateAndParseNativeAd(AdColonyNativeAdView ad)
    {
    	// Stays false unless every step through updateNativeAdFromAdapter completes without an
    	// exception.
    	boolean isSuccess = false;
        try
        {
            HashMap<String, Object> nativeMap = new HashMap<String, Object>();

            // Returns false without touching anything when the view is null or the native ad
            // object has been collected.
            if (mAdmarvelNativeAdReference != null && mAdmarvelNativeAdReference.get() != null && ad != null)
            {
                if (ad != null) {
                	// The SDK view is wrapped in a video view bound to the native ad and stored
                	// under nativeVideoView, so every successful parse includes this entry.
                	AdMarvelNativeVideoView videoView = new AdMarvelNativeVideoView(mContext,
        					mAdmarvelNativeAdReference.get());
                	videoView.setNativeVideoView(ad);
                	nativeMap.put("nativeVideoView", videoView);
                }
                
            	// Title and description go in only when non-empty, so the map may lack displayName
            	// or shortMessage.
            	if (ad.getTitle() != null
                        && ad.getTitle().length() > 0)
            		nativeMap.put("displayName", ad.getTitle());
            	
            	if (ad.getDescription() != null
                        && ad.getDescription().length() > 0)
            		nativeMap.put("shortMessage", ad.getDescription());
            	
                // The icon is added only when it has a drawable, which is copied into a native
                // image under the icon key.
                if (ad.getIcon() != null && ad.getIcon().getDrawable() != null)
                {
                	AdMarvelNativeImage image = new AdMarvelNativeImage();
                    image.setDrawableResource(ad.getIcon().getDrawable());
                    nativeMap.put("icon", image);
                }
                    
                // The advertiser name becomes string-typed metadata under appPublisherName, inside
                // its own map stored as metadatas; if building it fails, the trace is printed and
                // parsing continues without it.
                if (ad.getAdvertiserName() != null
                        && ad.getAdvertiserName().length() > 0) {
                	String value = ad.getAdvertiserName();
                	
                    try
                    {
                        AdMarvelNativeMetadata metadata = new AdMarvelNativeMetadata();
                        metadata.setType("string");
                        metadata.setValue(value);
                        Map<String, AdMarvelNativeMetadata> meta = new HashMap<String, AdMarvelNativeMetadata>();
                        meta.put("appPublisherName", metadata);
                        nativeMap.put("metadatas", meta);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            	
            	
            	// An error while building the cta is ignored, so the ad can still be delivered
            	// without one.
            	if (ad.a() && ad.getEngagementButton() != null)
                {
                    try
                    {
                        AdMarvelNativeCta ctaButton = new AdMarvelNativeCta();
                        ctaButton.setCtaButton(ad.getEngagementButton());
                        nativeMap.put("cta", ctaButton);
                    } catch (Exception e)
                    {

                    }
                }
            	
            	// All collected fields are pushed in one call; an exception from this call or from
            	// any unguarded step above lands in the outer catch and yields false.
            	mAdmarvelNativeAdReference.get().updateNativeAdFromAdapter(nativeMap);
                isSuccess = true;
            } else {
            	isSuccess = false;
            }
        } catch (Exception e)
        {
            isSuccess = false;
        }
        return isSuccess;
    }

}
