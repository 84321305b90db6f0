/*
 * Keeps the main thread alive through exceptions that the code recognizes. The constructor
 * installs UncaughtHandler as the default handler and posts runLooperSafely to the front of the
 * main looper's queue. From then on, main-thread message handling runs inside a try. Each caught
 * throwable goes to handleException, which asks the registered classifiers in order for an error
 * code. If a code is found, the exception is logged, the listener is told, and the loop resumes.
 * If no code is found, the crash handler is notified and the exception is rethrown out of the
 * loop. UncaughtHandler only logs failures from other threads and passes main-thread ones to the
 * previously installed default handler.
 */
package com.zenrolio.foundation.android;

import android.os.Handler;
import android.os.Looper;
import android.os.TransactionTooLargeException;
import android.view.WindowManager;

import process.ProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import crash.CrashHandler;
import throwables.ThrowableUtils;
import com.zenrolio.foundation.analytics.UsageLogger;

/**
 * Catches unhandled exceptions on the main thread, logs known ones and
 * rethrows the rest after notifying the crash handler.
 */
public class ExceptionHandler {

	/**
	 * Asked in insertion order, with the built-in classifier first; the first non-null code wins.
	 * The concurrent queue lets providers be added while handleException iterates it on the main
	 * thread.
	 */
	private final Queue<ExceptionClassifier> errorProviders = new ConcurrentLinkedQueue<>();
	private CrashHandler crashHandler;
	private ErrorListener errorListener;
	private UsageLogger logger;

	public interface ErrorListener {
		public void onError(String errorCode);
		}

	/**
	 * mainThread is whichever thread constructs this handler, so the ExceptionHandler constructor
	 * and installDefaultHandler must run on the main thread for the thread check to hold.
	 */
	private class UncaughtHandler implements Thread.UncaughtExceptionHandler {
		private final Thread mainThread;
		private final Thread.UncaughtExceptionHandler defaultHandler;

		private UncaughtHandler() {

			mainThread = Thread.currentThread();
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}

