/*
 * Routes LogHandler calls to android.util.Log at the matching level. error has no tag parameter
 * and always logs under "[Purchases] - ERROR".
 */
package unnamed;

import android.util.Log;

public final class PurchasesLogger implements LogHandler {
    @Override
    public final void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public final void error(String msg, Throwable th) {
        // The throwable is passed to Log.e only when non-null, so its stack trace is included only
        // when one exists.
        if (th != null) {
            Log.e("[Purchases] - ERROR", msg, th);
        } else {
            Log.e("[Purchases] - ERROR", msg);
        }
    }

    @Override
    public final void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public final void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
