/*
 * Observes calls that return a URLConnection and, when URL diagnostics are on, logs the returned
 * connection keyed by the target URL's external form. The call always proceeds exactly once and
 * its result is returned untouched. Logging happens only after a successful proceed, so a throwing
 * call logs nothing. The singleton is built in the static initializer, and any failure there
 * surfaces later through aspectOf.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.WebDiagnostics;

import java.net.URL;
import java.net.URLConnection;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class UrlAspect {
	private static Throwable initFailureCause;

	public static UrlAspect ajc$perSingletonInstance = null;

	static {
		try {
			initialize();
		} catch (Throwable e) {
			initFailureCause = e;
		}
	}

	private static void initialize() {
		ajc$perSingletonInstance = new UrlAspect();
	}

	public static UrlAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException(
					"com.zenrolio.foundation.android.advertising.diagnostics.aspects.UrlAspect",
					initFailureCause);
		} else {
			return ajc$perSingletonInstance;
		}
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	public void pointcutUrlOpenConnection() {
	}

	public URLConnection adviceUrlOpenConnection(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		URLConnection result;

		if (WebDiagnostics.isUrlEnabled()) {
			result = (URLConnection) thisJoinPoint.proceed();

			// Errors from casting the target to URL or from logging go to logAdviceException and
			// never reach the caller.
			try {
				URL url = (URL) thisJoinPoint.getTarget();
				String key = url.toExternalForm();

				WebDiagnostics.logUrlAccess(result, key);
			} catch (Exception e) {
				WebDiagnostics.logAdviceException(e);
			}

		} else {
			result = (URLConnection) thisJoinPoint.proceed();
		}
		return result;
	}
}
