package helpers;

import android.content.Context;

/**
 * The referrer (utm_source) of store links this app opens: its own package name.
 */
public final class ReferrerHelper {

    private ReferrerHelper() {
    }

    public static String getReferrer(Context context) {
        return context.getPackageName();
    }
}
