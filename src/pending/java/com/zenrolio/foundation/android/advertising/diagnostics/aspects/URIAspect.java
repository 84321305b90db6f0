/*
 * Intercepts a call that yields a URI. When resolve-failure diagnostics are on, a failed call has
 * its first argument and its exception reported to WebDiagnostics, and the exception is then
 * rethrown; otherwise the result passes through unchanged. One instance is built in the static
 * initializer and handed out by aspectOf.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.WebDiagnostics;

import java.net.URI;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class URIAspect {
	private static Throwable initFailureCause;

	public static URIAspect ajc$perSingletonInstance = null;

	static {
		// Any Throwable from construction is stored rather than failing class loading, and
		// aspectOf later throws NoAspectBoundException carrying it.
		try {
			initialize();
		} catch (Throwable e) {
			initFailureCause = e;
		}
	}

	private static void initialize() {
		ajc$perSingletonInstance = new URIAspect();
	}

	public static URIAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException(
					"com.zenrolio.foundation.android.advertising.diagnostics.aspects.URIAspect",
					initFailureCause);
		} else {
			return ajc$perSingletonInstance;
		}
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	public void pointcutURIResolve() {
	}

	public URI adviceURIResolve(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		URI result;

		if (WebDiagnostics.isUrlResolveFailureEnabled()) {
			try {
				result = (URI) thisJoinPoint.proceed();
				return result;
			} catch (Exception e) {
				// Argument 0 is assumed to be a String. If reading it or logging fails, that error
				// is reported separately and the original e is still rethrown.
				try {
					String name = (String) thisJoinPoint.getArgs()[0];

					WebDiagnostics.logUrlResolveFailure(name, e);
				} catch (Exception loggingException) {
					WebDiagnostics.logAdviceException(loggingException);
				}

				throw e;
			}
		} else {
			result = (URI) thisJoinPoint.proceed();
		}

		return result;
	}
}
