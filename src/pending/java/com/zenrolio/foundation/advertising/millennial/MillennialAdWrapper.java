/*
 * An InlineAdView subclass that requests Millennial inline ads and relays every listener callback
 * to the UI thread. Construction applies location and gender targeting through static MMSDKHelper
 * calls and picks an InlineAd.AdSize from the requested size. getAd then either calls failAdLoad
 * when MillennialAdProvider.canDisplayAds is false, or sets the site id and issues the request
 * with the stored metadata. setListener wraps the given listener in RequestListenerWrapper, which
 * posts each callback through IAdExecutionContext.scheduleOnUiThread. getSearchModifier reads
 * MMSDKHelper back rather than any per-instance field.
 */
package com.zenrolio.foundation.advertising.millennial;

import a.a_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.d.b;
import com.zenrolio.foundation.j.r;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

@SuppressLint("ViewConstructor")
public class MillennialAdWrapper extends InlineAdView {
	/**
	 * Default provider name checked by allowLocationForProvider when the five-argument constructor
	 * is used; the six-argument constructor accepts a different name.
	 */
	public static final String PROVIDER_NAME = "MillennialLocationTest";
	/**
	 * Static flag set by ensureInitialized; once it is true, later calls return at once.
	 */
	private static boolean initialized;
	private final IAdExecutionContext adExecutionContext;

	private final InlineAd.InlineAdMetadata inlineAdMetadata;

	protected MillennialAdWrapper(Context context,
			IAdExecutionContext adExecutionContext, String adUnitId, r size,
			IUserTargetingInformation userTargetingInformation) {
		this(context, adExecutionContext, adUnitId, size,
				userTargetingInformation, PROVIDER_NAME);
	}

	protected MillennialAdWrapper(Context context,
			IAdExecutionContext adExecutionContext, String adUnitId, r size,
			IUserTargetingInformation userTargetingInformation,
			String providerName) {
		super(context, adUnitId);
		this.adExecutionContext = adExecutionContext;

		// Targeting goes through static MMSDKHelper setters, not through fields of this instance,
		// and runs before the size and metadata are chosen.
		configureUserTargetingInformation(userTargetingInformation, providerName);
		// BANNER is the fallback. LEADERBOARD is chosen when size.a(ADSIZE_728x90) is true, and
		// FULL_BANNER when it is true for ADSIZE_468x60 or ADSIZE_600x90; any other size keeps
		// BANNER.
		InlineAd.AdSize adSize = InlineAd.AdSize.BANNER;
		if (size.a(AdUnitConfiguration.ADSIZE_728x90)) {
			adSize = InlineAd.AdSize.LEADERBOARD;
		} else if (size.a(AdUnitConfiguration.ADSIZE_468x60) || size.a(AdUnitConfiguration.ADSIZE_600x90)) {
			adSize = InlineAd.AdSize.FULL_BANNER;
		}

		inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(adSize);
		b.a(this, size);
	}
	
	public static void configureUserTargetingInformation(IUserTargetingInformation userTargetingInformation,
			String providerName) {
		MMSDKHelper.setLocationEnabled(userTargetingInformation
				.allowLocationForProvider(providerName));
		MMSDKHelper.setGender(userTargetingInformation.getGender());
	}

	public static MillennialAdWrapper createMillennial(Context context,
			IAdExecutionContext adExecutionContext, String adUnitId, r size,
			IUserTargetingInformation userTargetingInformation) {
		ensureInitialized();
		return new MillennialAdWrapper(context, adExecutionContext, adUnitId,
				size, userTargetingInformation);
	}

	@Override
	public void setListener(InlineAd.InlineListener listener) {
		super.setListener(new RequestListenerWrapper(listener));
	}

	/**
	 * When canDisplayAds is false, no request is sent and failAdLoad is called instead. Otherwise
	 * the site id from getSiteId is set on MMSDKHelper just before request, so the value in place
	 * at that moment applies to this call.
	 */
	public void getAd() {
		if (!MillennialAdProvider.canDisplayAds()) {
			failAdLoad();
		}
		else {
			MMSDKHelper.setSiteId(getSiteId());
			request(inlineAdMetadata);
			setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Overridable hook; here it returns null, and getAd passes that value to MMSDKHelper.setSiteId
	 * before each request.
	 */
	protected String getSiteId() {
		return null;
	}

	public void destroy() {
	}

	public static String formatFailureMessage(MMException ex) {
		return ex.toString();
	}

	/**
	 * Installed by setListener. Each SDK callback captures its arguments as finals and re-posts
	 * the call through the execution context's scheduleOnUiThread, so the wrapped listener is not
	 * invoked directly on the thread that delivered the callback.
	 */
	private class RequestListenerWrapper implements InlineAd.InlineListener {
		private final InlineAd.InlineListener inlineListener;

		public RequestListenerWrapper(InlineAd.InlineListener inlineListener) {
			this.inlineListener = inlineListener;
		}

		@Override
		public void onRequestSucceeded(final InlineAd inlineAd) {
			// On success the background is reset to transparent and a layout pass is requested
			// before the wrapped listener is told. The listener therefore runs after both steps,
			// on the same scheduled action.
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					MillennialAdWrapper.this.setBackgroundColor(Color.TRANSPARENT);
					MillennialAdWrapper.this.requestLayout();
					RequestListenerWrapper.this.inlineListener.onRequestSucceeded(inlineAd);
				}
			});
		}

		@Override
		public void onRequestFailed(final InlineAd inlineAd,
				final InlineAd.InlineErrorStatus inlineErrorStatus) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onRequestFailed(inlineAd, inlineErrorStatus);
				}
			});
		}

		@Override
		public void onClicked(final InlineAd inlineAd) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onClicked(inlineAd);
				}
			});
		}

		@Override
		public void onResize(final InlineAd inlineAd, final int width,
				final int height) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onResize(inlineAd, width, height);
				}
			});
		}

		@Override
		public void onResized(final InlineAd inlineAd, final int width,
				final int height, final boolean toOriginalSize) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onResized(inlineAd, width, height, toOriginalSize);
				}
			});
		}

		@Override
		public void onExpanded(final InlineAd inlineAd) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onExpanded(inlineAd);
				}
			});
		}

		@Override
		public void onCollapsed(final InlineAd inlineAd) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onCollapsed(inlineAd);
				}
			});
		}

		@Override
		public void onAdLeftApplication(final InlineAd inlineAd) {
			scheduleOnUiThread(new a_2() {
				@Override
				public void Invoke() {
					RequestListenerWrapper.this.inlineListener.onAdLeftApplication(inlineAd);
				}
			});
		}

		private void scheduleOnUiThread(a_2 action) {
			adExecutionContext.scheduleOnUiThread(action);
		}
	}
	
	public String getSearchModifier() {
		return getEffectiveSearchModifier();
	}

	/**
	 * Static: the result comes from MMSDKHelper's location and gender state, so every wrapper
	 * returns the same value at a given moment.
	 */
	public static String getEffectiveSearchModifier() {
		return b.a(MMSDKHelper.isLocationEnabled(),
				MMSDKHelper.isGenderSet());
	}
	
	/**
	 * Only sets the flag. createMillennial calls this before every construction, and after the
	 * first call it returns at once.
	 */
	protected static void ensureInitialized() {
		if (initialized) {
			return;
		}

		initialized = true;
	}
}
