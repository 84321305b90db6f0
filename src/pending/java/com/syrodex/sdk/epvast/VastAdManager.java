/*
 * Requests a VAST ad from the ad server, parses the returned creative in the background, and hands
 * the result to an EPVastPlayerController, downloading the chosen media file to the cache first
 * when the ad is cacheable. Control runs from requestAd through an AdRequestTask callback into
 * onAdResponses, then parseVastXml, then handleVastInfo, which either starts a download or
 * continues straight away. After a pre-roll response has been handled, requestMidRoll sends a
 * second request for the mid position, reusing the stored ad and listener. initController must run
 * before requestAd, because requestAd, handleVastInfo, pauseAd and releaseAd use the controller
 * without checking for null. Errors reach the loader through a weakly held callback.
 */
package com.syrodex.sdk.epvast;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.syrodex.sdk.AdRequestTask;
import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdResponseHandler;
import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMError;
import com.syrodex.sdk.epvast.player.EPContentProgressProvider;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.util.CacheCriteria;
import com.syrodex.util.DownloadStreamTask;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMLog;
import com.syrodex.util.TaskResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class VastAdManager {

    private final String tag = "EPVastResponseHandler";
    private DownloadStreamTask downloadTask;
    private Context context;
    private EPVastPlayerController controller;
    private String userAgent;
    private EPRFMAd ad;
    private WeakReference<EPRFMAdsLoader.LoaderCallback> adsLoaderListener;

    /**
     * A WebView is created only to read its default user agent string, which is then sent with
     * every ad request and passed to the VAST parser.
     */
    VastAdManager(Context c) {
        context = c;
        WebView w = new WebView(context);
        userAgent = w.getSettings().getUserAgentString();
        w.destroy();
    }

    /**
     * The controller is built once; later calls are ignored while one exists. If construction
     * throws, the exception is printed and controller stays null.
     */
    void initController(EPRFMAdDisplayContainer rfmAdDisplayContainer, EPContentProgressProvider epContentProgressProvider, EPRFMAdsLoader epRFMAdsLoader, TreeMap<Integer, Boolean> bannedMidRolls) {
        try {
            if (controller==null) {
                controller = new EPVastPlayerController(rfmAdDisplayContainer, epContentProgressProvider, context, epRFMAdsLoader, bannedMidRolls);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parsing runs through extractVastInBackground, and its result arrives in the listener below.
     * The position is captured so that the success path can decide whether a mid-roll request
     * should follow.
     */
    private void parseVastXml(final RFMAdRequest.VastAdPosition position, String xmlString) {
        VASTXMLHandler xmlHandler = new VASTXMLHandler(new VASTXMLHandler.VASTXMLHandlerListener() {
            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {
                RFMLog.i(tag, "vast", "successfully parsed VAST xml");
                // we have got VASTXML object and it is parsed
                handleVastInfo(position, vastXMLInfo);
            }

            @Override
            public void onError(String s) {
                // parsing the VAST xml failed and no VASTXML object was created
                RFMLog.e(tag, "vast", "Failed to parse VAST xml");
                // On a parse failure only the error is reported; no media source is set and no
                // mid-roll request is made.
                EPRFMAdsLoader.LoaderCallback listener = adsLoaderListener.get();
                if (listener != null) listener.onAdError(RFMError.VAST_PARSE_ERROR);
            }
        });
        xmlHandler.extractVastInBackground(xmlString, userAgent);
    }

    /**
     * The controller receives the parsed info in both branches. For cacheable ads the mid-roll
     * request waits until the download callback has set a media source; otherwise it is sent at
     * once.
     */
    private void handleVastInfo(RFMAdRequest.VastAdPosition position, VASTXMLInfo vastXMLInfo) {
        // we have got VASTXML object, now we can hand it to the controller
        controller.setVastXmlInfo(vastXMLInfo);
        if (ad.isCacheableAd()) {
            // if we have to cache media file, lets download it and
            // once we have downloaded we can pass it to the controller
            Uri uri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(), vastXMLInfo.getAdWidth(),
                    vastXMLInfo.getAdHeight(), context);
            downloadVideo(position, uri);
        } else {
            requestMidRoll(position);
        }
    }

    private void notifyAdLoaded() {
        adsLoaderListener.get().onAdLoaded();
    }

    public void pauseAd() {
        controller.pauseAd();
    }

    /**
     * Only a PRE position triggers a MID request. The MID response comes back through this same
     * path with position MID and stops here, so at most one follow-up request is made: PRE →
     * requestAd(MID) → onAdResponses(MID) → handleVastInfo(MID) → requestMidRoll(MID), which does
     * nothing.
     */
    private void requestMidRoll(RFMAdRequest.VastAdPosition position) {
        if (position == RFMAdRequest.VastAdPosition.PRE) {
            requestAd(RFMAdRequest.VastAdPosition.MID, adsLoaderListener, ad);
        }
    }

    /**
     * Returns true whenever a task was created for a non-null uri, even if submitting it threw, so
     * the result does not mean the download succeeded. With a null uri nothing is scheduled, and
     * neither a media source nor the mid-roll request follows.
     */
    private boolean downloadVideo(final RFMAdRequest.VastAdPosition position, final Uri uri) {
        CacheCriteria cacheCriteria = new CacheCriteria();
        cacheCriteria.setCacheData(true);
        cacheCriteria.setCacheDataType(1);
        cacheCriteria.setCacheExpiry(0L);
        // The callback reads the downloaded file path back from the result map under this same
        // key, the app id.
        cacheCriteria.setCacheKey(ad.getRFMAppId());
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        cacheCriteria.setMaxAllowedSize(5 * 1024 * 1024); // 5 MB limit
        boolean bSuccess = false;

        if (uri != null) {
            downloadTask = new DownloadStreamTask(uri.toString(), null, new WeakReference<Context>(context), cacheCriteria, new TaskResponseHandler() {
                @Override
                public void onTaskCompleted(String url, Object data, String errorMessage) {
                    // The media source is set only on a successful callback. On an error nothing
                    // is set and no mid-roll request is made.
                    if(errorMessage == null && data != null){
                        // Task execution was successful
                        try {
                            // If the map is empty, or has no non-empty path for the key, the
                            // remote url is used instead, so the player streams rather than
                            // playing from the cache.
                            HashMap<String, String> map = (HashMap<String,String>) data;
                            if(map.size() > 0){
                                // get the cached file path stored under the cache key
                                String cacheFilePath = map.get(ad.getRFMAppId());
                                if (cacheFilePath!=null && !cacheFilePath.isEmpty()) {
                                    controller.setMediaSource(cacheFilePath);
                                } else {
                                    controller.setMediaSource(uri.toString());
                                }
                            }else{
                                // No file path found.
                                controller.setMediaSource(uri.toString());
                            }
                            // The follow-up request is sent only after a media source has been
                            // set.
                            requestMidRoll(position);
                        }catch (Exception ex) {
                            if(RFMLog.canLogVerbose()){
                                ex.printStackTrace();
                            }
                        }
                    } else if(RFMLog.canLogDebug()){
                        // The message is logged only when debug logging is enabled, even though it
                        // is written at verbose level.
                        RFMLog.v(tag, "adRequestStatus", "Failed to download video from URL = " + url + ", with error = " + errorMessage);
                    }
                }
            });
            try {
                RFMAsyncTask.executeOnExecutor(downloadTask, new String[0]);
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * Releases the controller first and then cleans up any download task that was started.
     */
    public void releaseAd() {
        controller.releaseAd();
        if (downloadTask!=null) {
            downloadTask.cleanTask();
        }

    }

    /**
     * If the controller already holds a non-empty ad tag url, the loader is told at once, but a
     * new request is still sent. notifyAdLoaded runs before the reassignment below, so it reaches
     * the listener stored by the previous call.
     */
    void requestAd(final RFMAdRequest.VastAdPosition position, final WeakReference<EPRFMAdsLoader.LoaderCallback> epStudioPlayer, EPRFMAd ad) {

        if (controller.getAdTagUrl()!=null && !controller.getAdTagUrl().isEmpty()) {
            // an ad is already available, notify the loader
            notifyAdLoaded();
        }

        // Stored for the asynchronous callbacks and for the mid-roll request, which passes them
        // back in.
        this.ad = ad;
        this.adsLoaderListener = epStudioPlayer;
        AdResponseHandler responseHandler = new AdResponseHandler() {

            @Override
            public void processAdResponse(String query, List<AdResponse> adResponses, Map<String, String> headers, long timestamp, String adSpaceName) {
                onAdResponses(position, adResponses);
            }
        };

        AdRequestTask adRequestTask = new AdRequestTask(responseHandler, userAgent, new WeakReference<Context>(context), 1L, true);

        String serverName = ad.getRFMServerName();
        // A null position leaves the ad's previously set video position in place.
        if (position != null) {
            ad.setVideoPos(position);
        }
        List list = ad.createRFMRequestParamsList(context);
        try {
            // "ad_request" is appended directly to the server name, with no separator added.
            RFMAsyncTask.executeOnExecutor(adRequestTask, serverName + "ad_request", list);
        } catch (Exception e) {
            if (RFMLog.canLogInfo()) RFMLog.i(tag, "adRequest", "Failed to request Ad, " + e.toString());
        }

    }

    public void startAd() {
        if(controller != null) {
            controller.startAd();
        }
    }


    public void resumeAd() {
        if(controller != null) {
            controller.resumeAd();
        }
    }

    /**
     * Only the first response is used. A null or empty list reports an error to the loader and
     * pauses the ad.
     */
    private void onAdResponses(RFMAdRequest.VastAdPosition position, List<AdResponse> adResponses) {
        if (adResponses != null && adResponses.size() > 0) {
            // There is response from server.
            // Lets pass the VAST xml for parsing
            controller.setVastConfigInfo(adResponses.get(0).getVastConfigInfo());
            parseVastXml(position, adResponses.get(0).getCreativeCode().toString());
        }else{
            // There is no response from server
            // Will notify the player
            EPRFMAdsLoader.LoaderCallback listener = adsLoaderListener.get();
            if (listener != null) listener.onAdError(RFMError.NO_RESPONSE_FROM_SERVER_ERROR);
            // pause the video
            pauseAd();
        }
    }
}
