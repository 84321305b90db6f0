package throwables;

public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    /** The innermost cause of the exception: the exception itself when it has no cause. */
    public static Throwable getRootCause(final Throwable exception) {
        Throwable root = exception;
        while (root != null && root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }
}
