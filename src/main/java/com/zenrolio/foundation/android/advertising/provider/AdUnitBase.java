/*
 * Base for banner ad units that wrap a provider's native View. It exposes the view through an
 * AdViewWrapper, toggles its visibility, and routes the provider's listener events through a
 * ListenerForwarder. requestAd clears the forwarder's completion flag and the heartbeat before
 * handing off to the subclass's internalRequestAd, so each request reports at most one result,
 * either received or failed. A static table from view class to configuration class, filled through
 * registerAdViewMapping, lets subclasses find which mediated network's view sits inside the native
 * view tree. Display time comes from the mediated type when one is known, and from
 * getConfigurationClassType otherwise.
 */
package com.zenrolio.foundation.android.advertising.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrolio.foundation.android.ads.views.AdViewWrapper;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.ui.IView;
import com.zenrolio.foundation.ui.Visibility;

import java.util.HashMap;
import java.util.Map;

public abstract class AdUnitBase implements IAdUnit {
	private final com.zenrolio.foundation.general.diagnostics.Logger log;
	private final View nativeAdView;
	private final AdViewWrapper adView;
	private final ListenerForwarder adUnitListenerForwarder;

	/**
	 * The forwarder registers itself on the given adapter here, so provider events are forwarded
	 * from construction on.
	 */
	protected AdUnitBase(View nativeView, AdUnitListenerAdapterBase<IBannerAdUnitListener> listener, com.zenrolio.foundation.general.diagnostics.Logger log) {
		this.log = log;
		this.nativeAdView = nativeView;
		this.adView = new AdViewWrapper(this.nativeAdView);
		this.adUnitListenerForwarder = new ListenerForwarder(listener);
	}

	@Override
	public IView getView() {
		return adView;
	}

	@Override
	public boolean isVisible() {
		return nativeAdView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Null here. A subclass that returns a type changes both getDisplayTimeSeconds and the
	 * provider name used in log messages.
	 */
	@Override
	public Class<? extends AdUnitConfiguration> getMediatedAdType() {
		return null;
	}

	@Override
	public void addListener(IBannerAdUnitListener listener) {
		adUnitListenerForwarder.addListener(listener);
	}

	@Override
	public void simulateAdFailure(String message) {
		adUnitListenerForwarder.simulateAdFailure(message);
	}

	@Override
	public int getDisplayTimeSeconds() {
		Class<? extends AdUnitConfiguration> mediatedType = getMediatedAdType();
		if (mediatedType != null) {
			return AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(mediatedType);
		} else {
			return AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(getConfigurationClassType());
		}
	}

	@Override
	public int getTimeSinceLastHeartbeatMilliseconds() {
		// Milliseconds since the last updateHeartbeat call; for example, 5000 ms after requestAd
		// it returns 5000.
		return (int) (Clock.currentTimeMillis() - lastHeartbeatTimeMillis);
	}

	@Override
	public final void requestAd() {
		adUnitListenerForwarder.resetCompleted();
		updateHeartbeat();
		internalRequestAd();
	}

	@Override
	public void abortAdRequest() {
	}

	@Override
	public void hideAd(boolean immediately) {
		adView.setVisibility(Visibility.INVISIBLE);
	}

	@Override
	public void showAd() {
		// Focus is stripped from the whole tree before the view becomes visible.
		disableFocus(nativeAdView);
		adView.setVisibility(Visibility.VISIBLE);
	}

	/**
	 * Copied from AdHelper.disableFocus, which stays in src/pending. Walks the whole view tree; a
	 * WebView is configured instead, and its children are not visited.
	 */
	private static void disableFocus(View view) {
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);

		if (view instanceof WebView) {
			WebView webView = (WebView) view;
			WebSettings webSettings = webView.getSettings();
			if (webSettings != null) {
				webSettings.setNeedInitialFocus(false);
				webSettings.setDatabasePath(webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
			}
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				// Consumes long taps
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			webView.setHapticFeedbackEnabled(false);
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				disableFocus(vg.getChildAt(i));
			}
		}
	}

	@Override
	public final void destroy() {
		// Listener removal comes before destroyAdView. Because this method is final, subclasses
		// hook into teardown only through destroyAdView.
		adUnitListenerForwarder.removeListener();
		destroyAdView();
	}

	@Override
	public void pause() {
		log.debug("pause %s", this.getClass().getSimpleName());
	}

	@Override
	public void resume() {
		log.debug("resume %s", this.getClass().getSimpleName());
	}

	/**
	 * Searches depth-first over the children in index order; the first child subtree with a match
	 * wins.
	 */
	private static Class<? extends AdUnitConfiguration> recurseFindChildViewClass(ViewGroup sourceView, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap) {
		for (int i = 0; i < sourceView.getChildCount(); i++) {
			Class<? extends AdUnitConfiguration> foundMediatedType = recurseFindViewClass(sourceView.getChildAt(i), adViewMap);
			if (foundMediatedType != null) {
				return foundMediatedType;
			}
		}
		
		return null;
	}

