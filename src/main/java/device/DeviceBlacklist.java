package device;

import android.os.Build;

import java.util.Collections;
import java.util.Set;

/**
 * Devices whose ads are kept off, by model name. The first commit lists no model.
 */
public final class DeviceBlacklist {
    private static final Set<String> MODELS = Collections.emptySet();

    private DeviceBlacklist() {
    }

    public static boolean isBlacklisted() {
        return MODELS.contains(Build.MODEL);
    }
}
