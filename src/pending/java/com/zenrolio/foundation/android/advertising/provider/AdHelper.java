/*
 * Static helpers shared by ad providers: ad view sizing, focus and pause handling for view trees
 * that contain WebViews, main-thread checks, and building targeting and status strings.
 * processAdRequest is the main flow. It gates a caching adapter's request on a minimum version,
 * reuses a completed or cached request or creates and caches a new one, then attaches it, starts
 * it and arms a soft timeout. A nested Version type parses and orders dotted version strings for
 * that gate.
 */
package com.zenrolio.foundation.android.advertising.provider;

import actions.Invokable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.ads.views.SizeConverter;
import com.zenrolio.foundation.android.advertising.mediation.caching.requests.NoFillAdRequest;
import com.zenrolio.foundation.android.util.ErrorReporter;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.general.StringUtils;
import com.zenrolio.foundation.threading.ThreadChecker;
import com.zenrolio.foundation.threading.Threading;
import com.zenrolio.foundation.ui.Size;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdHelper {
	private static final com.zenrolio.foundation.general.logging.Logger log = com.zenrolio.foundation.general.logging.LogFactory.getLog("AdHelper");
	
	/**
	 * A null size leaves the layout untouched. Otherwise the size is converted by SizeConverter
	 * and rounded into integer RelativeLayout params, which replace any existing params.
	 */
	public static void applyAdSize(final View view, Size size) {
		if (size != null) {
			SizeConverter converter = new SizeConverter(view.getContext());
			size = converter.convertSize(size);
			view.setLayoutParams(new RelativeLayout.LayoutParams(Size.round(size.width), Size.round(size.height)));
		}
	}

	public static Size sizeFromDips(final View view, int width, int height) {
		SizeConverter converter = new SizeConverter(view.getContext());
		return new Size(converter.dipsToPixels(width), converter.dipsToPixels(height));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void useSoftwareLayer(View view) {
		// setLayerType exists from API 11, so older devices are left unchanged.
		if (Build.VERSION.SDK_INT > 10) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Recurses through ViewGroups. A WebView is configured instead, and its children are not
	 * visited.
	 */
	public static void disableFocus(View view) {
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	
		if (view instanceof WebView) {
			configureWebView((WebView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				disableFocus(vg.getChildAt(i));
			}
		}
	}

	private static void configureWebView(WebView view) {
		WebSettings webSettings = view.getSettings();
		if (webSettings != null) {
			webSettings.setNeedInitialFocus(false);
			webSettings.setDatabasePath(view.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
		}
		view.setOnLongClickListener(new OnLongClickListener() {
			// Consumes long taps
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		view.setHapticFeedbackEnabled(false);
	}

	public static Size resolveAdSize(Size size, AdSizeClass sizeClass) {
	    return new Size(size.width, sizeClass.getHeight());
	}

	/**
	 * A tablet means a screen size bucket of large or above. Only a tablet whose width is at least
	 * that of ADSIZE_728x90 gets LEADERBOARD; every other case gets BANNER.
	 */
	public static AdSizeClass getAdSizeClass(Size size) {
		int screenLayout = BaseApplication.getInstance().getResources().getConfiguration().screenLayout;
		boolean isTablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		return isTablet && size.width >= AdUnitConfiguration.ADSIZE_728x90.width ? AdSizeClass.LEADERBOARD : AdSizeClass.BANNER;
	}

	public static <TCacheableAdRequest extends com.zenrolio.foundation.android.advertising.mediation.caching.requests.CacheableAdRequest, TCachedAdRequest extends com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachedAdRequest> void processAdRequest(com.zenrolio.foundation.general.logging.Logger log, 
			final com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachingAdAdapter<TCacheableAdRequest, TCachedAdRequest> adapter) 
	{
		// Version gate: when a minimum is declared and both strings parse, a current version below
		// the minimum is reported as no fill. For example, minimum "2.3" against "2.2.9" ties on
		// major 2, then compares minor 2 to 3, gives -1 and skips the request. Unparseable
		// versions are logged and the request proceeds.
		String minVersionString = adapter.getMinVersion();
		if (!StringUtils.isNullOrEmpty(minVersionString)) {			
			// An "r" prefix compares against a fixed version instead of the app's version
			boolean useFixedVersion = false;
			if (minVersionString.startsWith("r")) {
				minVersionString = minVersionString.substring(1);
				useFixedVersion = true;
			}
			
			final Version minVersion = Version.parse(minVersionString);
			if (minVersion.isValid()) {
				String versionString = useFixedVersion ? "4.4.5" : BaseApplication.getInstance().getVersionName();
				final Version currentVersion = Version.parse(versionString);
				if (currentVersion.isValid()) {
					int compareResult = Version.compare(currentVersion, minVersion);
					if (compareResult < 0) {
						log.info("Skipping ad request for '%s' because of minVersion %s", adapter.getLabel(), adapter.getMinVersion());
						adapter.onNoFill();
						return;
					}
				} else {
					log.error("Invalid comparison version %s", versionString);
				}
			} else {
				log.error("Invalid minimum version %s", adapter.getMinVersion());
			}
		}
		
		// A previously completed request takes precedence over the general cache. A new request is
		// built only when both lookups return null.
		com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachedAdRequest cachedResponse = adapter.findPreviousCompletedRequest();
		if (cachedResponse != null) {
			log.info("Re-using previously completed request for '%s'", cachedResponse.getLabel());
		} else {
			cachedResponse = adapter.findCachedAdRequest();
		}
			
		if (cachedResponse == null) {
			TCacheableAdRequest request = adapter.createCacheableAdRequest();
			// A null request is a configuration error and a NoFillAdRequest short-circuits to no
			// fill. Both cases return before anything is attached or started.
			if (request == null) {
				log.error("Unable to create ad request for "+adapter.getLabel()+"!");
				adapter.onAdapterConfigurationError();
				return;
			} else if (request instanceof NoFillAdRequest) {
				adapter.onNoFill();
				return;
			} else {
				cachedResponse = adapter.cacheAdRequest(request);
			}
		}
		
		// The cast widens the adapter's cached type parameter to the base CachedAdRequest, so the
		// found or newly cached response can be attached.
		@SuppressWarnings("unchecked")
		com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachingAdAdapter<TCacheableAdRequest, com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachedAdRequest> adCache = (com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachingAdAdapter<TCacheableAdRequest, com.zenrolio.foundation.android.advertising.mediation.caching.requests.CachedAdRequest>) adapter;
		adCache.attachAdRequest(cachedResponse);
		
		// Only a request that has not started gets a requesting status and is started; a reused
		// request keeps its current state.
		if (!cachedResponse.isStarted()) {
			adapter.setCurrentStatus(requestingStatus(cachedResponse.getSearchModifier()));
			cachedResponse.start();
		}
		
		// A completed request needs no timeout. Otherwise the soft timeout fires after
		// getSoftTimeoutSeconds converted to milliseconds; for example, 5 becomes 5000.
		if (!cachedResponse.isCompleted()) {
			adapter.invokeDelayed(new Invokable() {
				@Override
				public void Invoke() {
					adapter.handleSoftTimeout();
				}
			}, adapter.getSoftTimeoutSeconds() * 1000);
		}
	}

	@SuppressLint("NewApi")
	public static void setWebViewsResumed(ViewGroup parent, boolean resume) {
		// WebView.onPause and onResume are public from API 11, so earlier versions do nothing.
		if (Build.VERSION.SDK_INT < 11) {
			return;
		}
	
		int childCount = parent.getChildCount();
		// Only children are visited, never the parent itself. Nested ViewGroups recurse, and a
		// NullPointerException from one WebView is reported without stopping the loop.
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof WebView) {
				WebView webView = (WebView) child;
				try {
					if (resume) {
						webView.onResume();
					} else {
						webView.onPause();
					}
				} catch (NullPointerException npe) {
					ErrorReporter.report("RD-253", npe);
				}
			} else if (child instanceof ViewGroup) {
				setWebViewsResumed((ViewGroup) child, resume);
			}
		}
	}

	/**
	 * True when the width equals either constant's width and the height equals the ADSIZE_600x90
	 * height.
	 */
	public static boolean matchesAdSize(int width, int height) {
		return (width == AdUnitConfiguration.ADSIZE_600x90.width || width == AdUnitConfiguration.ADSIZE_728x90.width)
			&& height == AdUnitConfiguration.ADSIZE_600x90.height;
	}

	public static boolean isOnMainThread() {
		ThreadChecker threadOwnership = Threading.getChecker();
		boolean isOnMainThread;
		
		// Three outcomes: on the main thread it returns true; with a strict checker it throws;
		// otherwise it logs the stack through a new Throwable and returns false.
		if (threadOwnership.isMainThread()) {
			isOnMainThread = true;
		} else if (threadOwnership.isStrict()) {
			throw new UnsupportedOperationException("Expected to be running on main thread!");
		} else {
			log.logException("Unexpected call on non-main thread!", new Throwable());
			isOnMainThread = false;
		}
		
		return isOnMainThread;
	}

	public static final String EMPTY_TARGETING = null;

	/**
	 * Joins values with commas without doubling a comma. (null, "a") gives "a", ("a", "b") gives
	 * "a,b", and ("a,", "b") gives "a,b". A null or empty value leaves a non-empty list unchanged,
	 * and two empty inputs give "" rather than null.
	 */
	public static String appendToList(String list, String value) {
		if (list == null || list.isEmpty()) {
			list = value == null ? "" : value;
		} else if (value != null && !value.isEmpty()) {
			if (list.endsWith(",")) {
				list += value;
			} else {
				list += "," + value;
			}
		}
		
		return list;
	}

	/**
	 * Null or empty data gives the plain status; for example, "loc" gives requesting("with loc").
	 */
	public static AdStatus requestingStatus(String userData) {
		return StringUtils.isNullOrEmpty(userData) ? AdStatus.requesting() : AdStatus.requesting("with "+userData);
	}

	/**
	 * Returns null when the namespace has no location; otherwise returns the platform Location
	 * unwrapped from the framework one.
	 */
	public static Location getLocation(IUserTargetingInformation targetingInformation, String namespace) {
		com.zenrolio.foundation.advertising.location.Location location = targetingInformation.getLocationForProvider(namespace);
		return location != null ? location.getNativeObject(Location.class) : null;
	}

	/**
	 * Both flags give "loc, gend", one flag gives "loc" or "gend", and neither gives null rather
	 * than an empty string.
	 */
	public static String describeTargeting(boolean hasLocation, boolean hasGender) {
		String searchModifier;
		if (hasGender || hasLocation) {
			StringBuilder builder = new StringBuilder();
			if (hasLocation) {
				builder.append("loc");
			}
			
			if (hasGender) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				
				builder.append("gend");
			}
			searchModifier = builder.toString();
		} else {
			searchModifier = null;
		}
		
		return searchModifier;
	}
	
	/**
	 * Three-part numeric version. Missing parts default to 0, and INVALID is marked by a negative
	 * major.
	 */
	private static class Version {
		private final int major;
		private final int minor;
		private final int build;
		
		public Version(int major, int minor, int build) {
			this.major = major;
			this.minor = minor;
			this.build = build;
		}
		
		private static final Version INVALID = new Version(-1, -1, -1);
		private static Pattern VERSION_PATTERN = 
				Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:-.*)?$");
		
		private static volatile Map<String, Version> cache;
		
		/**
		 * Checks the shared map before parsing. A null string is a usable HashMap key and parses
		 * to INVALID.
		 */
		static Version parse(String version) {
			Map<String, Version> items = cache;
			boolean shouldReplace = false;
			if (items == null) {
				items = new HashMap<String, Version>();
				shouldReplace = true;
			}
			
			Version result = items.get(version);
			if (result == null) {
				result = parseUncached(version);
				items = new HashMap<String, Version>(items);
				items.put(version, result);
			}
			
			if (shouldReplace) {
				cache = items;
			}
			
			return result;
		}

		private static Version parseUncached(String version) {
			if (version == null) {
				return INVALID;
			}
			
			Matcher matcher = VERSION_PATTERN.matcher(version);
			if (!matcher.matches()) {
				return INVALID;
			}
			
			// The pattern guarantees digits here, but a group too long for an int still makes
			// parseInt throw NumberFormatException.
			int major = Integer.parseInt(matcher.group(1));
			int minor = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
			int build = matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0;
			return new Version(major, minor, build);
		}
		
		boolean isValid() {
			return this.major >= 0;
		}
		
		/**
		 * Compares major, then minor, then build. For example, 1.2.0 against 1.10.0 differs at
		 * minor and gives -1. A valid version sorts before an invalid one, and two invalid
		 * versions compare equal.
		 */
		public static int compare(Version a, Version b) {
			if (a == null || !a.isValid()) {
				return b != null && b.isValid() ? 1 : 0;
			}
			
			if (b == null || !b.isValid()) {
				return -1;
			}
	
			if (a.major != b.major) {
				return compareInts(a.major, b.major);
			}
			
			if (a.minor != b.minor) {
				return compareInts(a.minor, b.minor);
			}
			
			if (a.build != b.build) {
				return compareInts(a.build, b.build);
			}
			
			return 0;
		}

		private static int compareInts(int a, int b) {
			return a < b ? -1 : a == b ? 0 : 1;
		}
	}
}
