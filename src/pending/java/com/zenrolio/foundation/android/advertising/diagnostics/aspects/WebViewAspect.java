/*
 * Intercepts WebView loading calls and client registration for diagnostics. The four load advices
 * share one shape: skip calls whose declaring type is excluded, skip when web-view load logging is
 * off, then log the target's hashCode() together with whichever URL and data arguments the call
 * has. Client registration instead replaces a non-null WebViewClient argument with the wrapper
 * from WebDiagnostics. Every advice reports its own failures through logAdviceException.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.WebDiagnostics;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class WebViewAspect {
	private static Throwable initFailureCause;

	public static WebViewAspect ajc$perSingletonInstance = null;

	static {
		try {
			initialize();
		} catch (Throwable e) {
			initFailureCause = e;
		}
	}

	/**
	 * Static initializers run in textual order, so the singleton exists before this list is
	 * assigned; the list is read only during advice calls.
	 */
	private static final List<String> EXCLUDED_CLASSES = Arrays.asList("org.apache.cordova.engine.SystemWebView");

	private static void initialize() {
		ajc$perSingletonInstance = new WebViewAspect();
	}

	public static WebViewAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException(
					"com.zenrolio.foundation.android.advertising.diagnostics.aspects.WebViewAspect",
					initFailureCause);
		} else {
			return ajc$perSingletonInstance;
		}
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	public void pointcutWebViewLoadUrl() {
	}

	public void adviceWebViewLoadUrl(JoinPoint thisJoinPoint) {
		if (!this.adviceIsApplicable(thisJoinPoint))
			return;

		if (!WebDiagnostics.isWebViewLoadEnabled())
			return;

		try {
			String url = (String) thisJoinPoint.getArgs()[0];
			// The value logged as identityHashCode comes from the target's hashCode().
			int identityHashCode = thisJoinPoint.getTarget().hashCode();

			WebDiagnostics.logWebViewLoad(identityHashCode, url, null);
		} catch (Exception e) {
			WebDiagnostics.logAdviceException(e);
		}
	}

	public void pointcutWebViewLoadData() {
	}

	public void adviceWebViewLoadData(JoinPoint thisJoinPoint) {
		if (!this.adviceIsApplicable(thisJoinPoint))
			return;

		if (!WebDiagnostics.isWebViewLoadEnabled())
			return;

		try {
			String data = (String) thisJoinPoint.getArgs()[0];
			int identityHashCode = thisJoinPoint.getTarget().hashCode();

			// Logs the data with a null URL, the mirror of loadUrl, which passes null data.
			WebDiagnostics.logWebViewLoad(identityHashCode, null, data);
		} catch (Exception e) {
			WebDiagnostics.logAdviceException(e);
		}
	}

	public void pointcutWebViewLoadDataWithBaseUrl() {
	}

	public void adviceWebViewLoadDataWithBaseUrl(JoinPoint thisJoinPoint) {
		if (!this.adviceIsApplicable(thisJoinPoint))
			return;

		if (!WebDiagnostics.isWebViewLoadEnabled())
			return;

		try {
			// Arguments 0 and 1 are taken as base URL and data. A shorter argument array throws,
			// and that error is reported rather than logged as a load.
			String baseUrl = (String) thisJoinPoint.getArgs()[0];
			String data = (String) thisJoinPoint.getArgs()[1];
			int identityHashCode = thisJoinPoint.getTarget().hashCode();

			WebDiagnostics.logWebViewLoad(identityHashCode, baseUrl, data);
		} catch (Exception e) {
			WebDiagnostics.logAdviceException(e);
		}
	}

	public void pointcutWebViewPostUrl() {
	}

	public void adviceWebViewPostUrl(JoinPoint thisJoinPoint) {
		if (!this.adviceIsApplicable(thisJoinPoint))
			return;

		if (!WebDiagnostics.isWebViewLoadEnabled())
			return;

		try {
			// Only the URL is logged; any later arguments of the post call are not read.
			String url = (String) thisJoinPoint.getArgs()[0];
			int identityHashCode = thisJoinPoint.getTarget().hashCode();

			WebDiagnostics.logWebViewLoad(identityHashCode, url, null);
		} catch (Exception e) {
			WebDiagnostics.logAdviceException(e);
		}
	}

	public void pointcutWebViewSetWebViewClient() {
	}

	public void adviceWebViewSetWebViewClient(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Gated by the general enabled flag rather than the load flag. When skipped, the call
		// proceeds with its own arguments.
		if (!this.adviceIsApplicable(thisJoinPoint) || !WebDiagnostics.isEnabled()) {
			thisJoinPoint.proceed();
			return;
		}

		WebViewClient result = null;

		try {
			WebViewClient defaultClient = (WebViewClient) thisJoinPoint.getArgs()[0];
			if (defaultClient != null) {
				result = WebDiagnostics.wrapWebViewClient(defaultClient);
			}
		} catch (Exception e) {
			WebDiagnostics.logAdviceException(e);
		}

		// Every path calls proceed exactly once: a null client, a wrapping failure or a null
		// wrapper all fall back to the original argument.
		if (null == result) {
			thisJoinPoint.proceed();
			return;
		}
		thisJoinPoint.proceed(new Object[] { result });
	}

	/**
	 * Checks the type that declares the intercepted method, not the runtime class of the target,
	 * against EXCLUDED_CLASSES.
	 */
	private boolean adviceIsApplicable(JoinPoint thisJoinPoint) {
		return !EXCLUDED_CLASSES.contains(thisJoinPoint.getSignature().getDeclaringTypeName());
	}

}
