package com.zenrolio.foundation.android.util;

/**
 * Utility methods that help analyze {@link Throwable}'s stack trace information
 */
public class ThrowableUtils {

    /**
     * Checks whether the stack trace of the <em>throwable</em>
     * or of any of its causes contains the <em>classPrefix</em>
     */
    public static boolean stackTraceContains(Throwable throwable, String classPrefix) {
        // Checks this throwable's own frames first, then follows the cause chain until a cause is
        // null.
        boolean exceptionContains = containsClassPrefix(throwable.getStackTrace(), classPrefix);
        if (exceptionContains) {
            return true;
        }

        Throwable cause = throwable.getCause();
        if (cause != null) {
            return stackTraceContains(cause, classPrefix);
        }

        return false;
    }

    /**
     * Checks whether the <em>stackTrace</em> contains the <i>classPrefix</i>
     */
    public static boolean containsClassPrefix(StackTraceElement[] stackTrace, String classPrefix) {
        return indexOfClassPrefix(stackTrace, classPrefix) >= 0;
    }


    /**
     * Finds the <em>stackTrace</em> element index  containing the <i>classPrefix</i>
     */
    public static int indexOfClassPrefix(StackTraceElement[] stackTrace, String classPrefix) {
        // This is a plain string prefix test, so "com.foo" also matches frames of "com.foobar.X".
        // Returns the first matching index, or -1 when nothing matches or the trace is empty.
        for (int i = 0, len = stackTrace.length; i < len; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            String className = stackTraceElement.getClassName();
            if (className.startsWith(classPrefix)) {
                return i;
            }
        }
        return -1;
    }
}
