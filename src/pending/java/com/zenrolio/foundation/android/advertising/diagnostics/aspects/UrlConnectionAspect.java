/*
 * Hooks four URLConnection operations for network diagnostics: the input stream and the output
 * stream can each be swapped for a wrapper, request headers are logged at connect time, and
 * response headers are logged when they are read. Each advice checks its own WebDiagnostics flag
 * first and simply proceeds when that flag is off. Diagnostic failures are routed to
 * logAdviceException, so the intercepted call's own result still reaches the caller. The singleton
 * is created in the static initializer, as in the other aspects.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.WebDiagnostics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class UrlConnectionAspect {
	private static Throwable initFailureCause;

	public static UrlConnectionAspect ajc$perSingletonInstance = null;

	static {
		try {
			initialize();
		} catch (Throwable e) {
			initFailureCause = e;
		}
	}

	private static void initialize() {
		ajc$perSingletonInstance = new UrlConnectionAspect();
	}

	public static UrlConnectionAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException(
					"com.zenrolio.foundation.android.advertising.diagnostics.aspects.UrlConnectionAspect",
					initFailureCause);
		} else {
			return ajc$perSingletonInstance;
		}
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	public void pointcutHttpURLConnectionGetInputStream() {
	}

	public InputStream adviceHttpUrlConnectionGetInputStream(
			ProceedingJoinPoint thisJoinPoint) throws Throwable {
		InputStream result;

		if (WebDiagnostics.isAdviceEnabled()) {
			result = (InputStream) thisJoinPoint.proceed();
			// A null stream is passed through unwrapped. If wrapping throws, result still holds
			// the raw stream, so the caller receives working input.
			if (result != null) {
				try {
					result = WebDiagnostics.wrapInput(result, ((URLConnection) thisJoinPoint.getTarget()));
				} catch (Exception e) {
					WebDiagnostics.logAdviceException(e);
				}
			}
		} else {
			result = (InputStream) thisJoinPoint.proceed();
		}
		return result;
	}

	public void pointcutHttpURLConnectionGetOutputStream() {
	}

	public OutputStream adviceHttpUrlConnectionGetOutputStream(
			ProceedingJoinPoint thisJoinPoint) throws Throwable {
		OutputStream result;
		// Output wrapping is gated by the verbose flag, not by the advice flag used for input.
		if (WebDiagnostics.isVerboseEnabled()) {
			result = (OutputStream) thisJoinPoint.proceed();
			if (result != null) {
				try {
					result = WebDiagnostics.wrapOutput(result, ((URLConnection) thisJoinPoint.getTarget()));
				} catch (Exception e) {
					WebDiagnostics.logAdviceException(e);
				}

			}
		} else {
			result = (OutputStream) thisJoinPoint.proceed();
		}
		return result;
	}

	public void pointcutHttpURLConnectionConnect() {
	}

	/**
	 * Takes a plain JoinPoint and never calls proceed, so it can only observe the connection,
	 * never change or block it.
	 */
	public void adviceHttpUrlConnectionConnect(JoinPoint thisJoinPoint) {
		if (WebDiagnostics.isRequestHeadersEnabled()) {
			try {
				URLConnection connection = (URLConnection) thisJoinPoint.getTarget();
				try {
					Map<String, List<String>> headers = connection.getRequestProperties();

					if (headers != null) {
						WebDiagnostics.logRequestHeaders(connection, headers);
					}
				} catch (IllegalStateException e) {
					// request properties are not available once the connection is established
				}
			} catch (Exception eInternal) {
				WebDiagnostics.logAdviceException(eInternal);
			}
		}
	}

	public void pointcutHttpURLConnectionGetHeaderFields() {
	}

	public Map<String, List<String>> adviceHttpURLConnectionGetHeaderFields(
			ProceedingJoinPoint thisJoinPoint) throws Throwable {
		Map<String, List<String>> result;
		if (WebDiagnostics.isResponseHeadersEnabled()) {
			result = (Map<String, List<String>>) thisJoinPoint.proceed();
			if (result != null) {
				try {
					URLConnection connection = (URLConnection) thisJoinPoint.getTarget();
					try {
						WebDiagnostics.logResponseHeaders(connection, result);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} catch (Exception eInternal) {
					WebDiagnostics.logAdviceException(eInternal);
				}
			}

		} else {
			result = (Map<String, List<String>>) thisJoinPoint.proceed();
		}

		return result;
	}
}
