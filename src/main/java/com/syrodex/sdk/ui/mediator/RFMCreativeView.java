/*
 * Shows an HTML creative in a WebView and acts on the navigations it makes. Touch-dependent links
 * (tel, sms, app, video and http links) and rfmjs/mbsjs command URLs are acted on only once
 * isWebViewReady() is true; before that most are sent to the listener as messages. Interstitials
 * and expanded banners are shown by taking the view out of its parent and placing it in a
 * full-screen overlay, leaving a placeholder at its old position. Closing puts it back through the
 * static childIndex and parentRef, which all instances share. Fullscreen video goes into a black
 * backdrop container made during that move. Requests to the RFM JS host go to RFMJSSDKBridge.
 * Browser dismissal comes back through DismissReceiver, and setupTouchListener tears everything
 * down.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.util.GooglePlayServiceHandler;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;
import com.syrodex.util.image.Drawables;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint("ClickableViewAccessibility")
class RFMCreativeView extends BaseWebView implements GooglePlayServiceHandler, RFMJSSDKBridge.RFMJSCommandHandler {

	/**
	 * The position in the old parent where the view sat before its last move into an overlay. It
	 * is static, so every instance shares it and the latest move overwrites it.
	 */
	private static int childIndex = 0;
	/**
	 * The banner and expanded geometry is in dp and is multiplied by density when used. For
	 * example, BANNER_HEIGHT 267 at density 2.0 gives 534 px.
	 */
	private static int BANNER_X = 0;
	private static int BANNER_Y = 5;
	private static int BANNER_WIDTH = 320;
	private static int BANNER_HEIGHT = 267;
	private static int EXPANDED_X = 0;
	private static int EXPANDED_Y = 5;
	private static int EXPANDED_WIDTH = 320;
	private static int EXPANDED_HEIGHT = 427;
	private AdState.AdStateRO adState;
	/**
	 * A black backdrop for fullscreen video, created hidden during the first move into an overlay.
	 * Until then onShowCustomView rejects custom views.
	 */
	private FrameLayout customViewContainer;
    static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private View customView;
	private VideoView fullscreenVideo;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private CreativeViewClient viewClient;
	private ChromeClient chromeClient;

	private CreativeListener listener;					

	private float density;
	private GooglePlayServicesTask advertisingTask = null;

	/**
	 * The params the view had in its old parent, used again when it is put back.
	 */
	private ViewGroup.LayoutParams originalLayoutParams;


	private RFMJSSDKBridge jsBridge;

	/**
	 * These ids are how the overlay, placeholder, close button and backdrop are found later
	 * through getRootView().findViewById.
	 */
	private int closeButtonId = 1004;
	private int overlayId = 2001;
	private int placeholderId = 2002;
	private int backdropId = 2003;
	/**
	 * Set just before cleanup loads about:blank, so onPageFinished for that blank page returns
	 * early and reports no load.
	 */
	private boolean skipNextPageFinish = false;

	private DismissReceiver dismissReceiver;

	private ImageButton closeButton;
	/**
	 * The parent the view was taken from; close restores the view into it and then clears the
	 * reference. It is static and soft, so it holds only the latest move.
	 */
	private static SoftReference<ViewGroup> parentRef;
	private static Integer delayMs = 2000;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	RFMCreativeView(Context context, AttributeSet attrs, CreativeListener listener, AdState.AdStateRO adState, RFMAdForensicsTouchGesture gestureDetector) {
		super(context, attrs, gestureDetector);

		// The screen metrics are stored once per process until the next reset.
		CreativeViewUtils.init(context);

		setListener(listener);
		this.adState = adState;

		// When the WebView database is unavailable the view is left unconfigured: it has no
		// clients, no JavaScript, no bridge and no dismiss receiver.
		if (WebViewDatabase.getInstance(context) == null) {
			if (RFMLog.canLogErr()) {
				RFMLog.e("RFMCreativeView", "adinitialization", "Disabling ad webview because local cache file is inaccessbile." +
						"see bug : http://code.google.com/p/android/issues/detail?id=10789");
			}
		} else {
			configureWebView(context, attrs);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (!RFMUtils.isHwAccelerationAllowed()) {
					this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}
			}
		}
	}

	@Override
	protected void setHasDetectedUserTouch(boolean hasDetectedUserTouch) {
		// Unlike the base behaviour elsewhere, this only records the flag and sends no listener
		// callback.
		this.userTouchDetected = hasDetectedUserTouch;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(Context context, AttributeSet attrs) {
		this.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = this.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptEnabled(true);

		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		if (this.viewClient == null) {
			this.viewClient = new CreativeViewClient();
		}
        setWebViewClient(this.viewClient);
		initializeHook();

		if (this.chromeClient == null) {
			this.chromeClient = new ChromeClient();
		}
		setWebChromeClient(this.chromeClient);

		Resources r = this.getResources();
		// Density is read once here and reused for all later dp-to-px conversions, such as the
		// close button and banner geometry.
		this.density = r.getDisplayMetrics().density;

		this.jsBridge = new RFMJSSDKBridge(this);

		this.setFocusable(true);

		// listen for the dismissal of the in-app browser
		this.registerDismissReceiver();
	}


    private void registerDismissReceiver() {
		if (this.dismissReceiver == null) {
			this.dismissReceiver = new DismissReceiver();
		}
		// Each call registers the receiver again, so it should run only once per view.
		getContext().registerReceiver(this.dismissReceiver, new IntentFilter("com.syrodex.sdk.rfmad.rfmbrowser.dismissed"));
	}


    /**
     * A null response or null creative code is only logged. The listener is not told, so the owner
     * gets neither onAdLoaded nor onAdLoadFailed.
     */
    protected void loadCreative(AdResponse adResponse, String baseUrl) {

		if (adResponse != null) {
			String creativeCode = adResponse.getCreativeCode().toString();
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMCreativeView", "adRequestStatus", "content "+creativeCode);
			}
			if (creativeCode != null) {
				this.loadDataWithBaseURL(baseUrl, creativeCode, "text/html", "utf-8", null);
			} else {
				if (RFMLog.canLogDebug()) {
					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("desc", "no creative info available");
					payloadMap.put("type", "ad load failed");
					RFMLog.formatLog("RFMCreativeView", "adRequestStatus", payloadMap,
							4);	
				}
			}
		} else {
			if (RFMLog.canLogDebug()) {
				Map<String, String> payloadMap = new WeakHashMap<String, String>();
				payloadMap.put("desc", "invalid response from RFM Server");
				payloadMap.put("type", "ad load failed");
				RFMLog.formatLog("RFMCreativeView", "adRequestStatus", payloadMap,
						4);
			}
		}

	}

	/**
	 * Tears the view down: it unregisters the dismiss receiver, resets shared screen metrics,
	 * blanks and detaches the WebView, destroys it and closes any advertising task. Each step has
	 * its own try so a failure does not stop the later ones. The view must not be used after this.
	 */
	protected void setupTouchListener() {
		if (this.dismissReceiver != null) {
			try {
				if (RFMLog.canLogVerbose()) {
					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("desc", "Unregister Broadcast Receiver");
					payloadMap.put("type", "unregister receiver");
					RFMLog.formatLog("RFMCreativeView", "cleanUp", payloadMap,
							5);
				}
				getContext().unregisterReceiver(this.dismissReceiver);
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("error", e.toString());
					payloadMap.put("desc", "Unregister Broadcast Receiver");
					payloadMap.put("type", "unregister receiver");
					RFMLog.formatLog("RFMCreativeView", "error", payloadMap,
							4);	
				}
			}
		} else if (RFMLog.canLogVerbose()) {
			Map<String, String> payloadMap = new WeakHashMap<String, String>();
			payloadMap.put("desc", "Failed to unregister, receiver missing");
			payloadMap.put("type", "unregister receiver");
			RFMLog.formatLog("RFMCreativeView", "cleanUp", payloadMap,
					5);
		}

		try {
			CreativeViewUtils.reset();
		} catch(Exception e) {
		}

		try {
			this.clearHistory();
			// The flag must be set before about:blank loads so that the resulting onPageFinished
			// is skipped rather than reported as an ad load.
			this.skipNextPageFinish = true;
			this.clearCache(true);
			this.loadUrl("about:blank");
			this.removeAllViews();
			// The view is detached from its parent before destroy, so no layout keeps a destroyed
			// WebView.
			if (this.getParent() != null) {
				((ViewGroup)this.getParent()).removeView(this);
			}
			this.destroy();
		} catch (Exception e) {
		}
		if (this.advertisingTask != null) {
			this.advertisingTask.close();
		}
	}

	@Override
	protected boolean isWebViewReady() {
		boolean isTouchDetected = false;
		if ((adState.getCurrentState().name().equalsIgnoreCase
				(AdState.AdViewState.BANNER_REQ.name()) || adState.getCurrentState().name().equalsIgnoreCase
				(AdState.AdViewState.INTERSTITIAL_REQ.name()))) {
			isTouchDetected = false;
		} else {
			if(this.userTouchDetected || adState.isAdInLandingView()) isTouchDetected = true;
		}

		return isTouchDetected;
	}

	private void reportEvent(String event) {
		if (this.listener != null) {
			// A message goes out as onJsMessage; RFMApiMediator turns it into
			// onAutoRedirectBlocked.
			this.listener.onJsMessage(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		boolean result = false;

		// Back closes a fullscreen custom view first; only when none is shown does the key go to
		// the WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.customView != null) {
			this.chromeClient.onHideCustomView();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is taken from the spec whatever its mode, so an AT_MOST bound is passed on as
		// if it were the exact size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.setSize(width, height);
	}

	public int getOrientation() {
		return this.getResources().getConfiguration().orientation;
	}

	private void initializeHook() {

	}

	@SuppressLint("ClickableViewAccessibility")
	private  boolean showInterstitial() {
		FrameLayout overlayView = new FrameLayout(getContext());
		ViewGroup group = (ViewGroup) this.getParent();
		if (group == null || overlayView == null) {
			return true;
		}

		// Every touch on the overlay is consumed, so taps never reach the views beneath it.
		overlayView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						return true;        
					case MotionEvent.ACTION_UP:
						return true;
				}
				return true;
			}
		});
		
		overlayView.setBackgroundColor(Color.TRANSPARENT);
		overlayView.setId(this.overlayId);

		// The index starts at the child count, so if this view is not found among the children,
		// the placeholder is added at the end.
		int childIdx = group.getChildCount();
		for(int i=0; i<childIdx; i++) {

			if(group.getChildAt(i) == this) {
				childIdx = i;
				break;
			}
		}

		RFMCreativeView.childIndex = childIdx;
		FrameLayout placeholderView = new FrameLayout(this.getContext());
		placeholderView.setId(this.placeholderId);

		ViewGroup.LayoutParams orgParams = this.getLayoutParams();
		// The placeholder is inserted before this view is removed, so the view's siblings keep
		// their positions.
		group.addView(placeholderView, childIdx, orgParams);
		this.originalLayoutParams = orgParams;

		group.removeView(this);
		RFMCreativeView.parentRef = new SoftReference<ViewGroup>(group);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		overlayView.addView(this, params);

		FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		addCloseButton(overlayView);
		
		//fullscreen custom video playback start
		if(this.customViewContainer == null) {
			this.customViewContainer = new FrameLayout(this.getContext());
			if(this.customViewContainer != null && group != null) { 
				this.customViewContainer.setBackgroundColor(Color.BLACK);
                this.customViewContainer.setId(this.backdropId);
				this.customViewContainer.setVisibility(View.GONE);
				group.addView(this.customViewContainer, matchParentParams);
			}
		}
		//fullscreen custom video playback end
		
		group.addView(overlayView, matchParentParams);

		this.requestFocus(View.FOCUS_DOWN);
		this.setScrollbarsEnabled(true);
		return true;
	}
	
	/**
	 * The button is 50 dp square at the top right, so at density 3.0 it is 150 px. It is taken out
	 * of any earlier parent first, because a view with a parent cannot be added again.
	 */
	private synchronized void addCloseButton(ViewGroup overlayView) {
		if ( this.closeButton == null ) {
			this.closeButton = new ImageButton(this.getContext());
		}
		updateCloseButtonImage();

		this.closeButton.setBackgroundColor(Color.TRANSPARENT);

		int buttonWidth = (int) (50 * this.density);
		int buttonHeight = (int) (50 * this.density);
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		this.closeButton.setLayoutParams(buttonLayoutParams);
		this.closeButton.setId(this.closeButtonId);
		this.closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		try {
			ViewParent parentView = this.closeButton.getParent();
			if (parentView != null) {
				ViewGroup closeButtonParent = (ViewGroup) parentView;
				closeButtonParent.removeView(this.closeButton);
			}
		} catch (Exception e1) {
			if (RFMLog.canLogVerbose()) {
				e1.printStackTrace();
			}
		}
		try {
			overlayView.addView(this.closeButton);
		} catch (Exception e1) {
			if (RFMLog.canLogVerbose()) {
				e1.printStackTrace();
			}
		}

	}

	private void updateCloseButtonImage() {
		try {
			if (this.closeButton != null ) {
				this.closeButton.setImageDrawable(Drawables.CLOSE_INDICATOR.createDrawable(getContext()));
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	private boolean expandBanner(int left, int top, int width, int height, boolean autoAnalyseClick) {

		FrameLayout rootView = (FrameLayout) this.getRootView().findViewById(android.R.id.content);
		FrameLayout overlayView = new FrameLayout(getContext());
		ViewGroup group = (ViewGroup) this.getParent();


        // Without a parent or content frame the banner is not moved, yet the method still reports
        // true.
        if (group == null || rootView == null || overlayView == null) {
            return true;
        }

		if (this.adState.isAdInBannerView() && this.listener != null) {
			this.listener.setExpanded(false);
		}

		overlayView.setBackgroundColor(Color.TRANSPARENT);
		overlayView.setPadding(left, top, 0, 0);
		overlayView.setId(this.overlayId);

		int childIdx = group.getChildCount();

		for(int i=0; i<childIdx; i++) {
			if(group.getChildAt(i) == this) {
				childIdx = i;
				break;
			}
		}

		RFMCreativeView.childIndex = childIdx;
		FrameLayout lytChildPlaceholder = new FrameLayout(this.getContext());
		lytChildPlaceholder.setId(this.placeholderId);

		ViewGroup.LayoutParams orgParams =this.getLayoutParams();
		group.addView(lytChildPlaceholder, childIdx, orgParams);
		this.originalLayoutParams = orgParams;

		group.removeView(this);
		RFMCreativeView.parentRef = new SoftReference<ViewGroup>(group);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayView.addView(this, params);
		
		FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
			
		//fullscreen custom video playback start
		if(this.customViewContainer == null) {
			this.customViewContainer = new FrameLayout(this.getContext());
			if(this.customViewContainer != null && rootView != null) { 
				this.customViewContainer.setBackgroundColor(Color.BLACK);
                this.customViewContainer.setId(this.backdropId);
				this.customViewContainer.setVisibility(View.GONE);
				rootView.addView(this.customViewContainer, matchParentParams);
			}
		}
		//fullscreen custom video playback end
		
		if(rootView != null) {
			rootView.addView(overlayView, matchParentParams);
		}

		// The page must define platHandleEvent; this code sends 0 on expand and 2 when a landing
		// closes.
		String jsTrigger = "javascript:platHandleEvent(0);";
		this.loadUrl(jsTrigger);

		this.requestFocus(View.FOCUS_DOWN);

		if (this.adState.isAdInBannerView() && this.listener != null) {
			//report bannerToExpandedState to server
			this.listener.onBrowserOpened(false);
		}
		this.setScrollbarsEnabled(true);
		return true;
	}

	private boolean closeAd() {
		// The touch flag is cleared first, so any later navigation needs a new touch before it is
		// acted on.
		this.userTouchDetected = false;
		if (this.adState.isAdInterstitial()) {
			return closeInterstitial();
		} else {
			return closeLanding();
		}
	}

	private boolean closeInterstitial() {
		// This lookup finds the overlay by its id. If no overlay exists, there is nothing to undo
		// and it returns true.
		FrameLayout rootView = (FrameLayout) this.getRootView().findViewById(this.overlayId);
		if (rootView == null) {
			return true;
		}

		ImageButton closeButton =(ImageButton) this.getRootView().findViewById(this.closeButtonId);
		if (closeButton != null) {
			try {
				rootView.removeView(closeButton);
			} catch (Exception e) {
				RFMLog.e("RFMCreativeView", "error", "Failed to close Interstitial, could not remove Close Button "+e.getMessage());
			}
		}
		try {
			this.loadUrl("about:blank");

		} catch (Exception e) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d("RFMCreativeView", "cleanUp", "Errors while clearing content from Interstitial Ad "+e.toString());
			}
		}

		try {
			rootView.removeView(this);
			ViewGroup parent = parentRef.get();
			if(parent != null) {
				FrameLayout lytChildPlaceholder = (FrameLayout) parent.findViewById(this.placeholderId);
				parent.removeView(rootView);
				this.requestLayout();
				// The view is inserted at childIndex before the placeholder is removed. For
				// example, with children [A, ad, B] the move leaves [A, placeholder, B, ...];
				// inserting at 1 gives [A, ad, placeholder, B, ...], and removing the placeholder
				// restores [A, ad, B, ...].
				parent.addView(this, childIndex, this.originalLayoutParams);

				parent.removeView(lytChildPlaceholder);
				parent.invalidate();
			}
			// Any exception in this block, including one from a null parentRef, is logged, and the
			// listener is still told about the close.
			RFMCreativeView.parentRef.clear();
		} catch (Exception e) {			
			if (RFMLog.canLogErr()) {
				RFMLog.e("RFMCreativeView", "error", "Errors while clearing Interstitial Ad "+e.toString());
			}
		}
		this.setScrollbarsEnabled(false);
		if (this.listener != null) {
			this.listener.onInterstitialClosed();
		}
		if (this.listener != null) {
			this.listener.onAdDismissed();
		}
		return true;
	}

	private boolean closeLanding() {
		// The overlay is removed from the content frame because expandBanner added it there.
		FrameLayout rootView = (FrameLayout) this.getRootView().findViewById(android.R.id.content);
		FrameLayout overlayView = (FrameLayout) this.getRootView().findViewById(this.overlayId);
		if (overlayView == null) {
			return true;
		}
		if (this.adState.isAdInLandingView() && this.listener != null) {
			this.listener.setLandingOpen(false);
		}
		overlayView.removeView(this);
		ViewGroup parent = RFMCreativeView.parentRef.get();
		// If the soft reference was cleared, the view is only taken out of the overlay, and the
		// overlay stays in the content frame.
		if(parent != null) {
			FrameLayout lytChildPlaceholder = (FrameLayout) parent.findViewById(placeholderId);
			rootView.removeView(overlayView);
			this.requestLayout();
			parent.addView(this, childIndex, this.originalLayoutParams);
			parent.removeView(lytChildPlaceholder);
			parent.invalidate();
		}
		RFMCreativeView.parentRef.clear();
		if (this.adState.isAdInLandingView() && this.listener != null) {
			// RFMApiMediator passes this false on as OnMediatorDidDismissFullScreenAd(false).
			this.listener.setInterstitialOpen(false);
		}
		this.setScrollbarsEnabled(false);
		this.loadUrl("javascript:platHandleEvent(2);");

		return true;
	}

	public void setListener(CreativeListener listener) {
		this.listener = listener;
	}

	private  void setScrollbarsEnabled(boolean scrollbarsEnabled) {

		this.setVerticalScrollBarEnabled(scrollbarsEnabled);
		// Horizontal scrolling bars stay off in every case; only the vertical bar follows the
		// argument.
		this.setHorizontalScrollBarEnabled(false);
	}

	private void fireClickEvent() {
		try {
			// A click is reported only in banner or interstitial state, with a listener and after
			// a touch; any exception is only logged.
			if((this.adState.isAdInBannerView() || this.adState.isAdInterstitial())
					&& this.listener != null) {
					if(this.userTouchDetected) {
						if (RFMLog.canLogInfo()) {
							RFMLog.i("RFMCreativeView", "adEvent", "RFM Ad: clicked");
						}
						this.listener.onAdClicked();
					}
			} 
		} catch (Exception e) {
			if (RFMLog.canLogInfo()) {
				RFMLog.i("RFMCreativeView", "adEvent",
						"Failed while firing ad click event "+e.getMessage());
			}
		}

	}

	@Override
	public boolean processGetDeviceInfo(HashMap<String, String> command) {
		// The task runs asynchronously and its result comes back through sendAdvertisingInfo. The
		// return value only says whether the task was created.
		this.advertisingTask =  GooglePlayServicesTask.fetchAdvertisingInfoAsTask(this, this.getContext(), "RFMCreativeView");
		return (this.advertisingTask != null);
	}

	@Override
	public void sendAdvertisingInfo(HashMap<String, String> adInfo, Context context, String requestId) {

		// The bridge builds a javascript: script from the advertising info, and loadUrl runs it in
		// the page.
		String script = jsBridge.getDeviceInfoScript(adInfo, "");
		try {
			this.loadUrl(script);
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			if (RFMLog.canLogErr()) {
				Map<String, String> payloadMap = new WeakHashMap<>();
				payloadMap.put("type", "rfmJS");
				payloadMap.put("desc", "failed tos send device information to Webkit");
				payloadMap.put("error",e.toString());
				RFMLog.formatLog("RFMCreativeView", "error", payloadMap,
						1);
			}
		}
	}

	@Override
	public void sendAdIssueData() {
		if (this.listener != null) {
			// Forwarded as onAdIssue, which RFMApiMediator turns into onGestureDetected.
			this.listener.onAdIssue();
		}
	}

	interface CreativeListener {

		/**
		 * callback triggered when clicking on ad
		 */
		void onAdClicked();

		/**
		 * callback triggered at the end of an ad load
		 */
		void onAdLoaded();

		/**
		 * callback triggered upon ad load failure
		 *
		 * @param code error description
		 */
		void onAdLoadFailed(String code);

		/**
		 * Sets the ad expansion state
		 */
		void setExpanded(boolean b);

		/**
		 * callback triggered upon ad closing
		 */
		void onInterstitialClosed();

		/**
		 * callback triggered when ad is about to be dismissed completely
		 */
		void onAdDismissed();

		/**
		 * callback triggered when a banner is expanded or the custom browser
		 * is opened for viewing http links of an ad
		 */
		void onBrowserOpened(boolean b);

		/**
		 * callback triggered when custom browser has been closed after
		 * viewing http links of an ad
		 */
		void onBrowserDismissed();

		/**
		 * callback triggered when custom browser is opened from a landing
		 * or interstitial ad
		 */
		void onLandingOpened();

		/**
		 * callback triggered when ad issue data is to be sent
		 */
		void onAdIssue();

		/**
		 * Sets the landing view status
		 */
		void setLandingOpen(boolean isOpen);

		/**
		 * Sets the interstitial status
		 */
		void setInterstitialOpen(boolean interstitialOpen);

		/**
		 * Message triggered by an ad
		 */
		void onJsMessage(String msg);
	}

	private class CreativeViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			boolean returnValue = false;
			if (URLUtil.isAboutUrl(url)) {
				return false;
			} 
				
			boolean isAdInLandingView = isWebViewReady();
			// isWebViewReady can be true in landing view without a touch, so the touch flag is
			// checked again before a click is reported.
			if(isAdInLandingView && userTouchDetected) {
				fireClickEvent();
			}

			if (url.startsWith("tel:")) {
				if (!isAdInLandingView) {
					reportEvent(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						getContext().startActivity(intent);
					} catch( Exception e ) {
						if (RFMLog.canLogErr()) {
							Map<String, String> payloadMap = new WeakHashMap<>();
							payloadMap.put("error", e.toString());
							payloadMap.put("desc", "Failed to launch phone activity");
							payloadMap.put("type", "open telephony");
							RFMLog.formatLog("RFMCreativeView", "error", payloadMap,
									1);
						}
						if (RFMLog.canLogVerbose()) {
							e.printStackTrace();
						}
					}
				}
				returnValue = true;
			} else if (url.startsWith("sms")) {
				if (!isAdInLandingView) {
					reportEvent(url);
				} else {
					try {
						CreativeViewUtils.sendSms(getContext(), url);
					} catch( Exception e ) {
						if(RFMLog.canLogErr()) {
							RFMLog.v("RFMCreativeView", "error", "Device does not support Sms");
						}
						if (RFMLog.canLogVerbose()) {
							e.printStackTrace();
						}
					}
				}
				returnValue = true;
			} else if (RFMUtils.isRequestSpecialAppLink(url)) {
				if (!isAdInLandingView) {
					reportEvent(url);
				} else {
					// opened outside the WebView
					openInExternalBrowser(url);
				}
				returnValue = true;
			} else if (RFMUtils.isRequestVideoLink(url)) {
				if (!isAdInLandingView) {
					reportEvent(url);
				} else {
					openInExternalBrowser(url);
				}
				returnValue = true;
			} else if (url.startsWith("mbsjs") || (url.startsWith("rfmjs"))) {

				if (!isAdInLandingView) {
					reportEvent(url);
					return true;
				}

				// For "rfmjs::event::browser::URL", the split gives four parts: payLoad[1] must be
				// "event", payLoad[2] is the command and payLoad[3] its argument. An unknown
				// command or a missing argument leaves returnValue false.
				String[] payLoad = url.split("::");
				if (RFMLog.canLogVerbose()) {
					RFMLog.v("RFMCreativeView" , "rfmjsevent", url);
				}
				
				if ((payLoad.length > 2) && "event".equals(payLoad[1])) {
					String cmd = payLoad[2];

					if ("bannerclick".equals(cmd)) {
						// Landscape uses the BANNER geometry with false, and portrait uses the
						// EXPANDED geometry with true.
						if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
							returnValue = expandBanner((int) (BANNER_X * RFMCreativeView.this.density),
									(int) (BANNER_Y * RFMCreativeView.this.density),
									(int) (BANNER_WIDTH * RFMCreativeView.this.density),
									(int) (BANNER_HEIGHT * RFMCreativeView.this.density), false);

						} else {
							returnValue = expandBanner((int) (EXPANDED_X * RFMCreativeView.this.density),
									(int) (EXPANDED_Y * RFMCreativeView.this.density),
									(int) (EXPANDED_WIDTH * RFMCreativeView.this.density),
									(int) (EXPANDED_HEIGHT * RFMCreativeView.this.density), true);
						}

					} else if ("closelanding".equals(cmd)) {
						returnValue = closeAd();

					} else if ("opencusturl".equals(cmd)) {
						if (payLoad.length > 3) {
							returnValue = openInternalBrowser(payLoad[3]);
						}

					} else if ("browser".equals(cmd)) {
						if (payLoad.length > 3) {
							returnValue = openUrl(payLoad[3]);	
						}

					} else if ("map".equals(cmd)) {
						if (payLoad.length > 3) {
							returnValue = openMap(payLoad[3]);	
						}
					}
					
				}
				
			} else if (url.contains("rfm_js.rfm.rubiconproject")) {
				// Navigations to the RFM JS host are consumed here; the requests themselves are
				// handled in shouldInterceptRequest or onLoadResource.
				return true;
			} else {

				if (this.isHttpLink(url)) {
					if (!isAdInLandingView) {
						reportEvent(url);
						return true;
					} 
					returnValue = this.openInternalBrowser(url);
				} else if (url.startsWith("rtb")) {
					// rtb links are consumed without being loaded
					returnValue = true;
				} else {
					// Any other non-http URL is loaded through loadUrl, and the method then
					// returns false.
					view.loadUrl(url);
				}
			}
			return returnValue;
		}

		@Override
		public void onLoadResource( WebView view, String url ) {
			// shouldInterceptRequest is used from API 11 (Honeycomb) on, so only older devices
			// handle RFM JS requests here.
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && url.contains("rfm_js.rfm.rubiconproject") ) {
				if ( RFMLog.canLogVerbose() ) {
					RFMLog.v( "RFMCreativeView", "rfmJS", "Intercepting RFM JS request from onLoadResource, " + url );
				}
				boolean success = jsBridge.processRFMJSRequest( url );
				if ( success && RFMLog.canLogVerbose() ) {
					RFMLog.v( "RFMCreativeView", "rfmJS", "RFM_JS command executed" );
				}
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = null;
			if (url != null && url.contains("rfm_js.rfm.rubiconproject")) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v("RFMCreativeView", "rfmJS", "Intercepting RFM JS request  "+url);
				}
				// The bridge carries out the command, and the response it builds is handed to the
				// WebView instead of the default handling.
				boolean success = jsBridge.processRFMJSRequest(url);
				if ((success) && (RFMLog.canLogVerbose())) {
					RFMLog.v("RFMCreativeView", "rfmJS", "RFM_JS command executed");
				}
				response = RFMJSSDKBridge.getWebResourceResponseForRFMJS(url);

			} else {
				response = super.shouldInterceptRequest(view, url);
			}
			return response;
		}

		private boolean isHttpLink( String url ) {
			return URLUtil.isHttpUrl( url ) || URLUtil.isHttpsUrl( url );
		}

		private boolean openMap(String url) {
			if (RFMLog.canLogDebug()) {
				RFMLog.d("RFMCreativeView", "openmap", url);
			}
			openInExternalBrowser(url);
			return true;
		}
        
        private boolean openUrl(String url) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCreativeView", "openurl", url);
            }
            openInExternalBrowser(url);
            return true;
        }

		private void openInExternalBrowser(String url) {
			// This starts an ACTION_VIEW intent with NEW_TASK, because getContext() may not be an
			// Activity. A missing handler is only logged.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (RFMLog.canLogDebug()) {
				RFMLog.d("RFMCreativeView", "opentask", url);
			}
			try {
			getContext().startActivity(intent);
			} catch(Exception e) { 
				RFMLog.e("RFMCreativeView", "error", "Failed to launch url "+url+ e.getLocalizedMessage());
			}
			
		}

		/**
		 * Starts HTMLBrowserView with the same close action DismissReceiver listens for. It tells
		 * the listener onLandingOpened in landing or interstitial state, and onBrowserOpened(true)
		 * otherwise. It returns true even if the launch fails.
		 */
		private boolean openInternalBrowser(String url) {
			try {
				if (adState.isAdInBannerView() && listener != null) {
					listener.setExpanded(true);
				}
				Intent myIntent = new Intent(getContext(), HTMLBrowserView.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myIntent.putExtra("cust_url", url);
				myIntent.putExtra("close_intent", "com.syrodex.sdk.rfmad.rfmbrowser.dismissed");
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getContext().startActivity(myIntent);
				if (listener != null) {
					if(adState.isAdInLandingView() || adState.isAdInterstitial()) {
						listener.onLandingOpened();
					} else {
						listener.onBrowserOpened(true);
					}
				}
			} catch(Exception e) {
				if (RFMLog.canLogErr()) {
					RFMLog.e("RFMCreativeView", "error", "Error while launching url  "+ url+ ", message ="+e.getLocalizedMessage() );
				}
			}
			return true;
		}

		private void reportLoadError(String localizedMessage) {
			if (RFMLog.canLogDebug()) {
				Map<String, String> payloadMap = new WeakHashMap<String, String>();
				payloadMap.put("src", "RFMCreativeView");
				payloadMap.put("desc", "Failed to load creative content");
				payloadMap.put("error", localizedMessage);
				RFMLog.formatLog("RFMCreativeView", "error", payloadMap, 4);
			}
			if (listener != null) {
				listener.onAdLoadFailed(localizedMessage);
			}

		}

		private void reportAdLoaded(String title) {
			if (RFMLog.canLogDebug()) {
				Map<String, String> payloadMap = new WeakHashMap<String, String>();
				payloadMap.put("desc", "Loaded Ad");
				payloadMap.put("type", "adload");
				RFMLog.formatLog("RFMCreativeView", "adRequestStatus", payloadMap,
						4);	
			}
			// An interstitial is moved into its overlay before onAdLoaded, so the owner hears
			// about it after the view is already on screen.
			if (adState.isAdInterstitial()) {
				showInterstitial();
			}
			if (listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (RFMLog.canLogDebug()) {
				Map<String, String> payloadMap = new WeakHashMap<String, String>();
				payloadMap.put("error", description);
				payloadMap.put("code", Integer.toString(errorCode));
				payloadMap.put("falingURL", failingUrl);
				payloadMap.put("type", "adload");
				RFMLog.formatLog("RFMCreativeView", "error", payloadMap,
						4);
			}
			// Errors from RFM JS host URLs are ignored. For others the message is the description
			// with the code appended, so "timeout" and -8 give "timeout-8".
			if ((failingUrl == null) ||  !failingUrl.contains("rfm_js.rfm.rubiconproject")) { 
				reportLoadError(description + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);								
			} 
				
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			// The shared screen metrics are reset on every page finish, including one that is
			// skipped.
			CreativeViewUtils.reset();

			if (RFMCreativeView.this.skipNextPageFinish) {
				RFMCreativeView.this.skipNextPageFinish = false;
				return;
			}

			// A load is reported only in a state that is not banner view, landing view or init, so
			// later pages such as a landing do not report a second load.
			if (!adState.isAdInBannerView() && !adState.isAdInLandingView()
					&& !adState.isAdInInit()) {
				reportAdLoaded(title);
			}
			super.onPageFinished(view, url);
		}
		
	}
	private class ChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			try {
				if (RFMLog.canLogDebug()) {
					RFMLog.d("RFMCreativeView", "jsconsole", "JS onConsoleMessage:"
							+ consoleMessage.message() + " " + consoleMessage.sourceId());
				}
			} catch (Exception e) {
			}

			// Returning true keeps the default handler from printing the message again.
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			try {
				if (RFMLog.canLogVerbose()) {
					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("desc", message);
					payloadMap.put("type", "jsalert");
					RFMLog.formatLog("RFMCreativeView", "rfmJS", payloadMap,
							4);	
				}
				// Before the view is ready, the dialog is confirmed without showing anything and
				// reported. After that it is cancelled. Returning true in both cases means the
				// WebView never shows its own dialog.
				if (!isWebViewReady()) {

					if (result != null) {
						result.confirm();
					}
					if (listener != null) {
						listener.onJsMessage("jsalert: "+message);
					}
				} else if (result != null) {
					result.cancel();
				}
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d("RFMCreativeView", "error", "Exception on JsPrompt, "+e.toString());
				}
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			try {
				if (message != null && RFMLog.canLogDebug()) {
					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("desc", message);
					payloadMap.put("type", "jsconform");
					RFMLog.formatLog("RFMCreativeView", "rfmJS", payloadMap,
							4);	
				}
				if (!isWebViewReady()) {

					if (result != null) {
						result.confirm();
					}
					reportEvent("jsconfirm:"+message);
				} else if (result != null) {
					result.cancel();
				}
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d("RFMCreativeView", "error", "Exception on JsConfirm, "+e.toString());
				}
			}
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			try {
				if (message != null && RFMLog.canLogDebug()) {

					Map<String, String> payloadMap = new WeakHashMap<String, String>();
					payloadMap.put("desc", message);
					payloadMap.put("type", "jsprompt");
					RFMLog.formatLog("RFMCreativeView", "rfmJS", payloadMap,
							4);	
				}
				if (!isWebViewReady()) {
					if (result != null) {
						result.confirm();
					}
					reportEvent("jsprompt:"+message);
				} else if (result != null) {
					result.cancel();
				}
			} catch (Exception e) {
				if (RFMLog.canLogDebug()) {
					RFMLog.v("RFMCreativeView", "error", "Exception on JsPrompt, "+e.toString());
				}
			}
			return true;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// A spinner is shown while a fullscreen video buffers.
			return new ProgressBar(getContext());
		}
		
		//fullscreen custom video playback start
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        	try {
        		View overlay = getRootView().findViewById(RFMCreativeView.this.overlayId);
        		// The backdrop and overlay exist only after the view has been moved into an
        		// overlay. Without them the new view is dismissed at once.
        		if (customViewContainer == null || overlay == null) {
        			callback.onCustomViewHidden();
        			return;
        		}
        		setVisibility(View.GONE);
        		overlay.setVisibility(View.INVISIBLE);
        		
        		// if a view already exists then immediately terminate the new one
        		if (customView != null) {
        			callback.onCustomViewHidden();
        			return;
        		}
        		customViewCallback = callback;

        		customViewContainer.addView(view);
        		customView = view;
        		customViewContainer.setVisibility(View.VISIBLE);

				if (view instanceof FrameLayout) {
					FrameLayout fl = (FrameLayout)view;
					View focusedChild = fl.getFocusedChild(); 

					 if ( focusedChild instanceof VideoView) {

						// The fullscreen window flag assumes the video's context is an Activity;
						// if it is not, the cast throws and the outer catch only logs it.
						fullscreenVideo = (VideoView)fl.getFocusedChild();
						fullscreenVideo.setMediaController(new MediaController(getContext()));
						((Activity)fullscreenVideo.getContext()).getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);


						fullscreenVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								
								try {
									
									if (fullscreenVideo != null) {
										fullscreenVideo.stopPlayback();
										fullscreenVideo = null;
									}
									// The WebChromeClient callback is told first, then the player
									// is released and the view is hidden.
									customViewCallback.onCustomViewHidden();
								} catch (Exception e) {
									if (RFMLog.canLogErr()) {
										RFMLog.e("RFMCreativeView", "error", "Error while stopping media player" + e.getLocalizedMessage());
									}
								}
								
								try {
									mp.stop();
									mp.release();
								} catch (Exception e) {
									if (RFMLog.canLogErr()) {
										RFMLog.e("RFMCreativeView", "error", "Error while stopping media player" + e.getLocalizedMessage());
									}
								}
								
								ChromeClient.this.onHideCustomView();
							}
						});
				        
				        fullscreenVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				           @Override
				           public boolean onError(MediaPlayer mp, int what, int extra) {
				
				              RFMLog.e("RFMCreativeView", "error", String.format("MP onError err:%x,xtra=%x", what, extra));
				              try {
				            	  mp.stop();
				            	  mp.reset();
								  mp.release();
				              } catch(Exception e) {
				            	  RFMLog.e("RFMCreativeView", "error", "Error while ending media player " + e.getMessage());
				              }
				              // Returning false leaves the error unhandled, so VideoView goes on
				              // with its own error handling.
				              return false;
				           }
				        });

						fullscreenVideo.setOnKeyListener(new OnKeyListener() {
							
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (RFMLog.canLogVerbose()) {
									RFMLog.v("RFMCreativeView", "adEvent", "Custom view container key event:"+keyCode);
								}
								
								boolean result = false;
								
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									
									try { // stopping video when user goes back while playing
										if ((v instanceof VideoView)) {
											((VideoView)v).stopPlayback();
										}											
						            } catch(Exception e) {
						        		if (RFMLog.canLogErr()) {
						        			RFMLog.e("RFMCreativeView", "error", "Error on key event while playing MP " + e.getMessage());
						        		}
						        	}
									
					                // The back key stops playback, tells the callback and hides
					                // the custom view, which consumes the key.
					                customViewCallback.onCustomViewHidden();
					                chromeClient.onHideCustomView();
					                result = true;
				                }
				                return result;
							}
						});

						fullscreenVideo.requestFocus(View.FOCUS_DOWN);
						fullscreenVideo.start();
					 }
				}
                    	
        	} catch (Exception e) {
        		if (RFMLog.canLogErr()) {
        			RFMLog.e("RFMCreativeView", "error", "Problems while displaying custom view, e.g. playing MP " + e.getMessage());
        		}
        	}
        }
        
        @Override
        public void onHideCustomView() {
            // With no custom view shown this does nothing, so calling it twice is harmless.
            if (customView == null)
                return;  
            try {
            	// Hide the custom view.
                customView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                customViewContainer.removeView(customView);
			} catch(Exception e) {
				if (RFMLog.canLogErr()) {
					RFMLog.e("RFMCreativeView", "error", "Problems while hiding custom view for embedded video ");
					e.printStackTrace();
				}
			}
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            // The fullscreen flag is cleared only when this view's context is an Activity; the
            // video's context set it.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Show the content view.            
            getRootView().findViewById(RFMCreativeView.this.overlayId).setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
        //fullscreen custom video playback end

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Every origin is denied location, and the choice is not remembered, so each request
            // asks again.
            callback.invoke(origin, false, false);
        }
	}
	private class DismissReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.syrodex.sdk.rfmad.rfmbrowser.dismissed".equals(intent.getAction())) {
				// Coming back from the browser to a landing or interstitial gives
				// onBrowserDismissed. Otherwise, in landing or interstitial state, the listener
				// gets setLandingOpen(true) and setInterstitialOpen(true); RFMApiMediator turns
				// the latter into OnMediatorDidDismissFullScreenAd(true).
				if (RFMCreativeView.this.adState.isTransitionFromBrowserToLanding()
						|| adState.isTransitionFromBrowserToInterstitial()) {
					if (RFMCreativeView.this.listener != null) {
						RFMCreativeView.this.listener.onBrowserDismissed();
					}
				} else if (RFMCreativeView.this.adState.isAdInLandingView() || RFMCreativeView.this.adState.isAdInterstitial()) {
					if (RFMCreativeView.this.listener != null) {
						RFMCreativeView.this.listener.setLandingOpen(true);
						RFMCreativeView.this.listener.setInterstitialOpen(true);
					}
				}
			}
		}
	}
}
