/*
 * Wraps another MessageLogger, forwarding every call to it while also recording plain log lines
 * and events in a SessionDatabase. A persisted session_active flag is set when the app lifecycle
 * starts and cleared when it stops. If the flag is still set at the next start, outside debug
 * mode, the saved lines are replayed to the wrapped logger, followed by a
 * TerminatedSessionDetectedException. The database is opened lazily on a helper thread with a
 * one-second wait, and no new open is tried after one fails or times out.
 */
package com.zenrolio.foundation.android.analytics;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.analytics.AnalyticsEvent;
import com.zenrolio.foundation.analytics.MessageLogger;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.settings.SessionFlagStore;
import com.zenrolio.foundation.platform.PlatformInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NativeCrashDetector implements MessageLogger
{
	private final Context context;
	private volatile SessionDatabase database;
	/**
	 * Once true, openDatabase starts no new open attempt, so logging falls back to the wrapped
	 * logger alone unless a late open still lands.
	 */
	private boolean databaseFailed;
	private final MessageLogger logger;

	public NativeCrashDetector (Context context, MessageLogger logger)
	{
		this.logger = logger;
		this.context = context;
		// Registering from the constructor means creating an instance is enough to start session
		// tracking.
		this.observeAppLifecycle ();
	} 

	private SessionDatabase openDatabase ()
	{
		// Double-checked: the volatile field lets the unlocked check see a database written by the
		// opener thread, and the second check under the lock stops two callers from each starting
		// an opener.
		if (database == null && (!databaseFailed))
		{
			synchronized (this)
			{
				if (database == null)
				{
					logger.log ("Trying to open database from " + ((Looper.getMainLooper() == Looper.myLooper()) ? "main" : "worker") + " thread, pid = " + Thread.currentThread().getId());

					// The opener runs on its own thread while the caller waits at most one second
					// on the latch, which bounds how long a main-thread caller is blocked.
					CountDownLatch latch = new CountDownLatch (1);
					new Thread( () ->
						{
							var openDbStartTime = System.currentTimeMillis ();
							try
							{
								database = new SessionDatabase (context);
								logger.log ("Opened database in " + (System.currentTimeMillis () - openDbStartTime) + "ms");
							}
							catch( Exception error )
							{
								databaseFailed = true;
								logger.logException (error);
							}
							latch.countDown ();
						}).start();

					try
					{
						// On timeout the opener thread keeps running and may still assign the
						// database afterwards.
						if (!latch.await (1, TimeUnit.SECONDS))
						{
							logger.logException (new IllegalStateException ("Failed to open session database in 1s"));
							databaseFailed = true;
						}
					}
					catch (InterruptedException error)
					{
						logger.logException (error);
						databaseFailed = true;
					}
				}
			}
		}

		return database;
	}

	private void observeAppLifecycle ()
	{
		DefaultLifecycleObserver lifecycleListener = new DefaultLifecycleObserver ()
			{
				@Override
				public void onStart (LifecycleOwner owner)
				{
					var flagStore = new SessionFlagStore();
					// A flag still true at start means the previous session never reached onStop,
					// so its recorded log is reported.
					if (flagStore.getBoolean ("session_active", false) && !PlatformInfo.getInstance ().isDebugMode ())
					{
						var db = openDatabase ();
						if (db != null)
						{
							db.readLog ((lines) ->
								{
									// Replay the lines recorded in the previous session, then report it as terminated
									for (var one : lines)
									{
										logger.log (one);
									}

									logger.logException (new TerminatedSessionDetectedException ());
								});
						}
					}

					// The old log is then cleared and the flag set, so the new session is the one
					// being tracked.
					var db = openDatabase ();
					if (db != null)
					{
						db.clear ();
					}
					flagStore.setBoolean ("session_active", true);
				}

				@Override
				public void onStop (LifecycleOwner owner)
				{
					// A normal stop clears the flag, so the next start skips the report.
					new SessionFlagStore().setBoolean ("session_active", false);
				}
			};

		ApplicationDelegateBase.getInstance ().getAppLifecycle ().addObserver (lifecycleListener);
	} 

	/**
	 * Marks the current session as no longer active.
	 */
	public static void resetSessionState ()
	{
		var flagStore = new SessionFlagStore();
		flagStore.setBoolean ("session_active", false);
	} 

	@Override
	public void log (String message)
	{
		// Only log and logEvent store lines; the other methods forward to the wrapped logger
		// alone.
		var db = this.openDatabase ();
		if (db != null)
		{
			db.addLine (message);
		}
		logger.log (message);
	} 

	@Override
	public void logEvent (AnalyticsEvent message)
	{
		var db = this.openDatabase ();
		if (db != null)
		{
			db.addLine (message.toString ());
		}
		logger.logEvent (message);
	} 

	@Override
	public void logWithContext (Object tag, String message)
	{
		logger.logWithContext (tag, message);
	} 

	@Override
	public void logProperty (Object tag, String key, String value)
	{
		logger.logProperty (tag, key, value);
	} 

	@Override
	public void setEnabled (boolean tryAgain)
	{
		logger.setEnabled (tryAgain);
	} 

	@Override
	public void logError (String reason, Throwable cause)
	{
		logger.logError (reason, cause);
	} 

	@Override
	public void logMessage (String tag, String message)
	{
		logger.logMessage (tag, message);
	} 

	@Override
	public void logException (Throwable exception)
	{
		logger.logException (exception);
	} 

	@Override
	public void logObject (String category, Object payload)
	{
		logger.logObject (category, payload);
	} 
	
}
