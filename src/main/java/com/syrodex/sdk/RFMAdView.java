/*
 * Shows an ad inside a FrameLayout. Each constructor builds one RFMAdHandler, and that handler
 * passes every loaded creative back through a callback that replaces whatever this view showed. Ad
 * requests, cached-ad display, listeners and the ad request are forwarded to the handler. Measure
 * and visibility changes are reported to the AdManager singleton together with the handler. Ad
 * issue reporting is set up lazily: the first setForensicServer or reportAdIssue call builds an
 * AdIssueManager with a new broadcast id, which relays progress to the forensics listener set at
 * the time of each callback.
 */
package com.syrodex.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.adissue.RFMAdForensicsStatusListener;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.sdk.vast.views.VASTLinearCreativeView;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RFMAdView extends FrameLayout {
	/**
	 * Null until the first setForensicServer or reportAdIssue call, when initAdIssueManager
	 * creates it.
	 */
	private AdIssueManager adIssueManager;
    private boolean hasDetectedUserTouch;
    private RFMAdForensicsTouchGesture forensicsTouchGesture;

    // Constants/field members
    private final String logTag = "RFMAdView";
    /**
     * Kept so the lazily created AdIssueManager can be built with the same context later, and
     * returned by getmContext.
     */
    private Context context;
    private RFMAdHandler adHandler;
    /**
     * Stays 0 until initAdIssueManager generates an id with RFMUtils.createID and passes it to the
     * AdIssueManager.
     */
    private long adIssueReporterBroadcastId;
    private boolean adIssueReportEnabled = false;
    private boolean adIssueAutoRedirectReportEnabled = false;

    /**
     * Read only when the AdIssueManager is created, so setFullScreenForInterstitial must be called
     * before the first setForensicServer or reportAdIssue call to take effect there.
     */
    private boolean interstitialFullScreen;
    /**
     * Looked up again on every forensics callback, so it can be set or replaced after the
     * AdIssueManager already exists.
     */
    private RFMAdForensicsStatusListener forensicsStatusListener;


    // Constructors for RFMAdView
    public RFMAdView(Context context, AttributeSet attrs, RFMAdViewListener inlistener) {
        // The three shorter constructors all come here, passing null for attrs, the listener or
        // both.
        super(context, attrs);
        this.context = context;
        // The handler is created before setupView styles the view, and it receives this view as
        // its host.
        initAdHandler(context, inlistener);

        setupView();      
    }

    public RFMAdView(Context context) {
        this(context, null, null);
    }

    public RFMAdView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }
    public RFMAdView(Context context, RFMAdViewListener inlistener) {
        this(context, null, inlistener);
    }

    /**
     * The null check means only one handler is built per view; hardware acceleration is turned on
     * for it right away.
     */
    private void initAdHandler(Context context, RFMAdViewListener inlistener) {
        if (adHandler == null) {
            adHandler = new RFMAdHandler(context, inlistener, this);
            adHandler.enableHWAcceleration(true);
            adHandler.setLoadCreativeListener(new RFMAdHandler.LoadCreativeListener() {
                @Override
                public void onCreativeLoaded(View v) {
                    if (v != null) {
                        try {
                            // Clearing first keeps at most one creative as a child, so a new load
                            // replaces the previous creative instead of stacking on top of it.
                            removeAllViews();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;
                            // This goes through the addView(View, LayoutParams) override below, so
                            // a VAST linear creative switches this view's layer type to none
                            // before it is added.
                            addView(v, layoutParams);
                        } catch (Exception e) {

                            // A failure while swapping the child is swallowed; the stack trace is
                            // printed only when verbose logging is on.
                            if (RFMLog.canLogVerbose()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }
    }
	
	public long getAdIssueReporterBroadcastId(){
		return this.adIssueReporterBroadcastId;
	}

    private void initAdIssueManager() {
        if (adIssueManager == null) {
        	// The id must exist before the manager is built because it is a constructor argument;
        	// the null guard keeps it from being regenerated later.
        	adIssueReporterBroadcastId = RFMUtils.createID();

            // The anonymous listener null-checks forensicsStatusListener at callback time, so a
            // listener registered after this point still receives later events.
            adIssueManager = new AdIssueManager(context, new RFMAdForensicsStatusListener() {

                @Override
                public void rfmAdForensicsReportStarted() {

                    if (forensicsStatusListener != null) {
                        forensicsStatusListener.rfmAdForensicsReportStarted();
                    }

                }

                @Override
                public void rfmAdForensicsReportCompleted(boolean success, String message) {

                    if (forensicsStatusListener != null) {
                        forensicsStatusListener.rfmAdForensicsReportCompleted(success, message);
                    }

                }

            }, isInterstitialFullScreen(), adIssueReporterBroadcastId);
        }
    }

    public void setRFMAdForensicsStatusListener(RFMAdForensicsStatusListener listener) {

        forensicsStatusListener = listener;

    }

    /**
     * Creates the manager first if needed, so this can be called before any report.
     */
    void setForensicServer(String aAdServerURL) {
        initAdIssueManager();
        adIssueManager.setForensicServer(aAdServerURL);

    }

    /** The creative's report gesture: collect the ad's data and a snapshot, send them to the forensics server. */
    void reportAdIssue(RFMAdRequest adRequest, AdResponse adResponse) {
        // Order matters: the ad data is collected, then a snapshot of this view is taken with the
        // handler's read-only ad state, and only then is the report sent.
        initAdIssueManager();
        adIssueManager.collectAdIssueData(adRequest, adResponse);
        adIssueManager.captureSnapshot(this, adHandler.getAdStateRO());
        adIssueManager.sendAdIssueData();
    }

    public void enableAdIssueReport(boolean enable) {
        adIssueReportEnabled = enable;
    }

    public boolean isAdIssueReportEnabled() {
        return adIssueReportEnabled;
    }

    public boolean isAdIssueAutoRedirectReportEnabled() {
        return adIssueAutoRedirectReportEnabled;
    }
    
    /**
     * Synchronized on this view. Every measure pass ends with a position report, so AdManager is
     * told each time the layout is measured.
     */
    @Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		reportAdPosition();
	}
    
    private void reportAdPosition()
    {
    	// Below API 11 the layout left and top are used; from API 11 on, getX and getY are used,
    	// which include any translation. The third and fourth values are the width and height, so
    	// a 320x50 view at x 0, y 100 gives Rect(0, 100, 320, 50).
    	Rect position = new Rect();

		if (android.os.Build.VERSION.SDK_INT < 11) {
			//for api less than 11 use getLeft, getTop, getWidth, getHeight
			position.set(getLeft(), getTop(), getWidth(), getHeight());
		}
		else
		{
			position.set((int) getX(), (int) getY(), getWidth(), getHeight());
		}
    	
    	// The rectangle is sent under the key AdPosition, together with event code 4 and this
    	// view's handler.
    	HashMap<String, Object> pMap = new HashMap<String, Object>();
    	pMap.put("AdPosition",position);
        AdManager.getInstance().handleAdEvent(4, adHandler, pMap);

    }

    public void setFullScreenForInterstitial(boolean isFullscreen) {
        interstitialFullScreen = isFullscreen;
    }

    public boolean isInterstitialFullScreen() {
        return interstitialFullScreen;
    }

    // Cleans up the ad handler of this view
    public void rfmAdViewDestroy() {
        if (RFMLog.canLogInfo()) {
            RFMLog.i(logTag, "cleanUp", "Clean up Ad View");
        }
        // Cleanup is delegated entirely to the handler.
        destroyAdHandler();
    }

    /**
     * Kept as a no-op, so configuration changes passed here have no effect.
     */
    @Deprecated
    public void activityConfigurationChanged(Configuration newConfig)
    {
    }

    /** The app's renderer of native ads: the view it inflates for a native ad is shown here. */
    public void setNativeUIHandler(NativeUIHandler handler) {
        // Goes straight to the handler, which every constructor creates.
        adHandler.setNativeUIHandler(handler);
    }

    public void setRFMAdViewListener(RFMAdViewListener listener) {
        this.setmRFMAdViewListener(listener);
    }

    /**
     * Both overloads pass the listener to setmRFMAdViewListener, which takes an RFMAdViewListener,
     * so the interstitial listener is handled as that type.
     */
    public void setRFMAdViewListener(RFMInterstitialAdViewListener listener) {
    	this.setmRFMAdViewListener(listener);
    }

    /**
     * Use this method to set a {@link RFMAdForensicsTouchGesture} to identify the user touch event
     * on RFMAdView.
     *
     * @see {@link RFMAdForensicsTouchGesture}
     */
    public void setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture gesture) {
        this.forensicsTouchGesture = gesture;
    }

    /**
     * Returns a {@link RFMAdForensicsTouchGesture} which is set using
     * {@link #setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture)}.
     *
     * @return gesture callback (null: if there is no callback)
     */
    public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture() {
        return forensicsTouchGesture;
    }

    /**
     * Sets the {@link RFMAdRequest} used by this view.
     *
     * @see {@link RFMAdRequest}
     */
    public void setRFMAdRequest(RFMAdRequest adRequest) {
        
            // Without a handler the request is silently dropped.
            if(adHandler !=null)
            {
                adHandler.setRFMAdRequest(adRequest);
            }
    }

    /**
     * Returns current {@link RFMAdRequest}, or null if there is no ad handler.
     */
    public RFMAdRequest getAdRequest() {
        RFMAdRequest request = null;
        if (adHandler != null) {
            request = adHandler.getAdRequest();
        }
        return request;
    }

    /**
     * Use this method to fetch ad from the RFM Ad server.
     */
    public boolean requestRFMAd(RFMAdRequest adRequest) {
    	// Returns the handler's result unchanged.
    	return adHandler.requestRFMAd(adRequest);
    }

    /**
     * Use this method to fetch cacheable ad from the RFM Ad server.
     */
    public boolean requestCachedRFMAd(RFMAdRequest adRequest) {
        return adHandler.requestCachedRFMAd(adRequest);
    }

    private void setupView() {
        // The background is transparent so only the creative shows. The view is focusable so it
        // can receive key events such as the back key handled in onKeyDown.
        setBackgroundColor(Color.TRANSPARENT);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setFocusable(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each addView overload makes the same check. For a VAST linear creative on API 11 or
        // later, the layer type is set to none before the child is added. Other children leave the
        // layer type as it was.
        if (child instanceof VASTLinearCreativeView) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        super.addView(child, index, params);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof VASTLinearCreativeView) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        super.addView(child, params);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addView(View child, int index) {

        if (child instanceof VASTLinearCreativeView) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        super.addView(child, index);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addView(View child) {

        // Unlike the other overloads, this one ignores a null child.
        if (child != null) {
            if (child instanceof VASTLinearCreativeView) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
            super.addView(child);
        }
    }


    private void destroyAdHandler() {
        adHandler.cleanUp();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledKeyDown = false;
        // The back key is always consumed by the ad view
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true without calling super keeps the back key from reaching other
            // handlers; every other key falls through to FrameLayout.
            handledKeyDown = true;
        } else {
            handledKeyDown = super.onKeyDown(keyCode, event);
        }
        return handledKeyDown;
    }

    public Context getmContext() {
        return context;
    }

    /**
     * Returns the URL of the ad server to which the ad request will {@link #requestRFMAd} be sent.
     * 
     * @return the URL of the ad server
     */
    public String getCurrentRequestServerUrl() {
        return adHandler.getCurrentRequestServerUrl();
    }

    protected RFMAdViewListener getRFMAdViewListener() {
        // Casts whatever listener the handler stores to RFMAdViewListener.
        return (RFMAdViewListener) adHandler.getAdViewListener();
    }
    private void setmRFMAdViewListener(RFMAdViewListener listener) {

        adHandler.setRFMAdViewListener(listener);
    }

    public static void clearAds() {
        // Static, so it acts through the AdManager singleton rather than on any particular view.
        AdManager.getInstance().clearAds();
    }

    void setHasDetectedUserTouch(final boolean userTouch) {
        hasDetectedUserTouch = userTouch;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        
        if (RFMLog.canLogVerbose()) {
        	// The map and its string are built only when verbose logging is on. The entry passes
        	// the visibility value and the class name of the view that changed.
        	Map<String, String> logValues = new WeakHashMap<String, String>();
        	logValues.put("type", "visibility");
        	logValues.put("desc", "Visibility changed: " + visibility + " from Class = " + changedView.getClass().getName());
            RFMLog.formatLog(logTag, "error" ,logValues, 5);
        }

        /* If view is made visible and the Ad is in ready state
         * make a visible callback */
        if(adHandler != null && adHandler.getAdRequest() != null && adHandler.getAdRequest().isCacheableAd()){
            // For a cacheable request the method stops here, so becoming visible never sends the
            // event code 1 call below for it.
            return;
        }
        // Only VISIBLE is acted on; INVISIBLE and GONE do nothing. When the handler's state says
        // the ad is ready, AdManager gets event code 1 with no parameters; otherwise the only
        // effect is a verbose log line.
        if (visibility == View.VISIBLE) {
            if (adHandler.getAdStateRO().isAdReadyToDisplay()) {
             AdManager.getInstance().handleAdEvent(1, adHandler, null);
             }
             else {
                 if (RFMLog.canLogVerbose()) {
                     RFMLog.v(logTag, "adEvent", "onVisibilityChanged: Could not display, Ad is not in ready state");
                 }
             }
         }
    }
    /**
     * Returns the SDK version
     * 
     * @return String SDK version
     */
    public String getSDKVersion() {
        return RFMConstants.getRFMSDKVersion();
    }

	public boolean showCachedAd() throws RFMException {
        // Any RFMException from the handler propagates to the caller unchanged.
        return adHandler.showCachedAd();
	}
	
	public AdState.AdStateRO getAdStateRO(){
	    // Returns null when there is no handler, instead of throwing.
	    return adHandler == null ? null : adHandler.getAdStateRO();
	}
}
