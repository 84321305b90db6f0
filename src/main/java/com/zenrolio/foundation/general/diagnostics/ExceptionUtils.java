/*
 * Renders an exception's full printed stack trace, causes included, into a string through a
 * StringWriter.
 */
package com.zenrolio.foundation.general.diagnostics;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String getStackTraceString(final Throwable exception) {
        final StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
