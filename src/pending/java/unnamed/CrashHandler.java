/*
 * Handles uncaught exceptions in one of two ways, chosen by the tag. Any non-zero tag posts the
 * exception's message to the main looper through an ErrorMessageTask for the ErrorDisplay target.
 * Tag 0 passes the throwable straight to the ExceptionRelay's listener on the failing thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final byte tag;
    public final Object target;

    public CrashHandler(Object obj, byte b) {
        this.tag = b;
        this.target = obj;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        if (this.tag != 0) {
            ErrorDisplay display = (ErrorDisplay) this.target;
            String message = th.getMessage();
            // The message may be null if the throwable has none; it is passed along unchanged.
            new Handler(Looper.getMainLooper()).post(new ErrorMessageTask(display, message, (byte) 1));
            return;
        }
        ExceptionRelay relay = (ExceptionRelay) this.target;
        relay.listener.onError(th);
    }
}
