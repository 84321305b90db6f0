/*
 * Records analytics for one interstitial show attempt tagged with a context name. A Start event is
 * logged on construction. Each display, dismiss or error callback then logs a generic Interstitial
 * event and an InterstitialProvider event carrying the ad's name and expiry flag, followed by a
 * debug line.
 */
package com.zenrolio.foundation.advertising.provider.content;

import shared.foundation.core.analytics.Event;
import shared.foundation.core.analytics.EventParameter;
import shared.foundation.core.analytics.UsageLogger;
import shared.foundation.core.platform.logging.Log;
import shared.foundation.core.platform.logging.LogFactory;
import shared.foundation.core.services.ServiceLocator;

public class LoggingInterstitialAdShowListener implements OnAdShowListener
{
	private static final Log log = LogFactory.getLog("LoggingInterstitialAdShowListener");
	private final String contextName;
	private final UsageLogger logger;

	public LoggingInterstitialAdShowListener(String contextName)
	{
		// Fetched once from the service locator and reused for every event this listener logs.
		logger = ServiceLocator.getInstance().getUsageLogger();

		this.contextName = contextName;
		// Logged in the constructor, so every created listener records a start even if no callback
		// ever follows.
		logger.logEvent(createInterstitialStart(contextName));
	}

	private static Event createInterstitialDismissed(String contextName)
	{
		return new InterstitialEvent("Dismissed", contextName);
	}

	private static Event createInterstitialDisplayed(String contextName)
	{
		return new InterstitialEvent("Displayed", contextName);
	}

	private static Event createInterstitialFailed(String contextName)
	{
		return new InterstitialEvent("Failed", contextName);
	}

	private static Event createInterstitialProviderDismissed(String provider, String contextName, boolean isArchived)
	{
		return new InterstitialProviderEvent(provider, "Dismissed", contextName, isArchived);
	}

	private static Event createInterstitialProviderDisplayed(String provider, String contextName, boolean isArchived)
	{
		return new InterstitialProviderEvent(provider, "Displayed", contextName, isArchived);
	}

	private static Event createInterstitialProviderFailed(String provider, String contextName, boolean isArchived)
	{
		return new InterstitialProviderEvent(provider, "Failed", contextName, isArchived);
	}

	private static Event createInterstitialStart(String contextName)
	{
		return new StartInterstitialEvent(contextName);
	}

	public void onDismiss(AdInfo ad)
	{
		logger.logEvent(createInterstitialDismissed(contextName));
		// The value of ad.isExpired() is passed as isArchived and ends up under the "Expired" key.
		logger.logEvent(createInterstitialProviderDismissed(ad.getName(), contextName, ad.isExpired()));
		// The %08X pattern renders the hash code as eight zero-padded hex digits, e.g. 255 as
		// 000000FF, to tell ad instances apart.
		log.debug("Dismissed interstitial '%s' (%08X)", contextName, ad.hashCode());
	}

	public void onDisplay(AdInfo ad)
	{
		logger.logEvent(createInterstitialDisplayed(contextName));
		logger.logEvent(createInterstitialProviderDisplayed(ad.getName(), contextName, ad.isExpired()));
		log.debug("Displaying interstitial '%s' (%08X)", contextName, ad.hashCode());
	}

	public void onError(String error, AdInfo ad)
	{
		// Both the generic event and the provider event carry contextName in their Context field.
		logger.logEvent(createInterstitialFailed(contextName));
		// ad must not be null; the show methods in this document pass AdInfo.EmptyInfo instead.
		logger.logEvent(createInterstitialProviderFailed(ad.getName(), contextName, ad.isExpired()));
		log.debug("Error in interstitial '%s' (%08X)", contextName, ad.hashCode());
	}

	/**
	 * An "Interstitial" event with Status and Context parameters.
	 */
	private static class InterstitialEvent extends Event
	{
		InterstitialEvent(String status, String contextName)
		{
			super("Interstitial", EventParameter.ofString("Status", status), EventParameter.ofString("Context", contextName));
		}
	}

	/**
	 * An "InterstitialProvider" event with Provider, Status, Context and an Expired boolean.
	 */
	private static class InterstitialProviderEvent extends Event
	{
		InterstitialProviderEvent(String provider, String status, String contextName, boolean isArchived)
		{
			super("InterstitialProvider", EventParameter.ofString("Provider", provider), EventParameter.ofString("Status", status),
					EventParameter.ofString("Context", contextName), EventParameter.ofBoolean("Expired", isArchived));
		}
	}

	/**
	 * Reuses the "Interstitial" event name with Status "Start", so starts and outcomes differ only
	 * by Status.
	 */
	private static class StartInterstitialEvent extends LoggingInterstitialAdShowListener.InterstitialEvent
	{
		StartInterstitialEvent(String contextName){super("Start", contextName);}
	}
}
