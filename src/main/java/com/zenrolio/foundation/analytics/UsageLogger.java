package com.zenrolio.foundation.analytics;

/**
 * An interface to send information related to application usage.
 */
public interface UsageLogger 
{

	/**
	 * Logs some interesting user activity.
	 *
	 * @param activityName Name of the activity to log.
	 */
	void logUserActivity(final String activityName);

	/**
	 * Logs an interesting information about a session.
	 *
	 * @param stateName Name of the state to log.
	 * @param value     Value of the state to log.
	 */
	void logSessionState(final String stateName, final Object value);

	/**
	 * Logs a view of user interface screen.
	 *
	 * @param screenName Name of the screen.
	 * @param category   Category to put this screen view into.
	 */
	void logScreenView(final String screenName, final String category);

	/**
	 * Logs a usage error with details.
	 *
	 * @param category	A category to put the error into.
	 * @param details	Error details information.
	 * @param exception	An exception to log.
	 * @deprecated Use {@link #logError(java.lang.String, java.lang.Throwable)} to log exceptions.
	 */
	@Deprecated
	void logErrorWithDetails(final String category, final String details, final Throwable exception);

	/**
	 * Logs a usage error.
	 *
	 * @param category A category to put the error into.
	 * @param exception An exception to log.
	 */
	void logError(final String category, final Throwable exception);

	/**
	 * Logs an exception that occured.
	 *
	 * @param exception An exception to log.
	 */
	void logException(final Throwable exception);

	/**
	 * Logs a simple usage event.
	 *
	 * @param event An event name to log.
	 * @deprecated Use {@link #logEvent(com.zenrolio.foundation.analytics.UsageEvent)} instead.
	 */
	@Deprecated
	void logSimpleEvent(final String event);

	/**
	 * Sets a custom dimension on a current session.
	 *
	 * @param dimensionName Name of the dimension to set. 
	 * @param variable Value of the dimension to set.
	 */
	void setCustomDimension2(final String dimensionName, final String variable);

	/**
	 * Logs a simple usage event.
	 *
	 * @param event An event to log.
	 */
	void logEvent(final UsageEvent event);

	/**
	 * Starts a usage event timer.
	 *
	 * @param event An event variable.
	 */
	void startTimedEvent(final UsageEvent event);

	/**
	 * Stops a usage event timer.
	 *
	 * @param event An event variable.
	 */
	void endTimedEvent(final UsageEvent event);
}
