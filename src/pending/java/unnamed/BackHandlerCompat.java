/*
 * Wraps the platform predictive-back API: it fetches an activity's dispatcher, registers an
 * adapter around a target, and removes a callback again. Dispatchers pass as Object and are cast,
 * so a wrong type throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackHandlerCompat {
    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
        return dispatcher;
    }

    /**
     * The returned adapter is the handle to keep; pass that same object to unregisterBackCallback
     * to remove it.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackCallbackTarget target) {
        Objects.requireNonNull(target);
        BackCallbackAdapter callback = new BackCallbackAdapter(target, (byte) 0);
        OnBackInvokedDispatcher d = (OnBackInvokedDispatcher) dispatcher;
        PlatformCompat.addBackCallback(d, callback);
        return callback;
    }

    /**
     * Converts the handle through PlatformCompat before unregistering.
     */
    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback o = PlatformCompat.toBackCallback(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(o);
    }
}
