/*
 * Keeps two sorted sets of KeyReference entries: forward is ordered by key and backward by target
 * id. A key can be looked up directly, and all keys that point at one target can be found by a
 * single range scan. Each remove returns a new set that is assigned back to its field, so forward
 * and backward must be changed together to stay in step.
 */
package unnamed;

import java.util.Collections;

public class RangeIndex {
    public PersistentSortedSet forward = new PersistentSortedSet(Collections.EMPTY_LIST, KeyReference.BY_KEY);
    public PersistentSortedSet backward = new PersistentSortedSet(Collections.EMPTY_LIST, KeyReference.BY_TARGET);

    public final boolean contains(ItemKey key) {
        // Starts the scan at (key, 0) in the key-ordered set. The key is present only if the first
        // entry found there carries an equal key.
        PersistentSortedSet.Cursor cursor = this.forward.iteratorFrom(new KeyReference(key, 0));
        if (!cursor.source.hasNext()) {
            return false;
        }
        return ((KeyReference) cursor.next()).key.equals(key);
    }

    public final PersistentSortedSet getAll(int targetId) {
        ItemKey empty = ItemKey.empty();
        // An empty key paired with targetId is the start point, so the scan begins at the first
        // reference for that target.
        PersistentSortedSet.Cursor cursor = this.backward.iteratorFrom(new KeyReference(empty, targetId));
        PersistentSortedSet keys = ItemKey.EMPTY_KEYS;
        while (true) {
            if (!cursor.source.hasNext()) {
                return keys;
            }
            KeyReference reference = (KeyReference) cursor.next();
            // Entries for one target sit next to each other in backward, so the first entry for
            // another target ends the scan.
            if (reference.targetId != targetId) {
                return keys;
            }
            keys = keys.insert(reference.key);
        }
    }

    public final PersistentSortedSet removeAll(int targetId) {
        ItemKey empty = ItemKey.empty();
        PersistentSortedSet.Cursor cursor = this.backward.iteratorFrom(new KeyReference(empty, targetId));
        PersistentSortedSet keys = ItemKey.EMPTY_KEYS;
        while (true) {
            if (!cursor.source.hasNext()) {
                return keys;
            }
            KeyReference reference = (KeyReference) cursor.next();
            if (reference.targetId != targetId) {
                return keys;
            }
            keys = keys.insert(reference.key);
            // Both sets drop the reference so neither keeps a stale entry. The cursor still walks
            // the backward set it was taken from.
            this.forward = this.forward.remove(reference);
            this.backward = this.backward.remove(reference);
        }
    }
}
