package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.RFMAdHandler;
import com.syrodex.sdk.RFMBroadcastReceiver;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.VASTLinearCreativeView;
import com.syrodex.sdk.video.VASTConfigInfo;
import com.syrodex.util.CacheCriteria;
import com.syrodex.util.DownloadStreamTask;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;
import com.syrodex.util.TaskResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *The Class VASTApiMediator performs VAST ad mediation.
 *It parses the vast xml in the ad response file and displayed the video ads within banner, interstitial or as
 * full screen.
 * 
 */
public class VASTApiMediator extends RFMBaseMediator {
	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = "VASTApiMediator";

	/** The broadcast receiver. */
	private RFMBroadcastReceiver broadcastReceiver;

	/** The current vast info parsed from ad response. */
	private RFMVastInfo vastInfo;

	/**
	 * The server params parsed from ad response. and added into vastInfo object.
	 * This serves only as container for temporary use.
	 */
	private Map<String, Object> serverParams;

	/** The download task. */
	private DownloadStreamTask downloadTask;

	/** The vast implementation used to display ads. */
	private VastImplementation vastImplementation;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syrodex.sdk.ui.mediator.RFMBaseMediatorInterface#init(com.syrodex.sdk.ui.
	 * mediator.RFMBaseMediator.RFMMediatorListener,
	 * com.syrodex.sdk.RFMAdHandler)
	 */
	@Override
	public void init(RFMMediatorListener listener, RFMAdHandler adHandler) {
		// createVastInfo reads the adHandler field, so it must run after super.init has been given
		// the handler.
		super.init(listener, adHandler);
		
		if (RFMLog.canLogVerbose()) {
			RFMLog.v("VASTApiMediator", "adRequestStatus", "init VAST Ad mediator");
		}
		vastInfo = createVastInfo();
		// Filled in loadAd and passed by reference into vastInfo by applyVastInfo.
		serverParams = new HashMap<String, Object>();

	}

	/**
	 * Creates the vast info.it requires the dispaly dimensions, fullscreen,
	 * cacheenabled,etc
	 * 
	 */
	private RFMVastInfo createVastInfo() {
		RFMVastInfo vastInfo = new RFMVastInfo();
		if (adHandler != null) {
			// Any failing getter stops the copy at that point, leaving the remaining fields at
			// their RFMVastInfo defaults.
			try {
				vastInfo.setIsfullScreen(adHandler.getAdRequest().isInterstitialFullScreen());
				vastInfo.setAdHeight(adHandler.getHeight());
				vastInfo.setAdWidth(adHandler.getWidth());
				vastInfo.setCacheableAd(adHandler.isCacheableAd());
			} catch (Exception e) {
				// ignore any null pointer exception raised during
				// VAST implementation.
			}
		}
		return vastInfo;
	}

	/**
	 * Show inline ad.in case of inter stitial or banner ad the videos are
	 * dispalyed in given area only.
	 */
	private void showInlineAd() {
		Bundle bundle = new Bundle();
		bundle.putString("creativeType", "vast2");
		// These keys must match what VastImplementation reads from the bundle. broadcastid is the
		// id displayCreative registered the receiver under, so the implementation's events reach
		// the mediator listener.
		bundle.putLong("adkey", adHandler.hashCode());
		bundle.putLong("broadcastid", adHandler.getBroadcastId());
		bundle.putSerializable("RFMVastInfo", vastInfo);

		/* VastImplementation to display inline ads. */
		vastImplementation = new VastImplementation(adHandler.getContext(), adHandler.getAdStateRO(), bundle);

		// The cast holds because VastImplementation.createAdView returns its
		// VASTLinearCreativeView.
		VASTLinearCreativeView mediatorView = (VASTLinearCreativeView) vastImplementation.createAdView();
		if (null != adHandler.getLoadCreativeListener()) {
			// The listener receives the view before load and show run on it.
			adHandler.getLoadCreativeListener().onCreativeLoaded(mediatorView);
		}
		vastImplementation.load();
		vastImplementation.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syrodex.sdk.ui.mediator.RFMBaseMediator#loadAd(com.syrodex.sdk.AdResponse)
	 */
	@Override
	public void loadAd(AdResponse response) {
		// Once reset, late responses are ignored.
		if (isReset) {
			return;
		}
		/*
		 * we start parsing the vast xml in this
		 */
		if (response == null) {
			reportLoadError("No video ad response from ad server.");
			return;
		}
		try {

			// Checked first because putServerParams dereferences the config info.
			if(response.getVastConfigInfo()==null){
				String error = "An error occurred while trying to parse VAST xml, the vast config info is missing";
				reportLoadError(error);
				return;				
			}
			
			// Server params must be stored before parsing starts, because onVastInfoParsed copies
			// them into vastInfo.
			putServerParams(response.getVastConfigInfo(), response.isRewardedVideo());
			/* do vast parsing on background thread */
			extractVastXml(response.getCreativeCode().toString());

		} catch (Exception e) {
			String error = "An error occurred while trying to parse VAST xml";
			if (RFMLog.canLogErr()) {
				RFMLog.e("VASTApiMediator", "error", "Failed to load vast video " + e.toString());
			}
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			// Setup failures, such as a missing creative code, are reported as load failures.
			reportLoadError(error);

		}
	}

	/**
	 * VAST ads load only from an AdResponse, so tag-based loading does nothing here.
	 */
	@Override
	public void loadAdWithParams(String rfmAdTag) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syrodex.sdk.ui.mediator.RFMBaseMediator#resetMediatorAdView()
	 * 
	 * 
	 * Cancels the download, destroys the video implementation and
	 * unregisters the broadcast receiver.
	 */
	@Override
	public void resetMediatorAdView() {

		// Returns early once isReset is set, so repeated resets do no further work.
		if (isReset) {
			return;
		}
		
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		
		if (vastImplementation != null) {

			vastImplementation.destroy();
		}

		// An unregister failure is only logged, so super.resetMediator still runs.
		try {
			if (broadcastReceiver != null) {
				broadcastReceiver.unregister(broadcastReceiver);
			}
		} catch (Exception e) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d("VASTApiMediator", "adRequestStatus", "Failed to unregister Broadcast received " + e.getMessage());
			}
		}
		super.resetMediator();
	}

	/**
	 * Register broadcast receiver.to receive broadcast from activities.
	 * 
	 */
	private void registerBroadcastReceiver() {
		// A new id is created for each display. It is stored on the handler before
		// launchFullScreenActivity or showInlineAd reads it back through getBroadcastId.
		long broadCastID = RFMUtils.createID();
		adHandler.setBroadcastId(broadCastID);
		if (broadcastReceiver != null) {
			broadcastReceiver.unregister(broadcastReceiver);
		}
		broadcastReceiver = new RFMBroadcastReceiver(mediatorListener, broadCastID);
		broadcastReceiver.register(broadcastReceiver, adHandler.getContext());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syrodex.sdk.ui.mediator.RFMBaseMediator#displayCreative()
	 * 
	 * 
	 * Full screen ads are displayed in a separate activity, other ads
	 * are shown inline.
	 */
	@Override
	public boolean displayCreative() {

		// A cacheable ad never falls back to streaming. A missing or expired cache entry fails the
		// display.
		if (adHandler.isCacheableAd()) {
			String cachedVideoPath = getCachedVideoPath();

			if (RFMLog.canLogVerbose()) {
				RFMLog.v("VASTApiMediator", "cache", "Video file from Cache " + cachedVideoPath);
			}
			if (cachedVideoPath == null) {
				if (null != mediatorListener) {
					mediatorListener.OnMediatorDidFailedToDisplayAd("Video from cache is not available", true);
				}
				return false;
			}
			// Set before either display path hands vastInfo on, so the player uses the local file.
			vastInfo.setCachedVideoURI(cachedVideoPath);
		}

		// The receiver is registered before the activity starts or the inline implementation is
		// built, so their first broadcasts reach the mediator listener.
		registerBroadcastReceiver();
		if (isFullScreenInterstitial()) {
			launchFullScreenActivity();
		} else {
			showInlineAd();
		}
		return true;
	}

	/**
	 * Launch full screen activity.
	 */
	private void launchFullScreenActivity() {
		Intent i = new Intent(adHandler.getContext(), RFMActivity.class);
		i.putExtra("creativeType", "vast2");
		i.putExtra("adkey", adHandler.hashCode());
		i.putExtra("broadcastid", adHandler.getBroadcastId());
		
		/* pass vast info to RFMActivity which has VAST player implementation. */
		i.putExtra("RFMVastInfo", vastInfo);
		// Required because the handler's context need not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adHandler.getContext().startActivity(i);

	}

	/**
	 * Report load error.
	 * 
	 */
	private void reportLoadError(String error) {
		// the implementation only exists once the ad is displayed
		if (vastImplementation != null) {
			// Once an implementation exists, failure is broadcast by id instead of calling the
			// listener directly.
			vastImplementation.broadcastLoadFailed(error);
		} else if (null != mediatorListener) {
			mediatorListener.OnMediatorDidFailToLoadAd(error, true);
		}
	}

	/**
	 * Gets the server params set from ad response and added in vastinfo object.
	 * 
	 */
	private void putServerParams(VASTConfigInfo configInfo, boolean isRewardedVideo) {
		// Only the value 1 enables skipping, and skipOffset is stored only in that case.
		if (configInfo.getSkipEnabled() == 1) {
			serverParams.put("skipEnabled", true);
			serverParams.put("skipOffset", configInfo.getSkipOffset());
		} else {
			serverParams.put("skipEnabled", false);
		}
		serverParams.put("playback", configInfo.getPlayBack());
		serverParams.put("rewardedVideo", isRewardedVideo ? true : false);
	}

	/**
	 * Extract vast xml.
	 * 
	 * @param vastXML
	 *            the vast xml
	 */
	private void extractVastXml(String vastXML) {
		// Parsing runs off the calling thread, and its result arrives through
		// VastXMLHandlerListener.
		VASTXMLHandler vastHandler = new VASTXMLHandler(new VastXMLHandlerListener());
		vastHandler.extractVastInBackground(vastXML, adHandler.getUserAgent());

	}

	/**
	 * Receives the result of the vast xml parsing.
	 * 
	 */
	private class VastXMLHandlerListener implements VASTXMLHandler.VASTXMLHandlerListener{

		@Override
		public void onError(String error) {
			
			// Parse errors go straight to the listener and do not pass through reportLoadError.
			if (null != mediatorListener) {
				mediatorListener.OnMediatorDidFailToLoadAd(error, true);
			}
			
		}

		@Override
		public void onSuccess(VASTXMLInfo vastxmlInfo) {
			onVastInfoParsed(vastxmlInfo);
		}
		
	}
	/**
	 * On vast info parsed from ad response.This means the vast xml parsing is
	 * completed successfully. Now preparing to play videos from inline tag
	 * URL.or from cached location.
	 * 
	 * @param rfmVastXMLInfo
	 *            the vastxml info
	 */
	private void onVastInfoParsed(VASTXMLInfo rfmVastXMLInfo) {
		applyVastInfo(rfmVastXMLInfo);
		// For cacheable ads, finish-loading is reported only after the download succeeds.
		// Otherwise it is reported right away.
		if (adHandler.isCacheableAd()) {
			cacheVideo(VASTUtils.getBestMatchedMediaFileUri(rfmVastXMLInfo.getInLine(), rfmVastXMLInfo.getAdWidth(),
					rfmVastXMLInfo.getAdHeight(), adHandler.getContext()));
		} else {
			if (null != mediatorListener) {
				mediatorListener.OnMediatorDidFinishLoadingAd("vast2", null);
			}
		}

	}

	/**
	 * Apply vast info parsed from vast xml and set to the RFMVastInfo object.
	 * It is passed to RFMActiviry which has the vastxmlcreative implementation.
	 * 
	 * @param rfmVastXMLInfo
	 *            the vastxml info
	 */
	private void applyVastInfo(VASTXMLInfo rfmVastXMLInfo) {
		// vastInfo is rebuilt if it is missing, so the parsed data always has a holder.
		if (vastInfo == null) {
			vastInfo = createVastInfo();
		}
		// adding vast xml info to vastinfo object.
		vastInfo.setVASTXMLInfo(rfmVastXMLInfo);
		
		// adding server params to vastInfo object.
		vastInfo.setServerParams(serverParams);

		vastInfo.setCacheableAd(adHandler.isCacheableAd());
		// "rewardedVideo" is always present because putServerParams ran before parsing began.
		vastInfo.setIsRewardedVideo((Boolean) serverParams.get("rewardedVideo"));

	}

	/**
	 * Start an asynchronous task to download video file and cache it under the
	 * RFM cache key.
	 * 
	 * @param sourceUrl
	 *            the source url
	 * 
	 * @return always false, the result is reported asynchronously
	 */
	private boolean cacheVideo(Uri sourceUrl) {

		CacheCriteria cache = new CacheCriteria();
		cache.setCacheData(true);
		// VIDEO is the same value that getCachedVideoPath passes to hasCacheEntryExpired.
		cache.setCacheDataType(RFMCacheManager.VIDEO);

		cache.setCacheExpiry(adHandler.getExpiry());

		// The cache is keyed by app id, not by media URL. The completion callback looks the path
		// up by the same key.
		cache.setCacheKey(adHandler.getAdRequest().getRFMAppId());
		// 5 * 1024 * 1024 = 5242880 bytes, a 5 MiB cap.
		cache.setMaxAllowedSize(5242880);

		// With no matched media file nothing is downloaded, and a load failure is reported from
		// here.
		if (sourceUrl != null) {
			downloadTask = new DownloadStreamTask(sourceUrl.toString(), null, new WeakReference<Context>(adHandler.getContext()),
					cache, new TaskResponseHandler() {
						@SuppressWarnings("unchecked")
						@Override
						public void onTaskCompleted(String taskKey, Object responseObj, String error) {

							if (error == null && responseObj != null) {

								try {
									// The response maps cache key to cached file location.
									Map<String, String> cachemap = (Map<String, String>) responseObj;
									String key = adHandler.getAdRequest().getRFMAppId();

									RFMLog.v("VASTApiMediator", "adRequestStatus", "Download video complete and cached " + key
											+ " | cached at location " + cachemap.get(key));
									
									if (null != mediatorListener) {
										mediatorListener.OnMediatorDidFinishLoadingAd("vast2", null);
									}
								} catch (Exception e) {
									if (RFMLog.canLogVerbose()) {
										e.printStackTrace();
									}
								}
							} else {
								if (RFMLog.canLogDebug()) {
									RFMLog.v("VASTApiMediator", "adRequestStatus", "Failed to download video from URL = " + taskKey + ", with error = "
											+ error);
								}
								if (null != mediatorListener) {
									mediatorListener.OnMediatorDidFailToLoadAd(error, true);
								}
							}
						}
					});

			try {
				RFMAsyncTask.executeOnExecutor(downloadTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			reportLoadError("No matching media file found in VAST response.");
		}
		// The caller ignores this value, since the outcome is reported through the mediator listener.
		return false;
	}

	/**
	 * Gets the cached video path.
	 * 
	 */
	private String getCachedVideoPath() {
		String file = null;
		try {
			// A path is returned only for an unexpired entry. Expiry or an exception yields null,
			// which displayCreative treats as a failure.
			if (!RFMCacheManager.instance(adHandler.getContext()).hasCacheEntryExpired(adHandler.getAdRequest().getRFMAppId(), RFMCacheManager.VIDEO)) {
				file = RFMCacheManager.instance(adHandler.getContext()).getFilePathDiskCache(adHandler.getAdRequest().getRFMAppId());
				return file;
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("VASTApiMediator", "vast", "Failed to fetch Video file from Cache " + e.getMessage());
			}
		}
		return file;
	}

}
