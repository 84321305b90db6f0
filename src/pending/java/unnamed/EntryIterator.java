package unnamed;

import com.google.android.gms.internal.play_billing.zzgh;

import java.util.Iterator;
import java.util.Map;

/**
 * Wraps a map-entry iterator so that entries whose value is a zzgh come out wrapped in a
 * LazyFieldEntry. Other entries pass through unchanged, and removal goes to the underlying
 * iterator.
 */
public final class EntryIterator implements Iterator {
    public final Iterator iterator;

    public EntryIterator(Iterator it) {
        this.iterator = it;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.iterator.next();
        // Wrapped per call, so two calls to next over the same lazy entry produce distinct wrapper
        // objects.
        return entry.getValue() instanceof zzgh ? new LazyFieldEntry(entry) : entry;
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }
}
