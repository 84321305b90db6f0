/*
 * Process-wide ad diagnostics logger. It stays inert until loadConfig delivers a config whose
 * enabled flag is set. Enabling builds the writers: a local writer (file-backed when file logging
 * works), a remote writer, and a dispatcher that routes to both with the remote side throttled.
 * The active writer is also handed to WebDiagnostics, and a category set is pushed there too.
 * Status calls write to the active writer only once initialized, while most of them always update
 * the usage logger's session state. Panic logging is counted by nesting depth and swaps in panic
 * filters. Flush requests and panic mode set before enabling are replayed once enabling completes.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.content.Context;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.android.advertising.ValueLoader;
import com.zenrolio.foundation.android.advertising.diagnostics.AdLoggingConfig.AdLoggingFilter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogDispatcher;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.DebugAdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.FileBackedAdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.LocalAdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.RemoteAdLogWriter;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.file.AdLogFile;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.common.StringUtils;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.common.logging.Logger;
import com.zenrolio.foundation.platform.ApplicationPlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdLogger implements IAdDiagnostics {
	private static final Logger logger = LogFactory.getLogger("AdLogging");
	/**
	 * Nesting depth of beginPanicLogging/endPanicLogging calls. Panic filters are active while it
	 * is above 0.
	 */
	private volatile int panicDepth;
	/**
	 * Counts deferStart calls. enable replays one flush of the log file per count.
	 */
	private volatile int pendingStarts;
	/**
	 * Set last in enable, so other methods never see it true before the writers and filters are in
	 * place.
	 */
	private volatile boolean initialized;
	private volatile AdLoggingConfig config;
	private volatile AdLogFile fileLogger;
	private volatile AdLogWriter localLogger;
	private volatile AdLogWriter remoteLogger;
	private volatile AdLogDispatcher dispatcher;
	/**
	 * Either the dispatcher or, in debug mode with forceLocalLogging set, a DebugAdLogWriter.
	 */
	private volatile AdLogWriter activeLogger;

	public static boolean forceLocalLogging = false;

	/**
	 * Double-checked locking. The static field is volatile, so a thread reading it outside the
	 * lock sees a fully built instance.
	 */
	public static AdLogger getInstance() {
		if (instance == null) {
			synchronized (AdLogger.class) {
				if (instance == null) {
					instance = new AdLogger();
				}
			}
		}
		return instance;
	}

	public void loadConfig(ValueLoader loader) {
		loader.loadValue("ad_logger_config_v2", AdLoggingConfig.class, new ValueCallback() {

			@Override
			public void onLoaded(Object value) {
				applyLoadedConfig((AdLoggingConfig) value);
			}

			public void applyLoadedConfig(AdLoggingConfig config) {
				// In debug builds with forceLocalLogging set, the loaded config is ignored. A
				// synthetic enabled config is used instead.
				if (forceLocalLogging && ApplicationPlatform.getInstance().isDebugMode()) {
					// A filter whose fields are all null has an empty category, so applyFilters
					// treats it as covering every category.
					final Map<String, List<AdLoggingFilter>> localFilters = Collections.singletonMap("local",
							Collections.singletonList(new AdLoggingFilter()));
					enable(new AdLoggingConfig() {
						{
							enabled = true;
							filters = localFilters;
						}
					});
				}
				else if (config != null) {
					enable(config);
				}
			}
		});
	}

	public synchronized void deferStart() {
		// Once enabled, the log file is flushed right away. Before that, the count lets enable
		// perform the flush later.
		if (initialized) {
			flushLocal();
		}
		pendingStarts++;
	}

	@Override
	public void setCurrentlyDisplayingAd(String adName, String sdkVersion) {
		if (initialized) {
			activeLogger.log(null, AdLogCategory.Status, "Displaying ad for " + describeAd(adName, sdkVersion), 0);
		}
	}
	
	@Override
	public void beginPreparingAd() {
		if (initialized) {
			activeLogger.log(null, AdLogCategory.Status, "Preparing ad", 0);
		}
		
		// Clears all three session-state entries, so statuses from the previous ad do not carry
		// over to the new one.
		UsageLogger logger = ApplicationPlatform.getInstance().getUsageLogger();
		logger.logSessionState("adSearchStatus", null);
		logger.logSessionState("adProviderStatus", null);
		logger.logSessionState("adSequencerStatus", null);
	}

	@Override
	public void setAdSearchStatus(String searchPhase, String status) {
		// For example, phase "waterfall" with status "done" gives "waterfall: done". A null phase
		// gives just "done".
		String message = (searchPhase != null ? searchPhase + ": " : "") + status;
		
		if (initialized) {
			activeLogger.log(null, AdLogCategory.Status, "Searching ad: " + message, 0);
		}
		
		ApplicationPlatform.getInstance().getUsageLogger().logSessionState("adSearchStatus", message);
	}

	@Override
	public void setAdProviderFailedStatus(String status, String adName) {
		String message = adName + " - " + status;
		
		if (initialized) {
			activeLogger.log(null, AdLogCategory.Status, "message:   " + message, 0);
		}
		
		ApplicationPlatform.getInstance().getUsageLogger().logSessionState("adProviderStatus", message);
	}
	
	@Override
	public void setAdProviderStatus(String adName, String sdkVersion, String status) {
		// Unlike the other status methods, this one does nothing at all before enabling, and does
		// not touch session state itself.
		if (initialized) {
			setAdProviderFailedStatus(status, describeAd(adName, sdkVersion));
		}
	}
	
	@Override
	public void setAdSequencerStatus(String status) {
		if (initialized) {
			activeLogger.log(null, AdLogCategory.Status, "sequencer: " + status, 0);
		}
		ApplicationPlatform.getInstance().getUsageLogger().logSessionState("adSequencerStatus", status);
	}

	synchronized void beginPanicLogging() {
		panicDepth++;

		// Only the move from 0 to 1 switches filters. If logging is not yet enabled, enable
		// applies the panic filters later because it sees panicDepth above 0.
		if (panicDepth == 1) {
			if (initialized) {
				applyPanicFilters();
			}
		}
		else if (panicDepth > 10) {
			logger.warn("Mismatched calls to start/stop panic logging? (too many calls to start)");
		}
	}

	synchronized void endPanicLogging() {
		panicDepth--;

		// Returning to depth 0 restores the stored normal config's filters.
		if (panicDepth == 0) {
			if (initialized) {
				reapplyFilters();
			}
		}
		else if (panicDepth < 0) {
			logger.warn("Mismatched calls to start/stop panic logging! (too many calls to stop)");
		}
	}

	/**
	 * Writes straight to the remote writer, skipping the dispatcher, its filters and the throttle.
	 * Messages are only sent to the internal logger until enable has run.
	 */
	void logRemote(String category, AdLogCategory level, String logString) {
		if (remoteLogger == null) {
			logger.info("No remote ad logger available to log message: (%s, %s, %s)", category, level, logString);
		}
		else {
			remoteLogger.log(category, level, logString, 1);
		}
	}

	void logLocal(String category, AdLogCategory level, String logString) {
		if (localLogger == null) {
			logger.info("No local ad logger available to log message: (%s, %s, %s)", category, level, logString);
		}
		else {
			localLogger.log(category, level, logString, 1);
		}
	}

	private synchronized void enable(AdLoggingConfig config) {
		// Only the first enabled config takes effect. Later calls, and configs with enabled false,
		// change nothing.
		if (!initialized && config.enabled) {
			int remoteThrottleSeconds = config.remoteThrottleSeconds;
			// 0 means the JSON gave no value, so a 300-second throttle is used.
			if (remoteThrottleSeconds == 0) {
				remoteThrottleSeconds = 300;
			}
			
			Context context = BaseApplication.getInstance().getApplicationContext();

			// If the file cannot be created, fileLogger stays null and local logging goes to
			// analytics only.
			try {
				if (config.localFileLoggerEnabled) {
					fileLogger = new AdLogFile(context);
				}
			}
			catch (IOException exc) {
				logger.error("Failed to create file for storing ad logs", exc);
			}

			AdLogWriter inner = new LocalAdLogWriter(BaseApplication.getAnalytics());
			if (fileLogger != null) {
				localLogger = new FileBackedAdLogWriter(fileLogger, inner);
			}
			else {
				localLogger = inner;
			}

			remoteLogger = new RemoteAdLogWriter(BaseApplication.getAnalytics());
			Map<String, AdLogWriter> loggers = new HashMap<String, AdLogWriter>();
			loggers.put("local", localLogger);
			loggers.put("remote", new ThrottledAdLogWriter(remoteLogger, remoteThrottleSeconds));
			// The dispatcher is kept in its own field even when activeLogger is replaced below,
			// because applyFilters always configures the dispatcher.
			activeLogger = dispatcher = new AdLogDispatcher(loggers);

			if (forceLocalLogging && ApplicationPlatform.getInstance().isDebugMode()) {
				activeLogger = new DebugAdLogWriter();
			}

			WebDiagnostics.setSink(activeLogger);

			// Stored before filtering, so that reapplyFilters and applyPanicFilters can use it
			// later.
			this.config = config;
			applyFilters(config);

			initialized = true;

			// Replays flushes that were requested before logging was enabled, now that fileLogger
			// exists.
			if (pendingStarts > 0) {
				for (int i = 0; i < pendingStarts; i++) {
					flushLocal();
				}
			}

			// Panic logging started before enabling only took effect in the counter, so it is
			// applied here.
			if (panicDepth > 0) {
				applyPanicFilters();
			}
		}
	}

	private void applyFilters(AdLoggingConfig config) {
		// Builds the set of categories WebDiagnostics should enable. If config.filters is null,
		// the set stays empty and all WebDiagnostics categories are turned off.
		List<AdLogCategory> usedCategories = new ArrayList<AdLogCategory>();
		if (config.filters != null) {
			boolean allCategoriesAreUsed = false;
			Set<String> categoryFilters = new HashSet<String>();
			for (Map.Entry<String, List<AdLoggingFilter>> filterList : config.filters.entrySet()) {
				if (allCategoriesAreUsed)
					break;

				if (filterList == null)
					continue;

				// Only the "local" and "remote" lists count. This is why applyPanicFilters moves
				// the "panic" list under "local".
				if (!"local".equals(filterList.getKey()) && !"remote".equals(filterList.getKey()))
					continue;

				// Example: filters {category "Url"} and {category "WebViewStart", exclude true}
				// enable only Url. A filter with no category enables everything and stops the
				// scan.
				for (AdLoggingFilter filter : filterList.getValue()) {
					if (filter == null)
						continue;

					// A filter without a category covers every category
					if (StringUtils.isNullOrEmpty(filter.category)) {
						allCategoriesAreUsed = true;
						break;
					}

					// An exclude filter naming only a category leaves that category out
					if (filter.exclude && StringUtils.isNullOrEmpty(filter.message)
							&& StringUtils.isNullOrEmpty(filter.provider))
						continue;

					categoryFilters.add(filter.category);
				}
			}

			for (AdLogCategory value : AdLogCategory.values()) {
				if (allCategoriesAreUsed || categoryFilters.contains(value.toString())) {
					usedCategories.add(value);
				}
			}
		}

		// The dispatcher gets the whole config, including provider and message filters.
		// WebDiagnostics only gets the category list.
		dispatcher.applyConfig(config);
		WebDiagnostics.configure(usedCategories);
	}

	private void flushLocal() {
		if (fileLogger != null) {
			fileLogger.flush();
		}
	}

	private void reapplyFilters() {
		applyFilters(config);
	}

	private void applyPanicFilters() {
		// The panic config keeps the normal remote filters. The local filters are replaced by the
		// "panic" list when one exists, and otherwise by a single catch-all filter, so everything
		// is logged locally.
		AdLoggingConfig panicConfig = new AdLoggingConfig();

		panicConfig.filters = new HashMap<String, List<AdLoggingFilter>>();

		List<AdLoggingFilter> localFilters = null;

		if (config != null && config.filters != null) {
			if (config.filters.get("remote") != null) {
				panicConfig.filters.put("remote", config.filters.get("remote"));
			}

			localFilters = config.filters.get("panic");
		}

		if (localFilters == null) {
			localFilters = new ArrayList<AdLoggingFilter>();
			localFilters.add(new AdLoggingFilter());
		}

		panicConfig.filters.put("local", localFilters);

		applyFilters(panicConfig);
	}

	private static String describeAd(String baseDescription, String sdkVersion) {
		// For example, "Banner" with "1.2" gives "Banner (1.2)". A null version gives just
		// "Banner".
		return baseDescription + (sdkVersion == null ? "" : " (" + sdkVersion + ")");
	}

	private static volatile AdLogger instance;

	private AdLogger() {

	}
}