		@Override
		public void uncaughtException(final Thread thread, final Throwable exception) {

			// The exception handler is called for the main thread and all other threads
			// For threads that are not main, we only want to log and ignore
			if (thread != mainThread) {
				logAndReport("UncaughtException", exception);
				return;
				}

			// Main-thread exceptions go to the handler that was the default before this one was
			// installed. If there was none, they are dropped here.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, exception);
				}
			}
		}

	public ExceptionHandler() {
		this(null, null);
		}

	public ExceptionHandler(final CrashHandler crashHandler, final UsageLogger logger) {

		this.crashHandler = crashHandler;
		this.logger = logger;
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
		scheduleLooper();

		addErrorProvider(new KnownErrorClassifier());
		}

	public void addErrorProvider(final ExceptionClassifier provider) {
		errorProviders.add(provider);
		}

	public void installDefaultHandler() {
		// Reinstalls only when some other code has replaced the default. The new instance keeps
		// that replacement as its fallback, so the replacement still receives main-thread crashes.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
			}
		}

	/**
	 * Writes the stack list back onto exception with a synthetic first frame. The frame's class is
	 * "Message", its method name is the cleaned message, and its file is this class name plus
	 * ".java".
	 */
	private static void prependMessageFrame(final Throwable sourceExeption, final Throwable exception, final ArrayList<StackTraceElement> stackTrace) {

		// Get the most relevant Message we can find and add it to the stack as the first frame
		String msg = isEmptyText(exception.getMessage()) ? sourceExeption.getMessage() : exception.getMessage();

		String className = ExceptionHandler.class.getName() + ".java";
		// Strips hex ids after '@', turns each run of digits into X and masks UidRecord braces.
		// For example, "Foo@1a2b uid 1042" becomes "Foo uid X", so messages that differ only in
		// ids or numbers come out equal.
		msg = msg != null ? msg.replaceAll("@[0-9a-fA-F]+", "").replaceAll("\\d+", "X").replaceAll("UidRecord ?\\{.+?\\}", "UidRecord{*removed*}") : "";

		StackTraceElement elem = new StackTraceElement("Message", msg, className, -1);
		stackTrace.add(0, elem);

		exception.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
		}

	/**
	 * Acts only when the message equals the expected text exactly. If any frame is rewritten, it
	 * returns a new plain Throwable with the same message and the edited trace, losing the
	 * original type and cause.
	 */
	public static Throwable replaceDynamiteFrames(Throwable exception) {
		final String expectedMessage = "Non-personalized ads are not supported";

		if (exception.getMessage() == null || !exception.getMessage().equals(expectedMessage)) {
			return exception;
			}

		StackTraceElement[] stackTrace = exception.getStackTrace();

		if (stackTrace != null && stackTrace.length > 0) {
			boolean isFirstTrue = false;
			for (int i = 0; i < stackTrace.length; i++) {
				StackTraceElement element = stackTrace[i];
				String fileName = element.getFileName();
				if (fileName != null && fileName.startsWith(":com.google.android.gms.dynamite_")) {
					// The file name is cut before its first '@'. Only the first matching frame
					// also gets the fixed class and method names; later matches keep their own.
					fileName = fileName.substring(0, fileName.indexOf('@'));
					stackTrace[i] = new StackTraceElement(
							isFirstTrue ? element.getClassName() : "com.google.dynamite",
							isFirstTrue ? element.getMethodName() : "dynamite_method",
							fileName,
							element.getLineNumber());

					isFirstTrue = true;
					}
				}

			if (isFirstTrue) {
				exception = new Throwable(exception.getMessage());
				exception.setStackTrace(stackTrace);
				}
			}

		return exception;
		}

	/**
	 * Works on the root cause's frames, or on the exception itself when there is none. The
	 * returned object is the same outer exception, whose root cause may now have a changed stack.
	 */
	public static Throwable sanitizeStackTrace(final Throwable exception) {


		Throwable innermost = ThrowableUtils.getRootCause(exception);
		innermost = innermost != null ? innermost : exception;

		final ArrayList<StackTraceElement> stackTrace = new ArrayList<>(Arrays.asList(innermost.getStackTrace()));
		boolean prevFrameIsFramework = false;

		for (StackTraceElement element : stackTrace) {
			final String currentClassName = element.getClassName();

			// prevFrameIsFramework is never reset, so one framework frame anywhere above is
			// enough. For example, in [java.lang.X, app.View.draw,
			// ExceptionHandler.runLooperSafely] the third frame matches.
			if (currentClassName.startsWith("com.android.") ||
				currentClassName.startsWith("android.") ||
				currentClassName.startsWith("java.")) {

				// Interested only in crashes that involve Android/Java framework classes,
				prevFrameIsFramework = true;
				}
			else if (prevFrameIsFramework && currentClassName.contains(ExceptionHandler.class.getSimpleName())) {
				prependMessageFrame(exception, innermost, stackTrace);
				// The break is required: prependMessageFrame adds to the list being iterated, and
				// continuing the for-each would throw ConcurrentModificationException.
				break;
				}
			}

		return exception;
		}

	private String findErrorCode(Throwable exception) {
		for (ExceptionClassifier provider : errorProviders) {
			String code = provider.classify(exception);
			if (code != null) {
				return code;
				}
			}

		return null;
		}

	private static boolean isEmptyText(final CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * On a code it returns normally, so runLooperSafely resumes looping. Otherwise the crash
	 * handler and process preparation run first, because the throw leaves the loop. Checked
	 * throwables are wrapped, since only unchecked ones can be rethrown here.
	 */
	protected void handleException(final Throwable exception) {

		String errorCode = findErrorCode(exception);
		// Classification must come first. Sanitizing can place the "Message" frame at index 0 of
		// the root cause, and some classifier rules inspect that frame's class and method.
		Throwable cleanException = sanitizeStackTrace(exception);

		if (errorCode != null) {
			logAndReport(errorCode, cleanException);
			if (errorListener != null) {
				errorListener.onError(errorCode);
				}
			}
		else {
			if (crashHandler != null ) {
				crashHandler.onUnhandledException();
				}

			ProcessUtils.prepareForCrash();

			if (cleanException instanceof RuntimeException) {
				throw (RuntimeException) cleanException;
				}
			else {
				throw new RuntimeException("Propagating unhandled exception in main thread", cleanException);
				}
			}
		}

	/**
	 * Each caught throwable that handleException returns from restarts Looper.loop. An
	 * unclassified one is rethrown from the catch block and ends this method.
	 */
	private void runLooperSafely() {
		while (true) {
			try {
				Looper.loop();
				}
			catch (Throwable t) {
				handleException(t);
				}
			}
		}

	protected void scheduleLooper() {
		// A host that drives the main loop itself (Robolectric) turns the guard off with the
		// setting period.guardMainLooper=false.
		if (!Boolean.parseBoolean(System.getProperty("period.guardMainLooper", "true"))) {
			return;
			}
		// Front of the queue makes the wrapper the next message dispatched. Its nested Looper.loop
		// then takes over dispatch of the main queue inside the try.
		new Handler(Looper.getMainLooper()).postAtFrontOfQueue(this::runLooperSafely);
		}

	/**
	 * Records the error id under the "Task" session key and then the exception itself; without a
	 * logger, nothing is recorded.
	 */
	private void logAndReport(final String errorId, final Throwable exception) {
		if (logger != null) {
				logger.logSessionState("Task", errorId);
				logger.logException(exception);
			}
		}

	public void setLogger(UsageLogger logger) {
		this.logger = logger;
		}

	public void setCrashHandler(final CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
		}

	/**
	 * Matches the root cause's type together with a message substring, or with the top stack
	 * frame's class and method. Returns a fixed code for each match and null when no rule applies.
	 */
	private final class KnownErrorClassifier implements ExceptionClassifier {
		@Override
		public String classify(Throwable exception) {
			Throwable t = ThrowableUtils.getRootCause(exception);
			if (t instanceof SecurityException && t.getMessage() != null && t.getMessage().contains("android.permission.WAKE_LOCK")) {
				return "RD-394";
				}

			if (t instanceof IllegalStateException && t.getMessage() != null && t.getMessage().contains("IAB helper is not set up")) {
				return "RD-452";
				}

			if (t instanceof NullPointerException && t.getStackTrace()[0].getClassName().contains("PhysicalDisplayAndroid") && t.getStackTrace
					()[0].getMethodName().contains("updateFromDisplay")) {
				return "ACP-782";
				}

			if (t instanceof NullPointerException && t.getMessage() != null && t.getMessage().contains("com.syrodex.sdk.AdState$AdStateRO" +
																												   ".isAdInterstitial()")) {
				return "RD-544";
				}

			if (t instanceof WindowManager.BadTokenException && t.getMessage() != null && t.getMessage().contains("Unable to add window -- " +
																												  "token android.os" +
																												  ".BinderProxy")) {
				return "RD-532";
				}

			if (t instanceof TransactionTooLargeException && t.getMessage() != null && t.getMessage().contains("data parcel size")) {
				return "RD-532";
				}

			// Unlike the other rules, this one tests the outer exception rather than the root
			// cause, so an IllegalArgumentException wrapped in another throwable does not match.
			if (exception instanceof IllegalArgumentException && exception.getMessage() != null && exception.getMessage().contains("pointerIndex out of range")) {
				return "CU-418";
				}

			if (t instanceof NullPointerException && t.getStackTrace()[0].getClassName().contains("AnimatorSet") && t.getStackTrace()[0]
					.getMethodName().contains("start")) {
				return "CU-1459";
				}

			if (t instanceof ClassNotFoundException && t.getMessage() != null && t.getMessage().contains("Didn't find class") &&
				t.getMessage().contains("GeoIpCheckRequestService")) {
				return "RD-973";
				}

			return null;
			}
	}
}
