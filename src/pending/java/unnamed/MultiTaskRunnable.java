/*
 * One Function0 whose kind byte picks one of four unrelated jobs. The fields first and second hold
 * that job's two inputs and are cast only inside invoke. Kind 0 builds a serial descriptor, kind 1
 * drops a network request callback, kind 2 opens SharedPreferences, and any other kind runs a
 * DatabaseBlock on a WorkDatabase.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class MultiTaskRunnable implements Function0 {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * Shortcut for kind 2. The name goes into first and the context into second, matching the
     * casts in invoke.
     */
    public MultiTaskRunnable(Context context, String name) {
        this.kind = 2;
        this.second = context;
        this.first = name;
    }

    public MultiTaskRunnable(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A kind paired with the wrong argument types shows up only as a ClassCastException when
        // invoke runs.
        switch (this.kind) {
            case 0:
                String serialized = (String) this.first;
                SerializerHost encoder = (SerializerHost) this.second;
                return DescriptorFactory.build(serialized, KindDefaults.DEFAULT, new SerialDescriptor[0], new DescriptorBuilderAction(encoder, (byte) 0));
            case 1:
                RequestCallback callback = (RequestCallback) this.first;
                ConnectivityManager cm = (ConnectivityManager) this.second;
                // The lock guards the static request map and callback state, so removing a request
                // and deciding to unregister happen together.
                synchronized (SharedNetworkCallback.LOCK) {
                    Map requests = SharedNetworkCallback.requests;
                    requests.remove(callback);
                    // Only removing the last request unregisters the shared callback and clears
                    // the cached network, the cached capabilities and the registered flag, so a
                    // later registration starts from scratch. Removing a callback that was never
                    // present still runs this check.
                    if (requests.isEmpty()) {
                        WorkLogger logger = WorkLogger.get();
                        String TAG = NetworkRequestConstraints.TAG;
                        logger.debug(TAG, "NetworkRequestConstraintController unregister shared callback");
                        cm.unregisterNetworkCallback(SharedNetworkCallback.networkCallback);
                        SharedNetworkCallback.lastNetwork = null;
                        SharedNetworkCallback.lastCapabilities = null;
                        SharedNetworkCallback.registered = false;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                String str = (String) this.first;
                Context context = (Context) this.second;
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences2 = context.getSharedPreferences(str, 0);
                return sharedPreferences2;
            // Covers kind 3 and every other unmatched byte value.
            default:
                DatabaseBlock block = (DatabaseBlock) this.first;
                WorkDatabase db = (WorkDatabase) this.second;
                return block.invoke(db);
        }
    }
}
