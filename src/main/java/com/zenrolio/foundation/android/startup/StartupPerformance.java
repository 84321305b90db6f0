/*
 * Measures startup from a static start time to the moment reportStartup runs, looks up a
 * per-device reference duration keyed by the current manufacturer, model and SDK level, and
 * reports the result as a toast and a debug log line. recordStartTime must run first; otherwise
 * startTime stays 0 and the duration is the raw Clock.now value. A duration more than 10% off the
 * reference gets a long red or green toast, otherwise a short default toast.
 */
package com.zenrolio.foundation.android.startup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolio.foundation.android.util.ResourceIds;
import com.zenrolio.foundation.time.Clock;

import java.util.Locale;
import java.util.Map;

public class StartupPerformance {
	/**
	 * Shared by every call and overwritten by each recordStartTime.
	 */
	private static long startTime;

	public static void recordStartTime() {
        startTime = Clock.now();
	}

    /** Milliseconds since the recorded start. */
    public static long getStartupDuration() {
        return Clock.now() - startTime;
    }

    public static void reportStartup(Context context, Map<DeviceDefinition, Long> roadmap) {
        reportStartup(context, null, roadmap);
	}

    public static void reportStartup(Context context, View positionRelativeTo, Map<DeviceDefinition, Long> roadmap) {

        // Null when the current device has no entry; roadmap itself must be non-null.
        Long reference = findReferenceTime(roadmap);
        CharSequence log = null;
        boolean generateLogToast = true;

        long duration = Clock.now() - startTime;
        if(reference != null) {
            // Example: 1200 ms against a 1000 ms reference gives 0.2, a slow red toast; 1050 ms
            // gives 0.05 and falls through to the plain toast. A reference of 0 makes the ratio
            // infinite, or NaN when the duration is also 0, which fails the comparison.
            float ratioDifference = (float) Math.abs(duration - reference) / reference;
            if (ratioDifference > 0.1f) {
                generateLogToast = false;
                if (duration > reference) {
                    log = String.format(Locale.getDefault(), "Startup was slower than usual:\n%d ms, reference %d ms", duration, reference);
                    showToast(context, positionRelativeTo, log, Toast.LENGTH_LONG, ResourceIds.DrawableIds.performance_toast_red);
                } else {
                    log = String.format(Locale.getDefault(), "Startup was faster than usual:\n%d ms, reference %d ms", duration, reference);
                    showToast(context, positionRelativeTo, log, Toast.LENGTH_LONG, ResourceIds.DrawableIds.performance_toast_green);
                }
            }
        }

        if(generateLogToast) {
            log = String.format(Locale.getDefault(), "Startup took %d ms", duration);
            showToast(context, positionRelativeTo, log, Toast.LENGTH_SHORT, 0);
        }

        // log is set on every path by here: either a colored toast ran or generateLogToast stayed
        // true.
        Log.d("StartupPerformance", log.toString());
	}

    private static Long findReferenceTime(Map<DeviceDefinition, Long> roadmap) {
        DeviceDefinition cur = currentDevice();
        Long reference = roadmap.get(cur);
        if (reference == null) {
            // Prints the exact constructor call that would add this device to the roadmap.
            Log.d("StartupPerformance",
                    String.format("This device is not added in database yet; add it using new DeviceDefinition(\"%s\", \"%s\", %d)",
                            cur.manufacturer, cur.model, cur.androidVersion));
        }
        return reference;
    }

    private static DeviceDefinition currentDevice() {
        return new DeviceDefinition(getManufacturer(), getModel(), getSdkVersion());
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static void showToast(Context context, View positionRelativeTo, CharSequence log, int length, int backgroundResId) {
        Toast toast = Toast.makeText(context, log, length);

        // Id 0 keeps the default toast look. Any other id replaces the background and turns the
        // message text white, when the toast has a view.
        View toastView = toast.getView();
        if(backgroundResId != 0 && toastView != null) {
            toastView.setBackgroundResource(backgroundResId);
            // Relies on the toast view holding a TextView with the platform message id.
            TextView message = (TextView) toastView.findViewById(android.R.id.message);
            Resources resources = context.getResources();
            message.setTextColor(resources.getColor(android.R.color.white));
        }

        if(positionRelativeTo != null) {
            positionToast(toast, context, positionRelativeTo);
        }

        toast.show();
    }

    private static void positionToast(Toast toast, Context context, View positionRelativeTo) {
        int[] locationInWindow = new int[2];
        int[] locationOnScreen = new int[2];

        positionRelativeTo.getLocationInWindow(locationInWindow);
        positionRelativeTo.getLocationOnScreen(locationOnScreen);

        int x = locationInWindow[0];
        int fullScreenWidth = locationOnScreen[0];
        int y = locationOnScreen[1];

        Rect sizeDecor = new Rect();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        positionRelativeTo.getWindowVisibleDisplayFrame(sizeDecor);
        int width = sizeDecor.width();
        // Half the difference between the visible frame width and the display width, e.g. a 1000
        // px frame on a 1080 px display gives -40.
        int widthDelta = (width - outMetrics.widthPixels) / 2;

        // The offset's sign flips when the view's window x is smaller than its screen x; the value
        // named fullScreenWidth holds that screen x.
        if (x - fullScreenWidth < 0) widthDelta *= -1;

        // Centered horizontally at the top, shifted sideways by widthDelta, with the view's screen
        // y as the top offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, widthDelta, y);
    }
}
