package com.zenrolio.foundation.analytics;

/**
 * Allows creation of usage loggers lazily.
 */
public interface LoggerFactory {
	
	
	/**
	 * AsyncUsageLogger calls this once, on a background thread.
	 */
	UsageLogger getLogger();
}
