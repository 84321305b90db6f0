package com.zenrolio.foundation.general;

/**
 * One line for an exception: its class, message and the causes behind it.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    public static String format(final Throwable exception) {
        final StringBuilder text = new StringBuilder();
        for (Throwable t = exception; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (text.length() > 0) {
                text.append(" <- ");
            }
            text.append(t.getClass().getName()).append(": ").append(t.getMessage());
        }
        return text.toString();
    }
}
