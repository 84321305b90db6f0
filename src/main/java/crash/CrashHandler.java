package crash;

/**
 * Told before an unhandled exception takes the process down.
 */
public interface CrashHandler {
    void onUnhandledException();
}
