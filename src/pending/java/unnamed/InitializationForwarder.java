/*
 * Receives an initialization status list, updates two flags on the shared zzet object under its
 * lock, takes the waiting listeners out of its list, and calls each one with a single status
 * converted from that list.
 */
package unnamed;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.zzet;
import com.google.android.gms.internal.ads.zzbma;
import com.google.android.gms.internal.ads.zzbmd;

import java.util.ArrayList;
import java.util.List;

public final class InitializationForwarder extends zzbma {
    public final zzet adapter;

    public InitializationForwarder(zzet adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void I0(List list) {
        // Copying then clearing adapter.c while holding adapter.a means each waiting listener is
        // handed over exactly once, and a listener added after the clear is not in this batch.
        zzet adapter = this.adapter;
        ArrayList listeners;
        // Take and clear the pending listeners under the lock; notify them outside it
        synchronized (adapter.a) {
            adapter.d = false;
            adapter.e = true;
            listeners = new ArrayList<>(adapter.c);
            adapter.c.clear();
        }
        // The status list is converted once outside the lock, and every listener receives the same
        // converted object; with no listeners waiting, nothing is called.
        zzbmd fromRawStatus = zzet.a(list);
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((OnInitializationCompleteListener) listeners.get(i)).onInitializationComplete(fromRawStatus);
        }
    }
}
