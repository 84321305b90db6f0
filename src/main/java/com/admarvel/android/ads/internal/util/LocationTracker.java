/*
 * Streams device location updates to a JavaScript callback inside an ad web view. startUpdates,
 * which acts only when coarse or fine location permission is granted, saves the callback name and
 * a weak reference to the view. It removes earlier listeners through stopUpdates, then creates and
 * registers a LocationUpdater for each of the GPS and network providers that exists. Each fix
 * newer than the last one seen becomes a call carrying latitude, longitude, escaped address text,
 * accuracy and age in seconds. The listeners are static, and the LocationUpdater reads minTime and
 * minDistance from the single instance when it registers.
 */
package com.admarvel.android.ads.internal.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.AdWebView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationTracker {
	/**
	 * Static, so stopUpdates can remove them from any context; null means no listener exists for
	 * that provider.
	 */
	private static LocationUpdater gpsListener = null;
	private static LocationUpdater networkListener = null;
	private static LocationTracker instance = null;
	/**
	 * Weak, so the tracker does not keep the view alive; once it is cleared, onLocationChanged
	 * sends nothing.
	 */
	private WeakReference<AdWebView> adRef;
	/**
	 * Defaults that each startUpdates overwrites; requestUpdates reads them when it registers.
	 */
	private float minDistance = 10;
	private long minTime = 1000;
	private String callbackName;
	/**
	 * Most recent fix accepted by either listener, used to skip fixes that are not newer.
	 */
	Location lastLocation=null;

	private LocationTracker()
	{
		// defeat instantiation
	}

	public static LocationTracker getInstance()
	{
		if (instance == null)
		{
			instance = new LocationTracker();
		}
		return instance;
	}

	private static String escapeJsString(String s)
	{
		if (s == null)
		{
			return null;
		}
		// The extra 16 chars leave room for escapes; the builder grows if more are needed.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '%': sb.append("\\u0025"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if (c < 0x20)
					{
						sb.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true only when the name appears in getAllProviders; any Throwable from the lookup
	 * yields false.
	 */
	private boolean hasProvider(Context ctx,String checkProvider)
	{
		boolean isProvider = false;
		LocationManager locManager = (LocationManager) ctx.getSystemService( Context.LOCATION_SERVICE );
		List<String> providers;
		try {
			providers = locManager.getAllProviders();
		} catch (Throwable t) {
			return isProvider;
		}
		for (int i=0; i<providers.size(); i++)
		{
			if (checkProvider.equals(providers.get(i)))
			{
				isProvider = true;
				break;
			}
		}
		return isProvider;
	}

	public Location getLastKnownLocation(AdWebView adView) {
		// Walks the enabled providers from last to first and returns the first non-null cached
		// fix; returns null when there is none or when both permissions are missing.
		if (AdUtils.checkPermission(adView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) || AdUtils.checkPermission(adView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			LocationManager locMgr = (LocationManager) adView.getContext().getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locMgr.getProviders(true);
			for (int i=providers.size()-1; i >= 0; i--) {
				Location l = locMgr.getLastKnownLocation(providers.get(i));
				if (l != null) {
					return l;
				}
			}
		}

		return null;
	}

	public void stopUpdates(Context ctx)
	{
		// A null context does nothing and leaves both listeners registered.
		if (ctx != null)
		{
			LocationManager locManager = (LocationManager) ctx.getSystemService( Context.LOCATION_SERVICE );
			if (networkListener != null)
			{
				locManager.removeUpdates(networkListener);
			}
			if (gpsListener != null)
			{
				locManager.removeUpdates(gpsListener);
			}
			networkListener = null;
			gpsListener = null;
		}
	}

	public void startUpdates(AdWebView adView,String callbackName, long minTime, float minDistance)
	{
		// Stored even when the permission check below fails.
		this.minTime = minTime;
		this.minDistance = minDistance;

		if (AdUtils.checkPermission(adView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) || AdUtils.checkPermission(adView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			LocationManager locManager = (LocationManager) adView.getContext().getSystemService( Context.LOCATION_SERVICE );
			// Clears the previous listeners first, so a repeated start never leaves both old and
			// new ones registered.
			stopUpdates(adView.getContext());
			adRef = new WeakReference<AdWebView>(adView);
			this.callbackName=callbackName;
			try
			{
				// A provider must be listed and also returned by getProvider; any exception leaves
				// that listener null and moves on to the next provider.
				if (hasProvider(adView.getContext(),LocationManager.GPS_PROVIDER))
				{
					if (locManager.getProvider(LocationManager.GPS_PROVIDER) != null)
					{
						LocationTracker.gpsListener = new LocationUpdater(LocationManager.GPS_PROVIDER,locManager);
					}
				}
			}
			catch (Exception e)
			{

			}
			try
			{
				if (hasProvider(adView.getContext(),LocationManager.NETWORK_PROVIDER))
				{
					if (locManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
					{
						LocationTracker.networkListener = new LocationUpdater(LocationManager.NETWORK_PROVIDER,locManager);
					}
				}
			}
			catch (Exception e)
			{

			}
			// Network is registered before GPS, and a failure in one does not stop the other.
			if (networkListener != null)
			{
				try
				{
					networkListener.requestUpdates();
				}
				catch (Exception e)
				{

				}
			}
			if (gpsListener != null)
			{
				try
				{
					gpsListener.requestUpdates();
				}
				catch (Exception e)
				{

				}
			}
		}
	}

	class LocationUpdater implements LocationListener {
		private boolean requested = false;
		private String provider;

		LocationManager locManager;

		public LocationUpdater(String provider, LocationManager locManager) {
			this.locManager = locManager;
			this.provider = provider;
		}

		/**
		 * The requested flag keeps a second call from registering the same listener twice.
		 */
		public void requestUpdates() {
			if (!requested)
			{
				locManager.requestLocationUpdates(provider, minTime, minDistance, this);
				requested = true;
			}
		}

		public void onLocationChanged(Location location)
		{
			AdWebView adView = null;
			if (LocationTracker.this.adRef != null)
			{
				adView = LocationTracker.this.adRef.get();
			}
			// if the ad gets garbage-collected we won't be able to dispatch anything.
			if (adView != null && adView.getHandler() != null)
			{

				if (LocationTracker.this.callbackName != null && location != null)
				{
					boolean isLatest = false;
					// The first fix is always sent. A later one is sent only if its time is
					// strictly greater: last 1000 ms, new 1000 ms gives no call. lastLocation is
					// still replaced either way.
					if(lastLocation!=null)
					{
						if(location.getTime()-lastLocation.getTime()>0)
						{
							isLatest = true;
						}
						lastLocation = location;
					}
					else
					{
						// first time the location is set
						lastLocation = location; 
						isLatest = true;
					}

					if(isLatest)
					{					
						String address = escapeJsString(AdUtils.getLocationDescription(location,adView.getContext()));
						if (LocationTracker.this.adRef != null)
						{
							// Each time is truncated to seconds separately: fix at 5000 ms, now
							// 12000 ms gives 12 - 5 = 7.
							long age = location.getTime() / 1000;
							age = System.currentTimeMillis() / 1000 - age;

							// Produces name(lat,lng,"address",accuracy,age); escaping keeps the
							// address inside its quotes.
							adView.executeJs(LocationTracker.this.callbackName + "(" + location.getLatitude() +
									"," + location.getLongitude() + ",\"" + address + "\"," + location.getAccuracy() + "," + age + ")");
						}
					}
				}
			}
		}

		public void onProviderDisabled(String str)
		{

		}

		public void onProviderEnabled(String str)
		{
		}

		public void onStatusChanged(String str, int status, Bundle b)
		{

		}
	}
}
