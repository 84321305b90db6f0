package com.zenrolio.foundation.analytics;

/**
 * A trivial interface to allow configurable events filtering.
 */
public interface EventFilter {
	
	/**
	 * Indicates whether a logger should process this event or not.
	 * @param event An event to process or to skip.
	 * @return {@code true} if the logger shall receive this event; {@code false} otherwise.
	 */
	public boolean accepts(final UsageEvent event);
}
