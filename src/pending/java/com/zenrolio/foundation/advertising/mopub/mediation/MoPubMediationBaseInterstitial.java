/*
 * Connects a MoPub custom-event interstitial to the app's mediation helpers, following the same
 * load sequence as the banner adapter but with no size check. loadInterstitial checks the
 * listener, label, helper factory, skip decision and ad unit id in turn, and reports any failure
 * to the MoPub listener. It then passes an anonymous request handler, with the logger, to d.b.a.
 * The handler stores the active request through attachAdRequest, and showInterstitial and
 * onInvalidate act on that stored request. A static debug flag can bypass the helper's skip
 * decision for every instance.
 */
package com.zenrolio.foundation.advertising.mopub.mediation;

import a.a_2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.c.a.l;
import com.zenrolio.foundation.android.advertising.c.a.m;
import com.zenrolio.foundation.android.advertising.c.a.n;
import com.zenrolio.foundation.android.advertising.c.b;
import com.zenrolio.foundation.android.advertising.c.c;
import com.zenrolio.foundation.android.advertising.d.a.g;
import com.zenrolio.foundation.f.b.f;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public abstract class MoPubMediationBaseInterstitial
	extends CustomEventInterstitial {

	private final f log;

	private Map<String, String> serverExtras;

	private String label;

	private IUserTargetingInformation userTargetingInformation;

	private IAdProviderStatus adProviderStatus;

	private CustomEventInterstitialListener interstitialListener;

	private l currentAdRequest;

	private b<g> mediatedAdHelper;

	/**
	 * Static, so one setting applies to every interstitial instance in the process until it is
	 * changed again.
	 */
	private static boolean debugOverrideSkipProvider = false;

	/**
	 * Use this method to bypass mediation skipProvider functionality.
	 *
	 * @param skipOverride override skip mediated provider to use the adapter despite the configured server value
	 */
	public static void setDebugOverrideSkipProvider(boolean skipOverride) {
		debugOverrideSkipProvider = skipOverride;
	}

	protected MoPubMediationBaseInterstitial(f log) {
		this.log = log;
	}

	@Override
	protected void showInterstitial() {
		// With no stored request the call is only logged, and the listener receives no failed,
		// shown or dismissed callback.
		if (currentAdRequest != null) {
			currentAdRequest.a();
		} else {
			log.c("Received request to show interstitial ad with no current ad request!");
		}
	}

	@Override
	protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
		Map<String, Object> localExtras, Map<String, String> serverExtras) {
		if (listener == null) {
			log.c("listener is null!");
			return;
		}

		interstitialListener = listener;
		this.serverExtras = serverExtras;
		// Uses the banner's label and factory keys, so both ad kinds read the same extras.
		label = serverExtras.get(MoPubMediationBaseBanner.LABEL_KEY);
		if (TextUtils.isEmpty(label)) {
			label = null;
		}

		c adHelperFactory = (c) localExtras.get(
			MoPubMediationBaseBanner.AD_HELPER_FACTORY_KEY);
		if (adHelperFactory == null) {
			log.c("Did not receive expected IMediatedAdHelperFactory for " + getLabel() + "!");
			interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}

		mediatedAdHelper = adHelperFactory.create(getMediatedAdType(), getLabel());

		// When the override is set, skipProvider is never called, so the provider is tried even
		// when the helper would cancel it.
		if (!debugOverrideSkipProvider && mediatedAdHelper.skipProvider(log)) {
			interstitialListener.onInterstitialFailed(MoPubErrorCode.CANCELLED);
			return;
		}

		userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();
		adProviderStatus = mediatedAdHelper.getAdProviderStatus();

		// Unlike the banner there is no width or height check; the ad unit id is the only required
		// server extra.
		String adUnitId = extractAdUnitId(serverExtras);
		if (adUnitId == null) {
			reportConfigurationError("Did not receive expected adUnitId for " + getLabel());
			return;
		}

		serverExtras.toString();

		// The handler reads timeouts and the key from serverExtras, builds requests through the
		// subclass's createAdRequest, and sends results to the MoPub listener.
		m adRequestHandler = new m() {

			@Override
			public String getLabel() {
				return MoPubMediationBaseInterstitial.this.getLabel();
			}

			// Passed with the label when a request is stored, so requests made with equal
			// server-extras strings share a key.
			private String getRequestKey() {
				return serverExtras.toString();
			}

			// An absent key gives the default, and a non-numeric value throws
			// NumberFormatException to the caller; for example, with no "soft_timeout" entry the
			// result is 5, and with "10" it is 10.
			private int getServerExtraInt(String key, int defaultValue) {
				return serverExtras.containsKey(key)
					? Integer.parseInt(serverExtras.get(key))
					: defaultValue;
			}

			private int getHardTimeoutSeconds() {
				return getServerExtraInt("hard_timeout", 45);
			}

			public int getSoftTimeoutSeconds() {
				return getServerExtraInt("soft_timeout", 5);
			}

			@Override
			public com.zenrolio.foundation.android.advertising.c.a.g createCacheableAdRequest() {
				return createAdRequest(context, adUnitId);
			}

			@Override
			public l findPreviousCompletedRequest() {
				return null;
			}

			@Override
			public l findCachedAdRequest() {
				// Always returns null; unlike the banner, no stored request is looked up here.
				return null;
			}

			@Override
			public l cacheAdRequest(com.zenrolio.foundation.android.advertising.c.a.g adRequest) {
				return new com.zenrolio.foundation.android.advertising.c.a.c((Activity) context, label,
					getRequestKey(), adRequest);
			}

			@Override
			public void setCurrentStatus(String status) {
				MoPubMediationBaseInterstitial.this.setCurrentStatus(status);
			}

			@Override
			public void attachAdRequest(l adRequest) {
				// Kept so that showInterstitial, onInvalidate and handleSoftTimeout can reach it;
				// the wrapper turns provider events into MoPub listener calls.
				currentAdRequest = adRequest;
				adRequest.a(new InterstitialAdListenerWrapper(listener),
					adProviderStatus);
			}

			@Override
			public void onAdapterConfigurationError() {
				listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}

			@Override
			public void onNoFill() {
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}

			@Override
			public void handleSoftTimeout() {
				// Invalidates only when a request is stored and its g() returns false.
				if (currentAdRequest != null && !currentAdRequest.g()) {
					onInvalidate();
				}
			}

			@Override
			public void invokeDelayed(a_2 action, int delay) {
				getExecutionContext().scheduleOnUiThread(action, delay);
			}

			@Override
			public String getMinVersion() {
				return serverExtras.get("min_version");
			}
		};

		com.zenrolio.foundation.android.advertising.d.b.a(log, adRequestHandler);
	}

	protected IAdExecutionContext getExecutionContext() {
		return mediatedAdHelper.getExecutionContext();
	}

	protected g getBidCoordinator() {
		return mediatedAdHelper.getBidCoordinator();
	}

	/**
	 * Logs the message and reports ADAPTER_CONFIGURATION_ERROR; it relies on interstitialListener
	 * having been set in loadInterstitial.
	 */
	private void reportConfigurationError(String message) {
		log.d(message);
		interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	protected Map<String, String> getServerExtras() {
		return serverExtras;
	}

	protected final String getLabel() {
		// A non-empty label from the server extras wins; otherwise the provider name of
		// getMediatedAdType() is used.
		return label == null ? getDefaultLabel() : label;
	}

	protected String getDefaultLabel() {
		return AdUnitConfiguration.getProviderName(getMediatedAdType());
	}

	protected String extractAdUnitId(Map<String, String> extras) {
		return extras.containsKey(getAdUnitIdKey()) ? extras.get(getAdUnitIdKey()) : null;
	}

	abstract protected com.zenrolio.foundation.android.advertising.c.a.g createAdRequest(Context context,
		String adUnitId);

	protected abstract Class<? extends AdUnitConfiguration> getMediatedAdType();

	protected abstract String getAdUnitIdKey();

	protected void setCurrentStatus(String status) {
		// Before the provider status is obtained, or when the helper gives none, status text goes
		// only to the log.
		if (adProviderStatus != null) {
			adProviderStatus.setCurrentStatus(status);
		} else {
			log.d(status);
		}
	}

	@Override
	protected final void onInvalidate() {
		// Setting the field to null makes repeated calls do nothing, and after it showInterstitial
		// only logs.
		if (currentAdRequest != null) {
			currentAdRequest.e();
			currentAdRequest = null;
		}
	}

	public IUserTargetingInformation getUserTargetingInformation() {
		return userTargetingInformation;
	}

	/**
	 * Static, so it holds only the MoPub listener; a provider failure always maps to
	 * NETWORK_NO_FILL, and load, shown and dismissed events pass straight through.
	 */
	private static class InterstitialAdListenerWrapper implements n {

		private CustomEventInterstitialListener listener;

		public InterstitialAdListenerWrapper(CustomEventInterstitialListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAdFailure() {
			listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onReceivedAd() {
			listener.onInterstitialLoaded();
		}

		@Override
		public void onAdShown() {
			listener.onInterstitialShown();
		}

		@Override
		public void onAdDismissed() {
			listener.onInterstitialDismissed();
		}
	}
}
