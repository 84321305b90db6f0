/*
 * Turns each usage call into a text line through a LogManager logger built from the given
 * settings. Session state, screen views, custom dimensions and user activity are written at debug
 * level. Errors, plain events and timed-event starts are written at warn level, and timed-event
 * ends at info level with their duration. Exceptions are printed as stack traces.
 */
package com.zenrolio.foundation.analytics;

import com.zenrolio.Defaults;
import com.zenrolio.foundation.general.ExceptionFormatter;
import com.zenrolio.foundation.general.diagnostics.LogManager;
import com.zenrolio.foundation.general.diagnostics.LogSettings;
import com.zenrolio.foundation.general.diagnostics.Logger;

/**
 * A default instance of a usage logger that performs basic text logging.
 */
public class DefaultUsageLogger extends BaseUsageLogger {

	/**
	 * Separate from the base class's private logger, which is built from the same settings.
	 */
	private final Logger logger;

	
	public DefaultUsageLogger() {
		this(Defaults.LOG_SETTINGS);
	}
	
	public DefaultUsageLogger(final LogSettings settings) {
		super(settings);
		logger = LogManager.getLogger("DefaultUsageLogger", settings);
	}

	
	@Override
	public void logSessionState(final String name, final Object value) {
		logger.debug("LogSessionState: %s=%s", name, value);
	}
	
	
	@Override
	public void logException(final Throwable exception) {
		exception.printStackTrace();
	}

	
	@Override
	public void logError(final String category, final Throwable exception) {
		logger.warn("%s: %s", category, ExceptionFormatter.format(exception));
		// An error is written twice: once as a formatted warning line and once as a printed stack
		// trace.
		logException(exception);
	}
	
	
	@Override
	public void logScreenView(final String screenName, final String category) {
		// Only the screen name is written; the category is dropped.
		logger.debug("Screen view: %s", screenName);
	}

	
	@Override
	public void setCustomDimension2(final String screenName, final String category) {
		logger.debug("Custom dimension: %s=%s", screenName, category);
	}
	

	@Override
	protected void onEvent(final UsageEvent event) {
		logger.warn("%s: %s", "LogEvent", event);
	}

	
	@Override
	protected void onStartTimedEvent(final UsageEvent event) {
		logger.warn("%s: %s", "StartTimedEvent", event);
	}

	
	@Override
	protected void onEndTimedEvent(final UsageEvent event, final long duration) {
		// The duration is the difference between two Clock.now readings taken by the base timer.
		logger.info("%s: %s %d", "EndTimedEvent", event, duration);
	}
	
	
	@Override
	public void logUserActivity(final String name) {
		logger.debug("Log user activity: %s", name);
	}
}