	private static Class<? extends AdUnitConfiguration> recurseFindViewClass(View subView, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap) {
		// The lookup uses the exact runtime class, so a subclass of a registered view type does
		// not match unless it is registered itself.
		Class<? extends AdUnitConfiguration> configurationClass = adViewMap.get(subView.getClass());
		
		if (configurationClass == null && subView instanceof ViewGroup) {
			configurationClass = recurseFindChildViewClass((ViewGroup) subView, adViewMap);
		}
		
		return configurationClass;
	}

	/**
	 * Searches only the descendants of the native view, not the native view itself. Returns null
	 * when the native view is not a ViewGroup or nothing matches.
	 */
	protected Class<? extends AdUnitConfiguration> findMediatedAdType() {
		Class<? extends AdUnitConfiguration> foundMediatedType = null;
		if (nativeAdView instanceof ViewGroup) {
			foundMediatedType = recurseFindChildViewClass((ViewGroup) nativeAdView, getAdViewMap());
		}
		
		return foundMediatedType;
	}

	/**
	 * Unlike the no-argument form, this checks the given view itself before its children.
	 */
	protected Class<? extends AdUnitConfiguration> findMediatedAdType(View view) {
		return view == null ? null : recurseFindViewClass(view, getAdViewMap());
	}

	/**
	 * Shared by all ad units and created lazily on the first registration or lookup.
	 */
	private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap;

	private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> getAdViewMap() {
		if (adViewMap == null) {
			adViewMap = new HashMap<Class<? extends View>, Class<? extends AdUnitConfiguration>>();
		}
		
		return adViewMap;
	}

	/**
	 * A later mapping for the same view type replaces the earlier one.
	 */
	public static void registerAdViewMapping(Class<? extends AdUnitConfiguration> configurationClass, Class<? extends View> adViewType) {
		getAdViewMap().put(adViewType, configurationClass);
	}

	/**
	 * Zero until the first requestAd or updateHeartbeat.
	 */
	private long lastHeartbeatTimeMillis;

	protected void updateHeartbeat() {
		lastHeartbeatTimeMillis = Clock.currentTimeMillis();
	}

	protected abstract Class<? extends AdUnitConfiguration> getConfigurationClassType();

	private String getProviderName() {
		Class<? extends AdUnitConfiguration> mediatedType = getMediatedAdType();
		// Returns "Unknown" when no mediated type is reported. Used only in the forwarder's log
		// lines.
		return mediatedType != null ? AdUnitConfiguration.getProviderName(mediatedType) : "Unknown";
	}

	@Override
	public boolean showDuringStartup() {
		return false;
	}

	protected abstract void internalRequestAd();

	protected abstract void destroyAdView();

	@Override
	public String getSearchModifier() {
		return AdUnitHelper.getSearchModifier(false, false);
	}

	/**
	 * Bridges the provider adapter to this unit's own listeners. The completed flag gates
	 * onReceivedAd and onAdFailure, so only the first result after each resetCompleted is passed
	 * on. Click, expand, collapse, leave-application and status events always pass through.
	 */
	private class ListenerForwarder extends BannerAdUnitListenerAdapterBase {
		private boolean completed;
		
		public ListenerForwarder(AdUnitListenerAdapterBase<IBannerAdUnitListener> listener) {
			listener.addListener(new IBannerAdUnitListener() {
				@Override
				public void onReceivedAd() {
					if (!completed) {
						AdUnitBase.ListenerForwarder.this.onReceivedAd();
						// Set after forwarding, so the first result is delivered and any later one
						// before the next requestAd is logged and dropped.
						completed = true;
					} else {
						log.info("Ignoring onReceivedAd for '" + getProviderName() + "' because it is already completed.");
					}
				}
				
				@Override
				public void onAdFailure(String message) {
					if (!completed) {
						AdUnitBase.ListenerForwarder.this.onAdFailure(message);
						completed = true;
					} else {
						log.info("Ignoring onAdFailure for '" + getProviderName() + "' because it is already completed.");
					}
				}
				
				@Override
				public void onAdClicked() {
					AdUnitBase.ListenerForwarder.this.onAdClicked();
				}
				
				@Override
				public void onAdExpanded() {
					AdUnitBase.ListenerForwarder.this.onAdExpanded();
				}
				
				@Override
				public void onAdCollapsed() {
					AdUnitBase.ListenerForwarder.this.onAdCollapsed();
				}
				
				@Override
				public void onLeaveApplication() {
					AdUnitBase.ListenerForwarder.this.onLeaveApplication();
				}
				
				@Override
				public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> type, String providerName, AdStatus status) {
					AdUnitBase.ListenerForwarder.this.onUpdateMediatedProviderStatus(type, providerName, status);
				}
			});
		}
		
		public void resetCompleted() {
			completed = false;
		}
	}
}
