package com.zenrolio.plugin;

/**
 * Where CrashlyticsPlugin sends the page's exceptions and log lines.
 */
public interface CrashlyticsBridge {
	void logException(Throwable exception);

	void log(String message);
}
