/*
 * Buffers each usage call as a small command object in a concurrent queue and replays it later on
 * a logger that the factory creates in a background task. The first call made before that logger
 * exists starts the load, and the loading flag keeps it to a single load. When the load finishes,
 * the result handler stores the logger, marks it ready and drains the queue. From then on, every
 * call queues its action and starts a background drain. Event calls reach the queue through the
 * inherited BaseUsageLogger dispatch, so this object's own filter and timer apply before queuing.
 */
package com.zenrolio.foundation.analytics;

import android.os.AsyncTask;

import com.zenrolio.foundation.android.BaseApplication;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Usage logger wrapper that postpones initialization of the wrapped logger
 * and queues calls until it is available.
 */
public class AsyncUsageLogger extends BaseUsageLogger {

	/**
	 * One deferred call with its arguments captured, applied later to the loaded logger on a drain
	 * task's background thread.
	 */
	private interface UsageAction {

		public void apply(UsageLogger logger);
	}

	
	/**
	 * Creates the wrapped logger.
	 */
	private final LoggerFactory loggerFactory;

	/**
	 * A thread-safe queue of commands awaiting execution 
	 * once usage logger is instantiated.
	 */
	private final ConcurrentLinkedQueue<UsageAction> pendingActions 
		= new ConcurrentLinkedQueue<AsyncUsageLogger.UsageAction>();

	/**
	 * Null until onLoggerReady assigns it, which happens at most once; runAction reads it from
	 * drain threads.
	 */
	private UsageLogger loadedLogger;
	
	/**
	 * Indicates when usage logger is fully retrieved from the factory.
	 */
	private AtomicBoolean loggerReady = new AtomicBoolean(false);

	/**
	 * Indicates if we're currently loading a usage logger.
	 */
	private AtomicBoolean loading = new AtomicBoolean(false);

	

	/**
	 * The factory is not called here; getLogger first runs in a background task on the first
	 * logged call.
	 */
	public AsyncUsageLogger(final LoggerFactory loggerFactory) {
		this.loggerFactory = loggerFactory;
	}

	
	@Override
	public void logSessionState(final String name, final Object value) {
		enqueue(new SessionStateAction(name, value));
	}

	
	@Override
	public void logException(final Throwable exception) {
		// Replayed as logError with the fixed description "no description", so the wrapped
		// logger's logException is not called by this path.
		enqueue(new ErrorAction("no description", exception));
	}

	
	@Override
	public void logError(final String category, final Throwable exception) {
		enqueue(new ErrorAction(category, exception));
	}

	
	@Override
	public void logUserActivity(final String name) {
		enqueue(new UserActivityAction(name));
	}

	
	@Override
	public void logScreenView(final String screenName, final String category) {
		enqueue(new ScreenViewAction(screenName, category));
	}

	
	@Override
	public void setCustomDimension2(final String screenName, final String category) {
		enqueue(new CustomDimensionAction(screenName, category));
	}

	
	@Override
	protected void onEvent(final UsageEvent event) {
		// Reached only through the inherited logEvent or logSimpleEvent, after this object's
		// filter has accepted the event.
		enqueue(new EventAction(event));
	}

	
	@Override
	protected void onStartTimedEvent(final UsageEvent event) {
		// The duration argument is ignored when starting is true.
		enqueue(new TimedEventAction(true, event, 0));
	}

	
	@Override
	protected void onEndTimedEvent(final UsageEvent event, final long duration) {
		// The duration measured here is replayed with the end, so time spent in the queue does not
		// shorten it.
		enqueue(new TimedEventAction(false, event, duration));
	}


	/**
	 * Synchronized so that queuing and the ready check happen together for concurrent callers.
	 * Before the logger is ready, every call goes to loadLogger, but only the first one starts a
	 * load. After that, each call starts its own drain task, which may find the queue already
	 * emptied by another drain.
	 */
	private synchronized void enqueue(final UsageAction action) {
		pendingActions.add(action);
		if (loggerReady.get()) {
			drainQueue();
		} else {
			loadLogger();
		}
	}


	private class EventAction implements UsageAction {

		private final UsageEvent event;

		
		EventAction(final UsageEvent event) {
			this.event = event;
		}
		
		@Override
		public void apply(final UsageLogger logger) {
			logger.logEvent(event);
		}
	}
	
	
	private class TimedEventAction implements UsageAction {
		
