/*
 * Turns an ad response into a native ad object and reports it to the mediator listener, attaching
 * a VAST video player when the native assets include a video. loadAd takes the native object from
 * the response or parses the creative code. It then either notifies at once or starts a background
 * VAST extraction. That extraction's success path builds an RFMVastInfo, fills vastBundle,
 * attaches a media view to the video asset and then notifies. nativeAd and vastBundle are shared
 * state set while loading; resetMediatorAdView later reads nativeAd to clear cached images and
 * video and to destroy the ad.
 */
package com.syrodex.sdk.ui.mediator;

import android.net.Uri;
import android.os.Bundle;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.NativeConfigInfo;
import com.syrodex.sdk.RFMNativeAdResponse;
import com.syrodex.sdk.RFMNativeAssets;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;

import java.util.HashMap;
import java.util.Map;

public class NativeApiMediator extends RFMBaseMediator {

    public static final String LOG_TAG = "NativeApiMediator";

    /**
     * Null until loadAd finds an ad; resetMediatorAdView does nothing while it is null.
     */
    RFMNativeAdResponse nativeAd = null;
    private NativeConfigInfo nativeConfig = null;
    /**
     * Replaced with a fresh bundle on each successful VAST parse and handed to the media view
     * built in attachVideo.
     */
    Bundle vastBundle = new Bundle();

