/*
 * Installs a process-wide uncaught exception handler that delegates to this object, posts a
 * runnable at the front of the main looper's queue, and starts with one DefaultReporter. For
 * exceptions whose trace above the Looper loop contains only platform frames, annotateThrowable
 * prepends a pseudo frame carrying a sanitized message, so the message becomes part of the stack
 * trace. Ignored exceptions are counted and, when a logger is set, logged with their context and
 * annotated first.
 */
package com.zenrolio.foundation.android;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import unnamed.ActivityFinishRunnable;
import unnamed.CrashLogger;
import unnamed.CrashReporter;
import unnamed.DefaultReporter;
import unnamed.ExceptionHandlerDelegate;
import unnamed.ThrowableUtils;

public class ZenrolioExceptionHandler {
   /**
    * Class-name prefixes treated as platform code. A frame that matches none of them counts as app
    * code.
    */
   public static final String[] SYSTEM_PACKAGE_PREFIXES = new String[]{
      "java.",
      "javax.",
      "jdk.",
      "sun.",
      "libcore.",
      "dalvik.",
      "android.",
      "com.android.",
      "org.apache.harmony.",
      "kotlin.",
      "kotlinx."
   };
   public static final Pattern UID_RECORD_PATTERN = Pattern.compile("UidRecord ?\\{.+?\\}");
   public static final Pattern UUID_PATTERN = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
   public static final Pattern HEX_PATTERN = Pattern.compile("0[xX][0-9a-fA-F]+");
   public static final Pattern HASH_PATTERN = Pattern.compile("@[0-9a-fA-F]+");
   /**
    * The lookahead requires at least one decimal digit, so a plain word of 8 or more hex letters
    * is kept.
    */
   public static final Pattern LONG_HEX_PATTERN = Pattern.compile("\\b(?=[0-9a-fA-F]*\\d)[0-9a-fA-F]{8,}\\b");
   public static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
   public static final ThreadLocal reentryGuard = new ThreadLocal();
   /**
    * May be null. Logging of ignored exceptions is skipped until it is set.
    */
   public volatile CrashLogger logger;
   public volatile CrashReporter crashReporter;
   /**
    * Counts every ignored exception, including those seen while no logger is set.
    */
   public final AtomicInteger ignoredCount = new AtomicInteger();
   public final ConcurrentLinkedQueue reporters = new ConcurrentLinkedQueue();
   public volatile boolean handlingException;
   public volatile Throwable pendingThrowable;

   public ZenrolioExceptionHandler() {
      Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerDelegate(this));
      new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new ActivityFinishRunnable(this, (byte) 19));
      this.reporters.add(new DefaultReporter());
   }

   public static void annotateThrowable(Throwable throwable) {
      try {
         Throwable target = ThrowableUtils.unwrap(throwable);
         StackTraceElement[] stackTrace = target.getStackTrace();
         if (stackTrace.length == 0) {
            return;
         }

         StackTraceElement first = stackTrace[0];
         // A first frame named Message with line -1 means the trace is already annotated. That
         // check stops a second pseudo frame being added. Traces that already show app code are
         // left alone.
         if (("Message".equals(first.getClassName()) && first.getLineNumber() == -1) || containsAppFrame(stackTrace)) {
            return;
         }

         String targetMessage = target.getMessage();
         String message = targetMessage;
         // Falls back to the outer throwable's message when the unwrapped one has none.
         if (targetMessage == null || targetMessage.isEmpty()) {
            message = throwable.getMessage();
         }

         // Prepend a pseudo frame carrying the sanitized message
         StackTraceElement[] elements = new StackTraceElement[stackTrace.length + 1];
         String className = ZenrolioExceptionHandler.class.getName();
         // The sanitized message goes into the method-name slot. Line -1 marks the frame for the
         // check above.
         elements[0] = new StackTraceElement("Message", sanitizeMessage(message), className.concat(".java"), -1);
         System.arraycopy(stackTrace, 0, elements, 1, stackTrace.length);
         target.setStackTrace(elements);
      } catch (Throwable ignored) {
      }
   }

   // True if any frame above the Looper loop lies outside the system packages
   public static boolean containsAppFrame(StackTraceElement[] elements) {
      // Frames from Looper.loop or loopOnce downward are excluded. For example, with
      // [android.view.View.performClick, android.os.Looper.loop, com.x.Main], end is 1 and only
      // the View frame is checked, so the result is false.
      int end = elements.length;
      for (int index = 0; index < elements.length; index++) {
         StackTraceElement element = elements[index];
         if ("android.os.Looper".equals(element.getClassName())
            && ("loop".equals(element.getMethodName()) || "loopOnce".equals(element.getMethodName()))) {
            end = index;
            break;
         }
      }

      int index = 0;
      frames:
      while (index < end) {
         String className = elements[index].getClassName();

         for (String prefix : SYSTEM_PACKAGE_PREFIXES) {
            if (className.startsWith(prefix)) {
               index++;
               continue frames;
            }
         }

         return true;
      }

      return false;
   }

   // Masks volatile parts such as ids and numbers and limits the length
   public static String sanitizeMessage(String message) {
      if (message == null) {
         return "";
      } else {
         // The order matters: UUIDs are replaced before the hex and digit passes would split them,
         // and 0x values become <hex> before digits turn into X. For example, "Timeout after
         // 1500ms on 0x1f" becomes "Timeout after Xms on <hex>".
         message = UID_RECORD_PATTERN.matcher(message).replaceAll("UidRecord{*removed*}");
         message = UUID_PATTERN.matcher(message).replaceAll("<uuid>");
         message = HEX_PATTERN.matcher(message).replaceAll("<hex>");
         message = HASH_PATTERN.matcher(message).replaceAll("");
         message = LONG_HEX_PATTERN.matcher(message).replaceAll("<hex>");
         // Each run of digits collapses to one X.
         message = DIGITS_PATTERN.matcher(message).replaceAll("X");
         if (message.length() > 512) {
            message = message.substring(0, 512);
         }

         return message;
      }
   }

   public final void logIgnoredException(String ignoredBy, Throwable throwable, String source, Thread thread) {
      // Increments before the null check, so the count reflects all ignored exceptions.
      int count = this.ignoredCount.incrementAndGet();
      CrashLogger currentLogger = this.logger;
      if (currentLogger != null) {
         try {
            currentLogger.log("Exception ignored: " + ignoredBy + " (" + throwable.getClass().getName() + ", " + source + ")");
            LinkedHashMap map = new LinkedHashMap();
            map.put("ignored_by", ignoredBy);
            map.put("ignored_source", source);
            map.put("ignored_thread", thread.getName());
            map.put("ignored_count", String.valueOf(count));
            // Annotates before logging so the logged trace carries the message frame.
            annotateThrowable(throwable);
            currentLogger.logException(throwable, map);
         } catch (Throwable ignored) {
         }
      }
   }
}
