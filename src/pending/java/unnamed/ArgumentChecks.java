/*
 * A null argument is passed to Failures.nullArgument with the given message; a non-null argument
 * returns without any effect.
 */
package unnamed;

public final class ArgumentChecks {

    public static void checkNotNull(Object argument, String message) {
        if (argument != null) ;else Failures.nullArgument(message);
    }
}