    @Override
    public void loadAd(AdResponse response) {
        if (response == null) {

            if (mediatorListener != null) {
                mediatorListener.OnMediatorDidFailToLoadAd("Invalid response from RFM", false);
            }

        } else {
            // first check for an object representation of RFMNativeAdResponse
            // if found, use it
            nativeAd = response.getNativeAdResponse();

            // otherwise use the creative Html to build an RFMNativeAdResponse (or an object representation of the
            // Creative).
            if (nativeAd == null) {
                // A null creative code passes null into fromJSON; a null result from either source
                // is reported as a load failure below with isReset false.
                nativeAd = RFMNativeAdResponse.fromJSON((response.getCreativeCode() != null) ? response.getCreativeCode().toString() : null);
            }

            if (nativeAd == null) {
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd("No native Ads available", false);
                }
            } else {
                RFMNativeAssets assets = nativeAd.getNativeAssets();

                if (assets != null && assets.getVideo() != null) {
                    // Loading finishes asynchronously on this path: the listener hears back only
                    // through the VAST handler callbacks.
                    loadVastTag(assets.getVideo().getVastTag());
                } else {
                    notifyNativeLoaded();
                }

            }

        }

    }

    @Override
    public void loadAdWithParams(String params) {

    }

    @Override
    public void resetMediatorAdView() {
        // The cache is cleared before destroy because the cache keys are read from nativeAd's
        // image and video URLs.
        if (nativeAd != null) {
            // clear cached images and video
            clearCache();
            // destroy the native ad
            nativeAd.destroy();
        }
    }

    @Override
    public boolean displayCreative() {
        // Always false: native content reaches the app as the object passed to
        // OnMediatorDidFinishLoadingAd, not through this call.
        return false;
    }

    private void notifyNativeLoaded() {
        if (mediatorListener != null) {
            mediatorListener.OnMediatorDidFinishLoadingAd("native", nativeAd);
        }
    }

    private void loadVastTag(String vastTag) {
        VASTXMLHandler handler = new VASTXMLHandler(new VASTXMLHandler.VASTXMLHandlerListener() {
            @Override
            public void onError(String errorMessage) {
                if (mediatorListener != null) {
                    // VAST failures pass isReset true, unlike the failures reported from loadAd,
                    // which pass false.
                    mediatorListener.OnMediatorDidFailToLoadAd(errorMessage, true);
                }
            }

            @Override
            public void onSuccess(VASTXMLInfo info) {
                handleVastInfo(info);
            }
        });
        // adHandler must be set before this call, since its user agent is read for the VAST fetch.
        handler.extractVastInBackground(vastTag, adHandler.getUserAgent());
    }

    private void handleVastInfo(VASTXMLInfo info) {
        RFMVastInfo vastInfo = buildVastInfo(info);

        if (vastInfo == null) {
            // A null VastInfo comes from an exception in buildVastInfo; the native ad is still
            // reported as loaded, without a media view on its video asset.
            RFMLog.i(LOG_TAG, "native", "Failed to parse Vast tag in native Ad, return raw response for native video");

            // fallback to the raw response when we failed to parse it
            notifyNativeLoaded();

        } else {
            // The bundle is filled before attachVideo because the media view constructor receives
            // it.
            vastBundle = new Bundle();
            vastBundle.putString("creativeType", "vast2");
            vastBundle.putLong("adkey", adHandler.hashCode());
            vastBundle.putLong("broadcastid", adHandler.getBroadcastId());
            vastBundle.putSerializable("RFMVastInfo", vastInfo);

            // Left unset by buildVastInfo when VASTUtils found no media file matching the ad size.
            String videoUrl = vastInfo.getBestMatchUriStr();
            attachVideo(videoUrl, null);

            notifyNativeLoaded();
        }
    }

    private void attachVideo(String videoUrl, String cachedAbsPath) {
        RFMNativeMediaView mediaView = new RFMNativeMediaView(adHandler.getContext(), null, vastBundle);

        // Reached only through the video branch of loadAd, so the native assets and their video
        // are present.
        RFMNativeAssets.Video video = nativeAd.getNativeAssets().getVideo();

        if (cachedAbsPath == null) {
            video.setCachedUrl(cachedAbsPath);
        }

        video.setUrl(videoUrl);
        video.setMediaView(mediaView);
    }

    private RFMVastInfo buildVastInfo(VASTXMLInfo info) {
        RFMVastInfo vastInfo = null;
        Map<String, Object> serverParams = new HashMap<String, Object>();
        // Fixed settings for native video, alongside the non-fullscreen and non-rewarded flags set
        // below.
        serverParams.put("skipEnabled", false);
        serverParams.put("playback", 2);
        vastInfo = new RFMVastInfo();
        if (adHandler != null) {
            // Any exception while reading the handler or choosing a media file makes the method
            // return null, which handleVastInfo treats as a parse failure.
            try {
                vastInfo.setIsfullScreen(false);
                vastInfo.setAdHeight(adHandler.getHeight());
                vastInfo.setAdWidth(adHandler.getWidth());
                vastInfo.setCacheableAd(adHandler.isCacheableAd());
                Uri uri = VASTUtils.getBestMatchedMediaFileUri(info.getInLine(), adHandler.getWidth(), adHandler.getHeight(), adHandler.getContext());
                if (uri != null) {
                    vastInfo.setBestMatchUriStr(uri.toString());
                }
                vastInfo.setVASTXMLInfo(info);
                vastInfo.setServerParams(serverParams);
                vastInfo.setIsRewardedVideo(false);
            } catch (Exception e) {

                if (RFMLog.canLogVerbose()) {
                    e.printStackTrace();
                }
                vastInfo = null;
            }
        }

        return vastInfo;
    }

    private void clearCache() {

        // Images and video are cleared in separate try blocks so a failure on one still lets the
        // other run.
        try {
            // clear images in cache
            clearImageCache();
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }

        try {
            clearVideoCache();
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * clear the cache of the images loaded previously by RFM Native Ad call
     */
    private void clearImageCache() {
        if (RFMLog.canLogDebug()) {
            RFMLog.d(LOG_TAG, "native", "Attempt to clear images from cache");
        }

        if (nativeAd.getImage(1) != null
                && nativeAd.getImage(1).getUrl() != null) {
            // Cache keys are the decimal string of the URL's hashCode; for example, "abc" gives
            // key "96354". Only images 1 and 3 are removed, with second argument IMAGE, where the
            // video uses VIDEO.
            String url = Integer.toString(nativeAd.getImage(1).getUrl().hashCode());
            RFMCacheManager.instance(adHandler.getContext()).remove(url, RFMCacheManager.IMAGE);
        }
        if (nativeAd.getImage(3) != null
                && nativeAd.getImage(3).getUrl() != null) {
            String url = Integer.toString(nativeAd.getImage(3).getUrl().hashCode());
            RFMCacheManager.instance(adHandler.getContext()).remove(url, RFMCacheManager.IMAGE);
        }

    }

    /**
     * Clears the locally cached video URl
     */
    private boolean clearVideoCache() {
        boolean isCleared = false;

        if (RFMLog.canLogDebug()) {
            RFMLog.d(LOG_TAG, "native", "Attempt to clear video from cache");
        }

        // Returns false when the ad has no video; otherwise returns whatever the cache manager's
        // remove reports for the key.
        if (nativeAd.getVideo() == null) {
            return isCleared;
        }

        // cache key is the hash of the video URL
        String url = Integer.toString(nativeAd.getVideo().getUrl().hashCode());
        isCleared = RFMCacheManager.instance(adHandler.getContext()).remove(url, RFMCacheManager.VIDEO);

        return isCleared;
    }
}
