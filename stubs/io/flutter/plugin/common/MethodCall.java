/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.plugin.common;

import java.util.Map;

/** A method name plus its arguments (null, a single value, or a Map of named values). */
public final class MethodCall {

    /** Name of the called method. */
    public final String method;

    /** Arguments as sent; may be null. */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    /** The arguments, cast to the caller's type. */
    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /**
     * One named argument, when the arguments are a Map; null when there are no arguments or the
     * key is missing. Throws ClassCastException when the arguments are not a Map.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) asMap().get(key);
    }

    /** Whether the Map of arguments holds {@code key}; false when there are no arguments. */
    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        return asMap().containsKey(key);
    }

    private Map<?, ?> asMap() {
        if (arguments instanceof Map) {
            return (Map<?, ?>) arguments;
        }
        throw new ClassCastException("arguments of " + method + " are not a Map: " + arguments.getClass().getName());
    }

    @Override
    public String toString() {
        return "MethodCall(" + method + ", " + arguments + ")";
    }
}
