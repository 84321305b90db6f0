/*
 * Gathers device memory data at construction: the activity system service, a KeyHandle built from
 * the display metrics, and a quality factor that starts at DEFAULT_QUALITY.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class DeviceMemoryInfo {
    public static final byte DEFAULT_QUALITY;
    public final ActivityManager activityManager;
    public final Context context;
    public final KeyHandle displayInfo;
    public float qualityFactor;

    static {
        // DEFAULT_QUALITY is fixed once per process: 4 below API 26, 1 from API 26 on.
        byte b;
        if (Build.VERSION.SDK_INT < 26) {
            b = (byte) 4;
        } else {
            b = 1;
        }
        DEFAULT_QUALITY = b;
    }

    public DeviceMemoryInfo(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.qualityFactor = DEFAULT_QUALITY;
        KeyHandle keyHandle = new KeyHandle(context.getResources().getDisplayMetrics(), (byte) 22);
        this.displayInfo = keyHandle;
        // isLowRamDevice is only consulted from API 26, where a low-RAM device sets the factor to
        // 0.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.qualityFactor = 0.0f;
        }
    }
}
