/*
 * Throws a NullPointerException with the given message each time throwMissingView is called.
 */
package unnamed;

public final class NullCastHelper {
    private NullCastHelper() {
    }

    public static void throwMissingView(String message) {
        throw new NullPointerException(message);
    }
}
