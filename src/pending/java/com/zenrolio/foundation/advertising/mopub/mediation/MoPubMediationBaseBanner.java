/*
 * Connects a MoPub custom-event banner to the app's mediation helpers. loadBanner checks its
 * inputs in a fixed order: listener, label, helper factory, skip decision, ad size, then ad unit
 * id. Any failed check is reported to the MoPub listener and ends the load. When every check
 * passes, it builds an anonymous request handler and passes it, with the logger, to d.b.a. The
 * handler calls back into the banner for the label, status and the request built by the subclass,
 * and stores the active request that onInvalidate later clears. Subclasses supply the ad type, the
 * server-extra key names and how a request is built.
 */
package com.zenrolio.foundation.advertising.mopub.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.c.a.a_2;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.i;
import com.zenrolio.foundation.android.advertising.c.a.j;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.android.advertising.c.b;
import com.zenrolio.foundation.android.advertising.c.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.j.r;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public abstract class MoPubMediationBaseBanner
	extends CustomEventBanner {

	/**
	 * Logger given by the subclass; setCurrentStatus writes to it when no provider status object
	 * is available.
	 */
	private final f log;

	/**
	 * Key under which the caller must put the helper factory in localExtras; the interstitial
	 * adapter reads the same key.
	 */
	public static final String AD_HELPER_FACTORY_KEY = "ad_helper";

	/**
	 * Optional server extra naming this placement; when it is absent or empty, getLabel falls back
	 * to the provider name.
	 */
	static final String LABEL_KEY = "label";

	private Map<String, String> serverExtras;

	private String label;

	private IUserTargetingInformation userTargetingInformation;

	private IAdProviderStatus adProviderStatus;

	private CustomEventBannerListener bannerListener;

	/**
	 * Set by the handler's attachAdRequest; onInvalidate and the soft-timeout check act on it, and
	 * onInvalidate sets it back to null.
	 */
	private i currentAdRequest;

	private b<com.zenrolio.foundation.android.advertising.d.a.b> mediatedAdHelper;

	protected MoPubMediationBaseBanner(f log) {
		this.log = log;
	}

	@Override
	protected void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras,
		Map<String, String> serverExtras) {
		// With no listener there is nobody to notify, so the load only logs and returns, and no
		// failure callback is sent.
		if (listener == null) {
			log.c("listener is null!");
			return;
		}

		bannerListener = listener;
		this.serverExtras = serverExtras;
		label = serverExtras.get(LABEL_KEY);
		// An empty string becomes null so that getLabel uses getDefaultLabel; for example, label
		// "" yields the provider name of getMediatedAdType().
		if (TextUtils.isEmpty(label)) {
			label = null;
		}

		c adHelperFactory = (c) localExtras.get(AD_HELPER_FACTORY_KEY);
		if (adHelperFactory == null) {
			log.c("Did not receive expected IMediatedAdHelperFactory for " + getLabel() + "!");
			bannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}

		// The helper must exist before the following steps, because the skip check, targeting
		// info, provider status, execution context and bid coordinator all come from it.
		mediatedAdHelper = adHelperFactory.create(getMediatedAdType(), getLabel());

		// A provider the helper says to skip is reported as CANCELLED rather than as a
		// configuration error.
		if (mediatedAdHelper.skipProvider(log)) {
			bannerListener.onBannerFailed(MoPubErrorCode.CANCELLED);
			return;
		}

		userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();
		adProviderStatus = mediatedAdHelper.getAdProviderStatus();

		// Size is checked before the ad unit id, so a bad size is reported first; setCurrentStatus
		// can reach adProviderStatus here because it was just assigned.
		if (!canAdSizeBeExtracted(serverExtras)) {
			String reason = "Did not receive expected width and height for " + getLabel() + "!";
			setCurrentStatus("No ads of appropriate size available.");
			reportConfigurationError(reason);
			return;
		}

		String adUnitId = extractAdUnitId(serverExtras);
		if (adUnitId == null) {
			reportConfigurationError("Did not receive expected adUnitId for " + getLabel());
			return;
		}

		serverExtras.toString();

		// The handler links the request logic to this banner: it reads timeouts and the key from
		// serverExtras, builds requests through the subclass, and sends results to the MoPub
		// listener.
		j adRequestHandler = new j() {

			@Override
			public String getLabel() {
				return MoPubMediationBaseBanner.this.getLabel();
			}

			// findCachedAdRequest and cacheAdRequest both pass this string with the same label, so
			// lookup and storage use the same key for the same server extras.
			private String getRequestKey() {
				return serverExtras.toString();
			}

			// An absent key gives the default, and a present but non-numeric value throws
			// NumberFormatException to the caller; for example, with no "hard_timeout" entry the
			// result is 45, and with "30" it is 30.
			private int getServerExtraInt(String key, int defaultValue) {
				return serverExtras.containsKey(key) ?
					Integer.parseInt(serverExtras.get(key)) : defaultValue;
			}

			private int getHardTimeoutSeconds() {
				return getServerExtraInt("hard_timeout", 45);
			}

			public int getSoftTimeoutSeconds() {
				return getServerExtraInt("soft_timeout", 5);
			}

			@Override
			public e createCacheableAdRequest() {
				// Size is parsed again here, and it parses without error because
				// canAdSizeBeExtracted already accepted this same map.
				return createAdRequest(context, extractAdSize(serverExtras), adUnitId,
					mediatedAdHelper.getAvailableSpaceDp());
			}

			@Override
			public i findPreviousCompletedRequest() {
				// Always returns null, so no earlier completed request is offered.
				return null;
			}

			@Override
			public i findCachedAdRequest() {
				return a_2.a((Activity) context, label, getRequestKey(),
					getHardTimeoutSeconds());
			}

			@Override
			public i cacheAdRequest(e adRequest) {
				return a_2.a((Activity) context, label, getRequestKey(),
					adRequest);
			}

			@Override
			public void setCurrentStatus(String status) {
				MoPubMediationBaseBanner.this.setCurrentStatus(status);
			}

			@Override
			public void attachAdRequest(i adRequest) {
				// Kept so that onInvalidate and handleSoftTimeout can act on it later; the wrapper
				// turns provider callbacks into MoPub listener calls.
				currentAdRequest = adRequest;
				adRequest.a(new BannerAdListenerWrapper(listener), adProviderStatus);
			}

			@Override
			public void onAdapterConfigurationError() {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}

			@Override
			public void onNoFill() {
				listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}

			@Override
			public void handleSoftTimeout() {
				// Invalidates only when a request is stored and its g() returns false; with no
				// stored request nothing happens.
				if (currentAdRequest != null && !currentAdRequest.g()) {
					onInvalidate();
				}
			}

			@Override
			public void invokeDelayed(a.a_2 action, int delay) {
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

	protected com.zenrolio.foundation.android.advertising.d.a.b getBidCoordinator() {
		return mediatedAdHelper.getBidCoordinator();
	}

	/**
	 * Logs the reason and reports ADAPTER_CONFIGURATION_ERROR; it relies on bannerListener having
	 * been set in loadBanner.
	 */
	private void reportConfigurationError(String reason) {
		log.d(reason);
		bannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	protected Map<String, String> getServerExtras() {
		return serverExtras;
	}

	protected final String getLabel() {
		return label == null ? getDefaultLabel() : label;
	}

	protected String getDefaultLabel() {
		return AdUnitConfiguration.getProviderName(getMediatedAdType());
	}

	protected String extractAdUnitId(Map<String, String> extras) {
		return extras.containsKey(getAdUnitIdKey()) ? extras.get(getAdUnitIdKey()) : null;
	}

	/**
	 * A missing key makes Integer.parseInt receive null, which throws NumberFormatException just
	 * like a non-numeric value; width "320" and height "50" give r(320, 50).
	 */
	private r extractAdSize(Map<String, String> extras) {
		int width = Integer.parseInt(extras.get(getAdWidthKey()));
		int height = Integer.parseInt(extras.get(getAdHeightKey()));
		return new r(width, height);
	}

	/**
	 * Parses once and discards the result, turning a missing or malformed width or height into
	 * false instead of an exception.
	 */
	private boolean canAdSizeBeExtracted(Map<String, String> extras) {
		try {
			extractAdSize(extras);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	abstract protected e createAdRequest(Context context, r adSize, String adUnitId,
		r availableSpaceDp);

	protected abstract Class<? extends AdUnitConfiguration> getMediatedAdType();

	protected abstract String getAdUnitIdKey();

	protected abstract String getAdWidthKey();

	protected abstract String getAdHeightKey();

	/**
	 * Before loadBanner obtains the provider status, or when the helper gives none, the status
	 * text goes only to the log.
	 */
	protected void setCurrentStatus(String status) {
		if (adProviderStatus != null) {
			adProviderStatus.setCurrentStatus(status);
		} else {
			log.d(status);
		}
	}

	@Override
	protected final void onInvalidate() {
		if (currentAdRequest != null) {
			currentAdRequest.e();
			currentAdRequest = null;
		}
	}

	public IUserTargetingInformation getUserTargetingInformation() {
		return userTargetingInformation;
	}

	/**
	 * Static, so it keeps only the MoPub listener and not the banner; every provider failure is
	 * reported as NETWORK_NO_FILL.
	 */
	private static class BannerAdListenerWrapper implements k {

		private CustomEventBannerListener listener;

		public BannerAdListenerWrapper(CustomEventBannerListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAdFailure() {
			listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onReceivedAd(View adView) {
			listener.onBannerLoaded(adView);
		}

		@Override
		public void onAdClicked() {
			listener.onBannerClicked();
		}
	}
}
