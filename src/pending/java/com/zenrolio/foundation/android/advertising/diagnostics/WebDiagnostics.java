/*
 * Static hub for web and network diagnostics in ad code. AdLogger sets the sink and calls
 * configure with the enabled categories; configure turns them into volatile flags. Callers can
 * read the flags through the isXxx getters, and the WebView wrapper reads its two flags on every
 * event. Each log method formats a message and sends it to the sink, tagged with a provider id
 * from AdProviderDetector. The stream wrappers pass their streams through unchanged, and advice
 * exceptions go to the usage logger rather than the sink.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.NullAdLogWriter;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.common.StringUtils;
import com.zenrolio.foundation.platform.ApplicationPlatform;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebDiagnostics {
	/**
	 * Discards messages until AdLogger.enable installs its active writer.
	 */
	private static AdLogWriter sink = new NullAdLogWriter();
	/**
	 * Read once when the class is initialized, so ApplicationPlatform must already be set up
	 * before first use.
	 */
	private static UsageLogger analytics = ApplicationPlatform.getInstance().getUsageLogger();

	/**
	 * These flags are volatile so that values written by configure are seen by threads that read
	 * the flags later.
	 */
	private static volatile boolean anyEnabled = false;
	private static volatile boolean webViewLoadEnabled = false;
	private static volatile boolean webViewInterceptEnabled = false;
	private static volatile boolean webViewStartEnabled = false;
	private static volatile boolean urlEnabled = false;
	private static volatile boolean responseHeadersEnabled = false;
	private static volatile boolean requestHeadersEnabled = false;
	private static volatile boolean adviceEnabled = false;
	private static volatile boolean verboseEnabled = false;
	private static volatile boolean urlResolveFailureEnabled = false;

	public static void setSink(AdLogWriter newSink) {
		sink = newSink;
	}

	public static void configure(Iterable<AdLogCategory> usedCategories) {
		Set<AdLogCategory> categorySet = new HashSet<AdLogCategory>();
		for (AdLogCategory value : usedCategories) {
			categorySet.add(value);
		}

		webViewInterceptEnabled = categorySet.contains(AdLogCategory.WebViewIntercept);
		webViewStartEnabled = categorySet.contains(AdLogCategory.WebViewStart);
		urlEnabled = categorySet.contains(AdLogCategory.Url);
		webViewLoadEnabled = categorySet.contains(AdLogCategory.WebViewLoadUrl);
		responseHeadersEnabled = categorySet.contains(AdLogCategory.ResponseHeaders);
		requestHeadersEnabled = categorySet.contains(AdLogCategory.RequestHeaders);
		urlResolveFailureEnabled = categorySet.contains(AdLogCategory.UrlResolveFailure);

		// Only the two WebView-client categories count toward isEnabled. The other categories have
		// their own getters.
		anyEnabled = webViewInterceptEnabled || webViewStartEnabled;
	}

	public static InputStream wrapInput(InputStream inner, URLConnection connection) {
		return inner;
	}

	public static OutputStream wrapOutput(OutputStream inner, URLConnection connection) {
		return inner;
	}

	public static void logWebViewLoad(int viewId, String urlString, String data) {
		String logString;
		// Picks the message shape from which inputs are present. A URL plus data prints the data
		// on a line of its own.
		if (urlString != null && data != null) {
			logString = StringUtils.format("WebView (%d): Loading with data URL: %s\n%s", viewId, urlString, data);
		}
		else if (urlString != null) {
			logString = StringUtils.format("WebView (%d): Loading URL: %s", viewId, urlString);
		}
		else if (data != null) {
			logString = StringUtils.format("WebView (%d): Loading data: %s", viewId, data);
		}
		else {
			logString = StringUtils.format("WebView (%d): <no data provided>", viewId);
		}

		sink.log(AdProviderDetector.detect(), AdLogCategory.WebViewLoadUrl, logString, 0);
	}

	public static void logUrlAccess(URLConnection connection, String urlString) {
		// The connection's hashCode acts as its id. It links URL and header messages for the same
		// connection and is used for provider detection.
		int connectionId = connection.hashCode();

		String logString = StringUtils.format("Accessed URL with connection id %d: %s", connectionId, urlString);
		sink.log(AdProviderDetector.detectForConnection(connectionId), AdLogCategory.Url, logString, 1);
	}

	public static void logUrlResolveFailure(String url, Exception error) {
		String logString = StringUtils.format("Failed to resolve URL %s with error: %s", url, error);
		sink.log(AdProviderDetector.detect(), AdLogCategory.UrlResolveFailure, logString, 1);
	}

	public static void logRequestHeaders(URLConnection connection, Map<String, List<String>> headers) {
		int connectionId = connection.hashCode();

		String logString = StringUtils.format("Request headers for connection %d: %s", connectionId, headers);
		sink.log(AdProviderDetector.detectForConnection(connectionId), AdLogCategory.RequestHeaders, logString, 1);
	}

	public static void logResponseHeaders(URLConnection connection, Map<String, List<String>> headers) {
		int connectionId = connection.hashCode();

		String logString = StringUtils.format("Response headers for connection %d: %s", connectionId, headers);
		sink.log(AdProviderDetector.detectForConnection(connectionId), AdLogCategory.ResponseHeaders, logString, 1);
	}

	public static WebViewClient wrapWebViewClient(WebViewClient inner) {
		// The provider is detected once, when the client is wrapped. Every event from this client
		// is then tagged with that id.
		final String id = AdProviderDetector.detect();

		return new LoggingWebViewClient(inner, new WebViewEventListener() {

			@Override
			public void onInterceptRequest(int viewId, String urlString, Map<String, String> requestHeaders,
					WebResourceResponse response, boolean intercepted) {
				String eventName;
				Map<String, String> responseHeaders = null;

				// intercepted false means the inner call threw, shown as "exception". A null
				// response means the inner client did not intercept the request.
				if (intercepted) {
					if (response == null) {
						eventName = "no intercept";
					}
					else {
						eventName = "intercepted";
						// getResponseHeaders and getStatusCode need API 21, so older devices log
						// only "intercepted" with null headers. On newer ones a 200 response reads
						// "intercepted - 200".
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							responseHeaders = response.getResponseHeaders();
							eventName += " - " + response.getStatusCode();
						}
					}
				}
				else {
					eventName = "exception";
				}

				String logString = StringUtils.format("WebView (%d): %s : %s : RequestHeaders = %s : ResponseHeaders = %s",
						viewId,
						eventName,
						urlString,
						requestHeaders,
						responseHeaders);
				sink.log(id, AdLogCategory.WebViewIntercept, logString, 1);
			}

			@Override
			public void onWebViewStarted(int viewId, String urlString) {
				String logString = StringUtils.format("WebView (%d): initializing : %s", viewId, urlString);
				sink.log(id, AdLogCategory.WebViewStart, logString, 1);
			}

			@Override
			public boolean isInterceptLoggingEnabled() {
				// The flag is read on each call, so a later configure takes effect without
				// wrapping the client again.
				return webViewInterceptEnabled;
			}

			@Override
			public boolean isStartLoggingEnabled() {
				return webViewStartEnabled;
			}
		});
	}

	public static void logAdviceException(Exception exception) {
		// Sent to the usage logger's error log, not to the sink, so it does not depend on any
		// category being enabled.
		analytics.logError("AdviceException", exception);
	}

	public static boolean isEnabled() {
		return anyEnabled;
	}
	
	public static boolean isWebViewLoadEnabled() {
		return webViewLoadEnabled;
	}
	
	public static boolean isUrlEnabled() {
		return urlEnabled;
	}
	
	public static boolean isResponseHeadersEnabled() {
		return responseHeadersEnabled;
	}
	
	public static boolean isRequestHeadersEnabled() {
		return requestHeadersEnabled;
	}
	
	public static boolean isAdviceEnabled() {
		return adviceEnabled;
	}
	
	public static boolean isVerboseEnabled() {
		return verboseEnabled;
	}
	
	public static boolean isUrlResolveFailureEnabled() {
		return urlResolveFailureEnabled;
	}
}
