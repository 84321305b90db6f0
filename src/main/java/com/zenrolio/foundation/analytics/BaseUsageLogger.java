package com.zenrolio.foundation.analytics;

import com.zenrolio.Defaults;
import com.zenrolio.foundation.general.diagnostics.LogManager;
import com.zenrolio.foundation.general.diagnostics.LogSettings;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.time.Clock;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstract base class for the loggers. This class serves two goals:
 * <ul>
 *     <li>To keep client code loosely coupled with specific usage loggers.</li>
 *     <li>To help timers in the analytics framework properly measure the duration
 *     	of logged timed events.</li>
 * </ul>
 * <p>
 * This is not a complete implementation of {@link UsageLogger} interface though.
 * Clients shall use concrete implementations of this class to perform actual logging.
 */
public abstract class BaseUsageLogger implements UsageLogger {

	public final static EventFilter DENY_ALL = new EventFilter() {
		@Override
		public boolean accepts(UsageEvent event) { return false; }
	};
	
	public final static EventFilter ALLOW_ALL = new EventFilter() {
		@Override
		public boolean accepts(UsageEvent event) { return true; }
	};
	
	private final Logger logger;
	private EventFilter filter;
	private final EventTimer timer;
	
	
	public BaseUsageLogger() {
		this(Defaults.LOG_SETTINGS);
	}
	
	public BaseUsageLogger(final LogSettings settings) {
		logger = LogManager.getLogger("BaseUsageLogger", settings);
		// Every event is accepted until setFilter is called.
		filter = ALLOW_ALL;
		timer = new EventTimer();
	}

	
	@Override
	public void logSessionState(final String name, final Object value) {
		// do nothing by default

	}

	
	@Override
	public void logUserActivity(final String name) {
		// do nothing by default

	}

	
	@Override
	public void logScreenView(final String screenName, final String category) {
		// do nothing by default
	}

	
	@Override
	public void setCustomDimension2(final String screenName, final String category) {
		// do nothing by default
	}
	
	
	@Override
	public void logErrorWithDetails(final String name, final String details, final Throwable exception) {
		// Category and details are joined with a space, e.g. "Load" and "timeout" become "Load
		// timeout".
		logError(name + " " + details, exception);
	}
	
	
	@Override
	public void logSimpleEvent(final String event) {
		// A bare name with no parameters, so the event has a null key and value and no
		// extra-parameter warning is logged.
		dispatchWithParams(EventKind.Event, event, null);
	}
	
	
	@Override
	public void logEvent(final UsageEvent event) {
		dispatchIfEnabled(EventKind.Event, event);
	}

	
	/**
	 * Processes a simple event. Clients shall implement this method.
	 */
	protected abstract void onEvent(final UsageEvent event);

	
	@Override
	public void startTimedEvent(final UsageEvent event) {
		dispatchIfEnabled(EventKind.Start, event);
	}

	
	private void startTimer(final UsageEvent event) {
		// On a duplicate start, the first start time is kept. onStartTimedEvent is still called by
		// dispatch.
		if (timer.isStarted(event)) {
			logger.warn("Trying to log start event twice:" + event.toString());
		} else {
			timer.start(event);
		}
	}

	
	/**
	 * Processes a start timed event.
	 * <p>
	 * Overriding methods shall call super.
	 */
	protected void onStartTimedEvent(final UsageEvent event) {
		// nothing to do
	}

	
	@Override
	public void endTimedEvent(final UsageEvent event) {
		dispatchIfEnabled(EventKind.End, event);
	}

	
	private long stopTimer(final UsageEvent event) {
		long duration;

		if (timer.isStarted(event)) {
			duration = timer.stop(event);
		} else {
			// -1 marks an end with no matching start. dispatch skips onEndTimedEvent for negative
			// values, while a duration of 0 is still passed on.
			duration = -1;
			logger.warn("Trying to log end event without corresponding start:" + event.toString());
		}
		
		return duration;
	}

	
	/**
	 * Processes a timed event.
	 */
	protected abstract void onEndTimedEvent(final UsageEvent event, final long duration);

	
	private void dispatch(final EventKind kind, final UsageEvent event) {
		switch (kind) {
			case Event : {
				onEvent(event);
				break;
			}
			case Start : {
				startTimer(event);
				onStartTimedEvent(event);
				break;
			}
			case End : {
				final long duration = stopTimer(event);
				if (duration >= 0)
				{
					onEndTimedEvent(event, duration);
				}
				break;
			}
		}
	}
	
	
	protected boolean isEnabled(final UsageEvent event) {
		return filter.accepts(event);
	}
	
	
	public void setFilter(final EventFilter filter) {
		this.filter = filter;
	}
	
	private void dispatchWithParams(final EventKind kind, final String event, final Map<String, String> params) {
		final UsageEvent usageEvent = createEvent(event, params);
		// The filter runs before timers are touched, so a rejected start leaves no timer running
		// and a rejected end stops none.
		if (isEnabled(usageEvent)) {
			warnExtraParameters(event, params);
			dispatch(kind, usageEvent);
		}
	}
	
	
	protected UsageEvent createEvent(final String event, final Map<String, String> params) {
		String key = null, value = null;
		
		if (params != null && !params.isEmpty()) {
			// Only the first entry in the map's iteration order is used. For a HashMap that order
			// is unspecified.
			final Map.Entry<String, String> entry = params.entrySet().iterator().next();
			key = entry.getKey();
			value = entry.getValue();
		}
		
		return new UsageEvent(event, key, value);
	}

	
	private void dispatchIfEnabled(final EventKind kind, final UsageEvent event) {
		if (isEnabled(event)) {
			dispatch(kind, event);
		}
	}
	
	
	private static enum EventKind { Event, Start, End }
	

	private void warnExtraParameters(final String event, final Map<String, String> params) {
		if (params != null && params.size() > 1) {
			logger.warn("Only first parameter used from %s event for logging, other parameters will be ignored", event);
		}
	}

	
	class EventTimer {
		
		private final Map<String, Long> startTimes = new HashMap<String, Long>();
		
		public void start(final UsageEvent event) {
			final String key = keyFor(event);
			startTimes.put(key, Clock.now());
		}

		
		public boolean isStarted(final UsageEvent event) {
			final String key = keyFor(event);
			return startTimes.containsKey(key);
		}

		
		public long stop(final UsageEvent event) {
			final String key = keyFor(event);
			// Duration is in Clock.now units, e.g. a start at 1000 and a stop at 1250 give 250.
			final long duration = Clock.now() - startTimes.get(key);
			startTimes.remove(key);
			return duration;
		}


		private String keyFor(final UsageEvent event) {
			// A start and an end match only when both toString and hashCode agree, e.g. a key such
			// as "evt@1f".
			return event.toString() + "@" + Integer.toHexString(event.hashCode());
		}
	}
}
