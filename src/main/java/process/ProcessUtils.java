package process;

import com.zenrolio.foundation.platform.PlatformServices;

/**
 * Process-wide steps around a crash.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Records the crash in the usage log before the exception leaves the main loop. */
    public static void prepareForCrash() {
        final PlatformServices platform = PlatformServices.getInstance();
        if (platform != null) {
            platform.getUsageLogger().logSessionState("crashing", true);
        }
    }
}
