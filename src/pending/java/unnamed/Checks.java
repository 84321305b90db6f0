/*
 * Static precondition helpers. A false checkArgument throws IllegalArgumentException; a null
 * checkNotNull goes to NullCastHelper.reportNull.
 */
package unnamed;

public class Checks {
    public static void checkArgument(boolean z, String str, Object... objArr) {
        if (!z) {
            // The message is formatted only on failure, so a passing check never calls
            // String.format.
            throw new IllegalArgumentException(String.format(str, objArr));
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj != null) {
            return;
        }
        NullCastHelper.reportNull(str);
    }
}
