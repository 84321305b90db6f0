/*
 * Null-aware equality: two nulls are equal; otherwise first.equals(second) decides.
 */
package com.zenrolio.foundation.general;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean areEqual(final Object first, final Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
