/*
 * Forwards each usage call to a fixed, non-empty list of BaseUsageLoggers, in the order they were
 * supplied. Plain calls go to each inner logger's public method. Event hooks go straight to each
 * inner logger's protected hook, but only when that logger's own filter accepts the event. As a
 * result, a timed event is timed once by the composite's inherited timer, and all inner loggers
 * get that same duration.
 */
package com.zenrolio.foundation.analytics;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A composite usage logger that dispatches calls to its inner loggers.
 */
public class CompositeUsageLogger extends BaseUsageLogger {
	
	
	/**
	 * Usage loggers that this object wraps and sends messages to.
	 */
	private final ArrayList<BaseUsageLogger> loggers = new ArrayList<BaseUsageLogger>();
	
	
	/**
	 * Creates a new composite usage logger.
	 * @throws RuntimeException If no loggers supplied. At least one logger is required.
	 */
	public CompositeUsageLogger(final BaseUsageLogger... loggers) {
		// A call with no arguments passes an empty array, so it also fails here.
		if (loggers == null || loggers.length <= 0) {
			throw new RuntimeException("At least one logger must be supplied");
		}

		// The supplied elements are copied into this object's own list, so later writes to the
		// argument array do not change the list.
		Collections.addAll(this.loggers, loggers);
	}


	@Override
	public void logException(final Throwable exception) {
		// No filter is checked for these plain calls; every inner logger receives them.
		for (final UsageLogger logger : loggers) {
			logger.logException(exception);
		}
	}
	

	@Override
	public void logSessionState(final String name, final Object value) {
		for (final UsageLogger logger : loggers) {
			logger.logSessionState(name, value);
		}
	}
	
	
	@Override
	public void logError(final String category, final Throwable exception) {
		for (final UsageLogger logger : loggers) {
			logger.logError(category, exception);
		}
	}
	
	
	@Override
	public void logUserActivity(final String name) {
		for (final UsageLogger logger : loggers) {
			logger.logUserActivity(name);
		}
	}
	
	
	@Override
	public void logScreenView(final String screenName, final String category) {
		for (final UsageLogger logger : loggers) {
			logger.logScreenView(screenName, category);
		}
	}
	
	
	@Override
	public void setCustomDimension2(final String screenName, final String category) {
		for (final UsageLogger logger : loggers) {
			logger.setCustomDimension2(screenName, category);
		}
	}
	

	@Override
	protected void onEvent(final UsageEvent event) {
		for (BaseUsageLogger logger : loggers) {
			// This hook runs only after the composite's own filter accepted the event, so each
			// inner logger gets events that pass both filters.
			if (logger.isEnabled(event)) {
				logger.onEvent(event);
			}
		}
	}
	
	
	@Override
	protected void onStartTimedEvent(final UsageEvent event) {
		// The base implementation does nothing, but the call follows its rule that overriding
		// methods call super.
		super.onStartTimedEvent(event);
		for (BaseUsageLogger logger : loggers) {
			if (logger.isEnabled(event)) {
				logger.onStartTimedEvent(event);
			}
		}
	}
	
	
	@Override
	protected void onEndTimedEvent(final UsageEvent event, final long duration) {
		for (BaseUsageLogger logger : loggers) {
			if (logger.isEnabled(event)) {
				// Each inner logger gets the same duration, measured once by the composite's
				// timer, rather than timing the event itself.
				logger.onEndTimedEvent(event, duration);
			}
		}
	}
}