		private final boolean starting;
		private UsageEvent event;
		private final long duration;

		
		TimedEventAction(final boolean starting, final UsageEvent event, final long duration) {
			this.starting = starting;
			this.event = event;
			this.duration = duration;
		}
		
		
		@Override
		public void apply(final UsageLogger logger) {
			// A base logger gets the hooks directly, as CompositeUsageLogger's inner loggers do,
			// so it keeps the duration measured here.
			if (logger instanceof BaseUsageLogger) {
				final BaseUsageLogger base = (BaseUsageLogger) logger;
				// Calling the hooks directly skips the wrapped logger's own dispatch, so its
				// filter is checked here by hand, and its own timer is never used.
				if (!base.isEnabled(event)) {
					return;
				}
				if (starting) {
					base.onStartTimedEvent(event);
				} else {
					base.onEndTimedEvent(event, duration);
				}
			} else if (starting) {
				logger.startTimedEvent(event);
			} else {
				logger.endTimedEvent(event);
			}
		}
	}
	
	
	private class ErrorAction implements UsageAction {

		private String description;
		private Throwable exception;

		
		ErrorAction(final String description, final Throwable exception) {
			this.description = description;
			this.exception = exception;
		}

		
		@Override
		public void apply(final UsageLogger logger) {
			logger.logError(description, exception);
		}
	}

	
	private static class UserActivityAction implements UsageAction {

		private final String activityName;
		
		
		UserActivityAction(final String activityName) {
			this.activityName = activityName;
		}
		
		
		@Override
		public void apply(final UsageLogger logger) {
			logger.logUserActivity(activityName);
		}
	}

	
	private class SessionStateAction implements UsageAction {
		
		final private String key;
		final private Object value;

		
		SessionStateAction(final String key, final Object value) {
			this.key = key;
			this.value = value;
		}

		
		@Override
		public void apply(final UsageLogger logger) {
			logger.logSessionState(key, value);
		}
	}

	
	private class ScreenViewAction implements UsageAction {

		private final String key;
		private final String value;

		
		public ScreenViewAction(final String key, final String value) {
			this.key = key;
			this.value = value;
		}

		
		@Override
		public void apply(final UsageLogger logger) {
			logger.logScreenView(key, value);
		}
	}


	private class CustomDimensionAction implements UsageAction {

		private final String key;
		private final String value;

		
		public CustomDimensionAction(final String key, final String value) {
			this.key = key;
			this.value = value;
		}

		
		@Override
		public void apply(final UsageLogger logger) {
			logger.setCustomDimension2(key, value);
		}
	}

	
	private void loadLogger() {
		// Only the caller that flips the flag from false to true starts the task; the flag is
		// never reset, so this instance requests a logger at most once.
		if (loading.compareAndSet(false, true)) {
			new AsyncTask<Void, Void, UsageLogger>() {
				
				@Override
				protected UsageLogger doInBackground(final Void... params) {
					// The factory call runs on the AsyncTask background thread, not the caller's
					// thread.
					return fetchLogger(params);
				}

				
				@Override
				protected void onPostExecute(final UsageLogger logger) {
					// AsyncTask runs onPostExecute on the main thread, so the ready state is
					// published there.
					onLoggerReady(logger);
				}

				
				protected UsageLogger fetchLogger(final Void... params) {
					return loggerFactory.getLogger();
				}

				
				protected void onLoggerReady(final UsageLogger logger) {
					// The application's default exception handler is installed before any queued
					// action is replayed.
					BaseApplication.getInstance().getExceptionHandler().installDefaultHandler();
					// loadedLogger is assigned before loggerReady is set, so enqueue never starts a
					// drain while the logger is still null.
					loadedLogger = logger;
					loggerReady.set(true);
					drainQueue();
				}
			}.execute();
		}
	}
	
	private void runAction(final UsageAction action) {
		// poll returns null when another drain took the last action between the isEmpty check and
		// the poll.
		if (action != null) {
			action.apply(loadedLogger);			
		}
	}

	private void drainQueue() {
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(final Void... params) {
				return drain(params);
			}

			protected Void drain(final Void... params) {
				// Keeps polling until the queue is empty, so actions added while a drain is
				// running are also picked up by it.
				while(!pendingActions.isEmpty()) {
					runAction(pendingActions.poll());
				}

				return null;
			}
		}.execute();
	}

}
