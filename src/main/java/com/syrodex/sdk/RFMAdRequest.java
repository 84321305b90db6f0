/*
 * Builds the query for one ad request. Setters and constructors collect the server address,
 * publisher and app ids, ad size, location, targeting, mode and mediation choices.
 * createRFMRequestParamsList merges these with device data, VAST data and mediator data into an
 * ordered list of key/value pairs, then writes a URL-encoded request URL into requestUrlBuffer for
 * getRequestUrl. A static initializer checks the classpath once per class load and fills the
 * shared registeredMediators map. mediatorNames and adInfoParams are also static, so every
 * instance shares them.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class RFMAdRequest {

	private String rfmServerName;
	private String pubId;
	private String appId;
	private Location location;
	/**
	 * Set to true by setLocation even when the location passed is null; lat and lng are sent only
	 * when this flag is true and the location is non-null.
	 */
	private boolean locationConfigured = false;
	private String locationDetectType = RFM_LOCATION_DETECT_DEFAULT;
	/**
	 * setRFMAdAsInterstitial sets this to true; isAdInterstitial reads adType instead of this
	 * field.
	 */
	protected boolean mRFMInterstitialAd = false;
	private boolean interstitialFullScreen = false;
	/**
	 * Holds the caller's map by reference; each entry becomes its own query pair.
	 */
	private HashMap<String, String> targetingInfo;
	/**
	 * Static, so each getAdvertisingInfoParams call replaces the list that every instance returns
	 * from getAdInfoAsParams; it is null until the first call.
	 */
	private static List<Pair> adInfoParams;
	/**
	 * Width and height are in dp. Any value of zero or less, including the -1 set by
	 * initRequestParams, means the screen size is used instead.
	 */
	private float adWidth;
	private float adHeight;
	private float landingViewAlpha;
	private boolean videoAdsEnabled;
	private String videoPos;
	/**
	 * The sentinels "default" and "0" mean the m and adid params are left out.
	 */
	private String adMode = "default";
	private String testAdId = "0";
	private String adType = RFMAdRequest.RFM_BANNER_TYPE;
	private boolean cacheableAd;
	/**
	 * Keys are mediation names given by the caller; only the keys are sent, so the value is always
	 * true.
	 */
	private HashMap<String, Boolean> customMediations = new HashMap<String, Boolean>();
	/**
	 * Rebuilt by each createRFMRequestParamsList call and left empty if building the URL throws.
	 */
	private StringBuffer requestUrlBuffer = new StringBuffer();

	/**
	 * Computed from the mediator map on first use and then cached for the life of the class, so
	 * later changes to that map are not picked up.
	 */
	private static String mediatorNames = null;

	/**
	 * adType is compared against these values case-insensitively; only the interstitial value is
	 * sent, as TYP.
	 */
	public static final String RFM_BANNER_TYPE = "1";
	public static final String RFM_INTERSTITIAL_TYPE = "2";
	public static final String RFM_NATIVE_TYPE = "3";

	public static final String RFM_LOCATION_DETECT_DEFAULT = "default";

	public static final String REQ_URI = "ad_request";

	public static final String MEDIATOR_MOPUB_BANNER = "com.syrodex.sdk.mediator.RFMMediatorMoPubBanner";
	public static final String MEDIATOR_MOPUB_INTERSTITIAL = "com.syrodex.sdk.mediator.RFMMediatorMoPubInterstitial";

	public static final String MEDIATOR_INM_BANNER = "com.syrodex.sdk.mediator.RFMMediatorInMobiBanner";
	public static final String MEDIATOR_INM_INTERSTITIAL = "com.syrodex.sdk.mediator.RFMMediatorInMobiInterstitial";

	public static final String MEDIATOR_FB_BANNER = "com.syrodex.sdk.mediator.RFMMediatorFBANBanner";
	public static final String MEDIATOR_FB_INTERSTITIAL = "com.syrodex.sdk.mediator.RFMMediatorFBANInterstitial";

	public static final String MEDIATOR_ADMDFP_BANNER = "com.syrodex.sdk.mediator.RFMMediatorAdmDFPBanner";
	public static final String MEDIATOR_ADMDFP_INTERSTITIAL = "com.syrodex.sdk.mediator.RFMMediatorAdmDFPInterstitial";

	public static final String MEDIATOR_MIM_BANNER= "com.syrodex.sdk.mediator.RFMMediatorMiMBanner";
	public static final String MEDIATOR_MIM_INTERSTITIAL= "com.syrodex.sdk.mediator.RFMMediatorMiMInterstitial";
	
	/**
	 * Short codes that registerMediators stores and that buildMediationParam sends in the mp
	 * param.
	 */
	public static final String MEDIATION_ADM = "adm";
	public static final String MEDIATION_FAN = "fban";
	public static final String MEDIATION_INMOBI = "inm";
	public static final String MEDIATION_MOPUB = "mopub";
	public static final String MEDIATION_MILLENIALMEDIA="mm";
	private static HashMap<String, Boolean> registeredMediators = new HashMap<String, Boolean>();

	/**
	 * The label of each constant is the value sent as the videopos param.
	 */
	public static enum VastAdPosition {
		PRE("preroll"), MID("midroll"), POST("postroll");

		String getLabel() {
			return label;
		}

		private final String label;

		VastAdPosition(String lbl) {
			label = lbl;
		}
	}

	/**
	 * Server name, pub id and app id stay null until the setters or setRFMParams provide them.
	 */
	public RFMAdRequest() {
		initRequestParams();
	}

	public RFMAdRequest(String rfmServerName, String pubId, String appId) {
		setRFMServerName(rfmServerName);
		this.pubId = pubId;
		this.appId = appId;
		initRequestParams();
	}

	/**
	 * Both type checks depend only on adType, which is set through the package-private setAdType.
	 */
	public boolean isAdInterstitial() {
		return (adType.equalsIgnoreCase(RFM_INTERSTITIAL_TYPE));
	}

	public boolean isAdNative() {
		return (adType.equalsIgnoreCase(RFM_NATIVE_TYPE));
	}

	public String getAdType() {
		return adType;
	}

	void setAdType(String mAdType) {
		this.adType = mAdType;
	}

	public boolean isInterstitialFullScreen() {
		return interstitialFullScreen;
	}

	boolean isCacheableAd() {
		return cacheableAd;
	}

	void setCacheableAd(boolean mIsCacheableAd) {
		this.cacheableAd = mIsCacheableAd;
	}

	/**
	 * The flag only controls full screen; igsz=1 is sent only when adType is also the interstitial
	 * type.
	 */
	public void setRFMAdAsInterstitial(boolean flag) {
		mRFMInterstitialAd = true;
		interstitialFullScreen = flag;
	}

	public String getRFMServerName() {
		return rfmServerName;
	}

	/**
	 * Appends a trailing slash so the request path can follow directly; a name that already ends
	 * in "/" is kept as it is. Null is stored unchanged.
	 */
	public void setRFMServerName(String addr) {
		if (addr != null) {
			char nullStr = addr.charAt(addr.length() - 1);
			if (nullStr != '/') {
				addr += "/";
			}
		}
		rfmServerName = addr;
	}

	public String getRFMPubId() {
		return pubId;
	}

	public void setRFMPubId(String pubid) {
		pubId = pubid;
	}

	public String getRFMAppId() {
		return appId;
	}

	public void setRFMAppId(String appid) {
		appId = appid;
	}

	public void setVideoPos(VastAdPosition pos) {
		videoPos = pos.getLabel();
	}

	/**
	 * When a different non-empty map was held before, that old map is cleared, which also empties
	 * the caller's object because it is held by reference. Passing the same map again keeps its
	 * entries.
	 */
	public void setTargetingParams(HashMap<String, String> targetingData) {
		if (null != targetingInfo && targetingInfo != targetingData && !targetingInfo.isEmpty()) {
			targetingInfo.clear();
		}
		targetingInfo = targetingData;
	}

	public HashMap<String, String> getTargetingInfoHashMap() {
		return targetingInfo;
	}

	public void setAdDimensionParams(float adNewWidth, float adNewHeight) {
		setRFMAdWidth(adNewWidth);
		setRFMAdHeight(adNewHeight);
	}
	
	
	/**
	 * initRequestParams resets this to 0.6.
	 */
	public void mLandingViewAlpha(float alpha){
		landingViewAlpha = alpha;
	}

	public float getRFMAdWidth() {
		return adWidth;
	}

	public void setRFMAdWidth(float width) {
		this.adWidth = width;
	}

	public float getRFMAdHeight() {
		return adHeight;
	}

	public void setRFMAdHeight(float height) {
		this.adHeight = height;
	}

	public void fetchVideoAds(boolean enable) {
		this.videoAdsEnabled = enable;
	}

	public void setLocation(Location loc) {
		location = loc;
		setLocationConfigured(true);
	}

	public void setLocationDetectType(String locDetect) {
		locationDetectType = locDetect;
	}

	public void setRFMAdMode(String adMode) {
		this.adMode = adMode;
	}

	public String getRFMAdMode() {
		return this.adMode;
	}

	public void setRFMTestAdId(String testAdId) {
		this.testAdId = testAdId;
	}

	public String getRFMTestAdId() {
		return this.testAdId;
	}

	public List<Pair> getAdInfoAsParams() {
		return adInfoParams;
	}

	public boolean isLocationConfigured() {
		return locationConfigured;
	}

	/**
	 * Repeated names collapse into one entry because they are map keys.
	 */
	public void enableCustomMediations(String... mediators) {
		for (String mediator : mediators) {
			customMediations.put(mediator, true);
		}
	}

	/**
	 * Names that were never enabled are ignored.
	 */
	public void disableCustomMediations(String... mediators) {
		for (String mediator : mediators) {
			if (customMediations.containsKey(mediator)) {
				customMediations.remove(mediator);
			}

		}
	}

	public void setLocationConfigured(boolean locationConfigured) {
		this.locationConfigured = locationConfigured;
	}

	/**
	 * Resets the per-request defaults. Ids, server name, ad type, video settings and custom
	 * mediations are not touched. The targeting map held before is cleared if it is non-empty.
	 */
	protected void initRequestParams() {
		setLocationConfigured(false);
		setTargetingParams(null);
		setLocationDetectType(RFM_LOCATION_DETECT_DEFAULT);
		adMode = "default";
		testAdId = "0";
		setRFMAdWidth(-1);
		setRFMAdHeight(-1);
		landingViewAlpha = 0.6f;
	}
	
	/**
	 * Applies the same trailing-slash handling as the constructor without resetting the other
	 * params.
	 */
	public void setRFMParams(String serveraddr, String pubid, String appid) {
		setRFMServerName(serveraddr);
		pubId = pubid;
		appId = appid;
	}

	public Location getLocation() {
		return location;
	}

	public String getLocationDetectType() {
		return locationDetectType;
	}

	/**
	 * Empty until createRFMRequestParamsList has run, and again after a run that failed to build
	 * the URL.
	 */
	String getRequestUrl() {
		return requestUrlBuffer.toString();
	}
	static String rubiconServerUrl = "http://mrp.rubiconproject.com";
	static{
		registerMediators();
		}
	
	/**
	 * A family is registered when either its banner class or its interstitial class is available;
	 * families that are absent get no key.
	 */
	private static void registerMediators() {
		
		if(RFMUtils.isClassAvailable(MEDIATOR_ADMDFP_BANNER) || RFMUtils.isClassAvailable(MEDIATOR_ADMDFP_INTERSTITIAL)){
			registeredMediators.put(MEDIATION_ADM, true);
		}
		if(RFMUtils.isClassAvailable(MEDIATOR_FB_BANNER) || RFMUtils.isClassAvailable(MEDIATOR_FB_INTERSTITIAL)){
			registeredMediators.put(MEDIATION_FAN, true);
		}
		if(RFMUtils.isClassAvailable(MEDIATOR_INM_BANNER) || RFMUtils.isClassAvailable(MEDIATOR_INM_INTERSTITIAL)){
			registeredMediators.put(MEDIATION_INMOBI, true);
		}
		if(RFMUtils.isClassAvailable(MEDIATOR_MIM_BANNER) || RFMUtils.isClassAvailable(MEDIATOR_MIM_INTERSTITIAL)){
			registeredMediators.put(MEDIATION_MILLENIALMEDIA, true);
		}
		if(RFMUtils.isClassAvailable(MEDIATOR_MOPUB_BANNER) || RFMUtils.isClassAvailable(MEDIATOR_MOPUB_INTERSTITIAL)){
			registeredMediators.put(MEDIATION_MOPUB, true);
		}

		}
	/**
	 * Pairs are added in a fixed order: ids, client, size, type, density, mediators, video
	 * position, mode, test id, location, targeting, device info, VAST info, mediation. The same
	 * list then builds the URL, and it is returned even if building the URL fails.
	 */
	public List<Pair> createRFMRequestParamsList(Context context) {
		final List<Pair> adRequestParams = new ArrayList<Pair>();
		
		adRequestParams.add(new Pair<String, String>("app", appId));
		adRequestParams.add(new Pair<String, String>("pub", pubId));
		Random random = new Random();
		// nextInt(65536) yields 0 to 65535, so the id falls between 1 and 65536.
		int reqId = random.nextInt(65536) + 1;
		adRequestParams.add(new Pair<String, String>("id", String.valueOf(reqId)));

		adRequestParams.add(new Pair<String, String>("clt", RFMConstants.getRFMSDKVersion()));
		adRequestParams.add(new Pair<String, String>("rtyp", "json"));

		float density = context.getResources().getDisplayMetrics().density;
		float width = getRFMAdWidth();
		float height = getRFMAdHeight();
		DisplayMetrics dimension = RFMUtils.fetchScreenSize(context);
		// For example, width -1 on a 1080-pixel screen at density 2.625 gives 411.43 dp. A height
		// from 2340 pixels gives 891.43 dp. The int casts truncate these, so sze is "411x891".
		float adWidth = (width <= 0 ? (float) dimension.widthPixels / density : width);
		float adHeight = (height <= 0 ? (float) dimension.heightPixels / density : height);
		String sze = String.valueOf((int) adWidth) + "x" + String.valueOf((int) adHeight);
		adRequestParams.add(new Pair<String, String>("sze", sze));

		if (isAdInterstitial()) {
			adRequestParams.add(new Pair<String, String>("TYP", RFM_INTERSTITIAL_TYPE));
			if (isInterstitialFullScreen()) {
				adRequestParams.add(new Pair<String, String>("igsz", "1"));
			}
		}
		adRequestParams.add(new Pair<String, String>("dpr", String.valueOf(density)));

		// Lazily fills the static cache shared by all instances.
		if (null == mediatorNames) {
			mediatorNames = getMediatorNames();
		}
		// sup is left out when no mediator name qualifies.
		if (!"".equalsIgnoreCase(mediatorNames)) {
			adRequestParams.add(new Pair<String, String>("sup", mediatorNames));
		}
		
		if (videoPos != null) {
			adRequestParams.add(new Pair<String, String>("videopos", String.valueOf(videoPos)));
		}
		String mode = getRFMAdMode();
		if (mode != null && !mode.equalsIgnoreCase("default")) {
			adRequestParams.add(new Pair<String, String>("m", mode));
		}
		String testid = getRFMTestAdId();
		if (testid != null && !testid.equals("0")) {
			adRequestParams.add(new Pair<String, String>("adid", testid));
		}
		if (isLocationConfigured() && getLocation() != null) {
			adRequestParams.add(new Pair<String, String>("lat", String.valueOf(getLocation().getLatitude())));
			adRequestParams.add(new Pair<String, String>("lng", String.valueOf(getLocation().getLongitude())));
		}
		if (getLocationDetectType() != null && !RFM_LOCATION_DETECT_DEFAULT.equals(getLocationDetectType())) {
			adRequestParams.add(new Pair<String, String>("ldt", getLocationDetectType()));
		}
		// Targeting entries follow the standard keys. A targeting key that matches a standard key
		// produces a second query param with that name, because the list keeps duplicates.
		if (getTargetingInfoHashMap() != null && !getTargetingInfoHashMap().isEmpty()) {
			for (Map.Entry<String, String> targetset : getTargetingInfoHashMap().entrySet()) {
				adRequestParams.add(new Pair<String, String>(targetset.getKey(), targetset.getValue()));
			}
		}

		adRequestParams.addAll(getDeviceInfoParams(context));

		// VAST params are added only after fetchVideoAds(true).
		if (videoAdsEnabled) {
			adRequestParams.addAll(getVastParams(context));
		}
		// mp is sent when either the custom map or the registered map has entries.
		if (customMediations.size() > 0 || registeredMediators.size() > 0) {
			adRequestParams.add(buildMediationParam());
		}

		try {
			requestUrlBuffer = new StringBuffer();
			requestUrlBuffer.append(rfmServerName);
			// Modes other than test and default use the native-sample path, the same modes for
			// which hasRequestedCustomData returns true. Mode "test" still goes to ad_request and
			// sends m=test.
			if (mode != null && !mode.equalsIgnoreCase("test") && !mode.equalsIgnoreCase("default")) {
				requestUrlBuffer.append("native-sample" + "?");
			} else {
				requestUrlBuffer.append(REQ_URI + "?");
			}
			int pairCount = 0;
			// Keys and values are URL-encoded as UTF-8 before they are appended.
			// The first pair follows "?" directly, and every later pair is joined with "&".
			for (Pair pair : adRequestParams) {
				if (pairCount > 0) {
					requestUrlBuffer.append("&");
				}
				requestUrlBuffer.append(URLEncoder.encode(String.valueOf(pair.first), "UTF-8"));
				requestUrlBuffer.append("=");
				requestUrlBuffer.append(URLEncoder.encode(String.valueOf(pair.second), "UTF-8"));
				pairCount++;
			}
			if (RFMLog.canLogInfo()) {
				Map<String, String> adRequestLog = new HashMap<String, String>();
				adRequestLog.put("url", requestUrlBuffer.toString());
				adRequestLog.put("version", RFMConstants.getRFMSDKVersion());
				adRequestLog.put("type", "adRequest");
				RFMLog.formatLog("RFMAdRequest", "adRequestStatus", adRequestLog, 3);
			}
		} catch (Exception e) {
			// The list built so far is still returned, but getRequestUrl will give an empty
			// string.
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			requestUrlBuffer = new StringBuffer();
		}

		return adRequestParams;
	}

	public void performRequest(AdResponseHandler adResponseHandler, int progress) {
		RFMLog.v("RFMAdRequest", "adRequest", "adResponseHandler ");
	}

	/**
	 * Joins the mediator map's keys with commas, skipping rfm, MRAID and vast2 regardless of case,
	 * then trims the trailing comma. For example, keys rfm, a and b give "a,b"; the order follows
	 * HashMap iteration.
	 */
	private String getMediatorNames() {
		String mediators = "";
		for (Map.Entry e : RFMBaseMediator.getMediatorhashmap().entrySet()) {
			String mediatorName = e.getKey().toString();
			if (!"rfm".equalsIgnoreCase(mediatorName)
					&& !"MRAID".equalsIgnoreCase(mediatorName)) {
				if (!"vast2".equalsIgnoreCase(mediatorName)) {
					mediators = mediators + mediatorName + ",";
				}

			}
		}
		if (mediators.endsWith(",")) {
			mediators = mediators.substring(0, mediators.length() - 1);
		}
		return mediators;
	}

	/**
	 * Custom names come first, then registered ones, so a name present in both maps appears twice.
	 * For example, custom {x} and registered {adm} give "x,adm"; the order within each map follows
	 * HashMap iteration.
	 */
	private Pair buildMediationParam() {

		StringBuilder mediators = new StringBuilder();
		try {
			for (String mediation : customMediations.keySet()) {
				if (mediators.length() > 0) {
					mediators.append(",");
				}
				mediators.append(mediation);
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMAdRequest", "adRequest", "No Custom Mediations requested " + e.toString());
				e.printStackTrace();
			}
		}

		try {
			for (String mediation : registeredMediators.keySet()) {
				if (mediators.length() > 0) {
					mediators.append(",");
				}
				mediators.append(mediation);
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v("RFMAdRequest", "adRequest", "No Mediations detected " + e.toString());
				e.printStackTrace();
			}
		}

		return new Pair<String, String>("mp", mediators.toString());
	}

	/**
	 * car is sent only when the operator name is non-null, and apver is skipped when the package
	 * lookup throws. con is the numeric ConnectivityManager network type and is left out when
	 * there is no active network.
	 */
	private List<Pair> getDeviceInfoParams(Context context) {
		List<Pair> params = new ArrayList<Pair>();
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tel.getNetworkOperatorName() != null) {
			params.add(new Pair<String, String>("car", tel.getNetworkOperatorName()));
		}

		PackageManager pm = context.getApplicationContext().getPackageManager();
		params.add(new Pair<String, String>("bdl", context.getPackageName()));

		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			params.add(new Pair<String, String>("apver", String.valueOf(pi.versionCode)));
		} catch (PackageManager.NameNotFoundException e) {
			RFMLog.e("RFMAdRequest", "error", "Errors while gathering device info " + e.getLocalizedMessage());
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
		params.add(new Pair<String, String>("mak", Build.MANUFACTURER));
		params.add(new Pair<String, String>("model", Build.MODEL));
		params.add(new Pair<String, String>("osver", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new Pair<String, String>("osn", "Android"));
		params.add(new Pair<String, String>("ln", getLocaleLanguage(context)));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			params.add(new Pair<String, String>("con", String.valueOf(info.getType())));
		}
		return params;
	}

	private List<Pair> getVastParams(Context context) {
		List<Pair> params = new ArrayList<Pair>();
		params.add(new Pair<String, String>("ctInc", "vast2"));
		params.add(new Pair<String, String>("mimes", getMimeTypes()));
		params.add(new Pair<String, String>("prtcl", getProtocols()));
		// This pair holds an Integer; String.valueOf turns it into text when the URL is encoded.
		params.add(new Pair<String, Integer>("bps", RFMUtils.getMaxBitrateForVideo(context)));
		params.add(new Pair<String, String>("box", "1"));
		params.add(new Pair<String, String>("dlv", VASTUtils.supportedDelivery.get("progressive")));
		return params;
	}

	/**
	 * Joins the map's values with commas and returns an empty string when the map is null or
	 * empty. An exception during iteration is logged verbosely, and the part built so far is
	 * returned.
	 */
	private String getMimeTypes() {
		StringBuilder mimeTypes = new StringBuilder();
		try {
			if (VASTUtils.supportedMIMES != null && VASTUtils.supportedMIMES.size() > 0) {
				for (String mimeType : VASTUtils.supportedMIMES.values()) {
					if (mimeTypes.length() > 0) {
						mimeTypes.append(",").append(mimeType);
					} else {
						mimeTypes.append(mimeType);
					}
				}
			}
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
		return mimeTypes.toString();
	}

	/**
	 * Uses the same comma joining as getMimeTypes but without exception handling.
	 */
	private String getProtocols() {
		StringBuilder protocolTypes = new StringBuilder();
		if (VASTUtils.supportedProtocols != null && VASTUtils.supportedProtocols.size() > 0) {
			for (String protocol : VASTUtils.supportedProtocols.values()) {
				if (protocolTypes.length() > 0) {
					protocolTypes.append(",").append(protocol);
				} else {
					protocolTypes.append(protocol);
				}
			}
		}
		return protocolTypes.toString();
	}

	/**
	 * Prefers the trimmed language of the resources configuration locale and falls back to the JVM
	 * default locale when that language is blank or the locale is null.
	 */
	private String getLocaleLanguage(Context context) {
		String locale = Locale.getDefault().getLanguage();
		Locale localeObj = context.getResources().getConfiguration().locale;
		if (localeObj != null && !localeObj.getLanguage().trim().isEmpty()) {
			locale = localeObj.getLanguage().trim();
		}
		return locale;
	}

	/**
	 * Replaces the static list on each call. When the "AdvertisingId" key is present, udid is sent
	 * with tud=4. When "LimitedAdTracking" equals "true" ignoring case, ntrk=1 is sent. A null or
	 * empty map yields an empty list and an error log.
	 */
	static List<Pair> getAdvertisingInfoParams(HashMap<String, String> googleServiceInfo) {
		String gaid;
		if (googleServiceInfo != null && googleServiceInfo.size() > 0) {
			adInfoParams = new ArrayList<Pair>(googleServiceInfo.size());
			gaid = googleServiceInfo.get("AdvertisingId");
			if (gaid != null) {
				adInfoParams.add(new Pair<String, String>("udid", gaid));
				adInfoParams.add(new Pair<String, String>("tud", "4"));
			}
			if (googleServiceInfo.get("LimitedAdTracking") != null) {
				if (googleServiceInfo.get("LimitedAdTracking").equalsIgnoreCase(String.valueOf(true))) {
					adInfoParams.add(new Pair<String, String>("ntrk", "1"));
				}
			}
		} else {
			RFMLog.e("RFMAdRequest", "error", "Advertising Info not available from Google play sevices");
			adInfoParams = new ArrayList<Pair>(0);
		}

		return adInfoParams;
	}

	/**
	 * Null, "default" and "test" modes return false; any other mode returns true, matching the
	 * native-sample path in createRFMRequestParamsList.
	 */
	public boolean hasRequestedCustomData() {
		return (adMode != null && !adMode.equalsIgnoreCase("default") && !adMode.equalsIgnoreCase("test"));
	}

}
