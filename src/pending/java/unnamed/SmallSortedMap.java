/*
 * Keeps the entries with the smallest keys in a sorted list of at most maxArraySize entries and
 * puts every larger key into a TreeMap created on demand, so every list key sorts before every
 * overflow key. Lookups binary-search the list first and then fall back to the overflow map. When
 * the list is full, put evicts its largest entry into the overflow, and remove refills the list
 * from the overflow's smallest entry. Every mutator checks the immutable flag first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map that keeps up to {@code maxArraySize} entries in a sorted list and the rest in a TreeMap.
 */
public final class SmallSortedMap extends AbstractMap {
    public static final int DEFAULT_FLAGS = 0;
    public final byte maxArraySize;
    public volatile EntrySetView entrySetView;
    public List entryList;
    /**
     * Starts as the shared empty map. getOverflowMap swaps in a TreeMap when first needed and
     * replaces descendingOverflowView at the same time.
     */
    public Map overflowEntries;
    public boolean immutable;
    public Map descendingOverflowView;

    public SmallSortedMap(int arraySize) {
        // Stored as a byte, so arraySize must be at most 127 to be kept as given.
        this.maxArraySize = (byte) arraySize;
        this.entryList = Collections.EMPTY_LIST;
        this.overflowEntries = Collections.EMPTY_MAP;
        this.descendingOverflowView = Collections.EMPTY_MAP;
    }

    // Returns the index of the key in the list, or -(insertion point + 1) if it is not there.
    public final int findIndex(Comparable key) {
        int lastCompare;
        int size = this.entryList.size();
        int high = size - 1;
        // Compares with the last key first, so keys past the list's end return -(size + 1) without
        // a search. With keys [2, 5, 9], key 10 gives -4 (insert at 3), key 5 gives 1 after
        // searching, and key 3 ends with low at 1 and gives -2.
        if (high < 0 || (lastCompare = key.compareTo(((SmallEntry) this.entryList.get(high)).key)) < 0) {
            int low = 0;
            while (low <= high) {
                int mid = (low + high) / 2;
                int compareTo = key.compareTo(((SmallEntry) this.entryList.get(mid)).key);
                if (compareTo < 0) {
                    high = mid - 1;
                } else if (compareTo <= 0) {
                    return mid;
                } else {
                    low = mid + 1;
                }
            }
            return -(low + 1);
        } else if (lastCompare == 0) {
            return high;
        } else {
            return -(size + 1);
        }
    }

    public final Object removeEntryAt(int index) {
        checkMutable();
        Object value = ((SmallEntry) this.entryList.remove(index)).value;
        // Moves the overflow's smallest entry to the end of the list, which keeps the list full
        // and still below every overflow key.
        if (!this.overflowEntries.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            List list = this.entryList;
            Comparable comparable = (Comparable) entry.getKey();
            Object entryValue = entry.getValue();
            list.add(new SmallEntry(this, comparable, entryValue));
            it.remove();
        }
        return value;
    }

    @Override
    public final void clear() {
        checkMutable();
        // Skips clear on empty collections, which leaves the shared empty placeholders untouched.
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflowEntries.isEmpty()) {
            this.overflowEntries.clear();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        // A key that is not Comparable fails here with ClassCastException.
        Comparable comparable = (Comparable) key;
        return findIndex(comparable) >= 0 || this.overflowEntries.containsKey(comparable);
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // Only the empty placeholder is replaced, and an existing TreeMap is kept even when it is
        // empty.
        if (this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflowEntries = treeMap;
            this.descendingOverflowView = treeMap.descendingMap();
        }
        return (SortedMap) this.overflowEntries;
    }

    public final void checkMutable() {
        if (this.immutable) {
            Immutables.throwUnsupported();
        }
    }

    @Override
    public final Set entrySet() {
        // Created on the first call and reused after that.
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(this, (byte) 6);
        }
        return this.entrySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        int listSize = this.entryList.size();
        if (listSize != smallSortedMap.entryList.size()) {
            // The sizes are equal but split differently between list and overflow, so the maps are
            // compared as entry sets.
            return entrySet().equals(smallSortedMap.entrySet());
        }
        // Both lists are sorted, so equal maps hold equal entries at each position.
        for (int i = 0; i < listSize; i++) {
            if (!((Map.Entry) this.entryList.get(i)).equals((Map.Entry) smallSortedMap.entryList.get(i))) {
                return false;
            }
        }
        // The overflow maps matter only when some entries live there.
        if (listSize != size) {
            return this.overflowEntries.equals(smallSortedMap.overflowEntries);
        }
        return true;
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int findIndex = findIndex(comparable);
        if (findIndex >= 0) {
            return ((SmallEntry) this.entryList.get(findIndex)).value;
        }
        return this.overflowEntries.get(comparable);
    }

    @Override
    public final int hashCode() {
        int size = this.entryList.size();
        int hash = 0;
        for (int i = 0; i < size; i++) {
            hash += ((SmallEntry) this.entryList.get(i)).hashCode();
        }
        // Adds the overflow map's hash only when that map holds entries.
        return this.overflowEntries.size() > 0 ? this.overflowEntries.hashCode() + hash : hash;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Object putEntry = putEntry(comparable, obj2);
        return putEntry;
    }

    public final Object putEntry(Comparable key, Object value) {
        checkMutable();
        int findIndex = findIndex(key);
        if (findIndex >= 0) {
            return ((SmallEntry) this.entryList.get(findIndex)).setValue(value);
        }
        checkMutable();
        // The first insertion replaces the empty placeholder with an ArrayList sized to
        // maxArraySize.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.maxArraySize);
        }
        // Turns findIndex's negative result back into an insertion point, so -3 becomes 2.
        int insertIndex = -(findIndex + 1);
        // Keys past the list's capacity go straight to overflow. With maxArraySize 2 and list [1,
        // 3], key 7 gets index 2 and goes to overflow.
        if (insertIndex >= this.maxArraySize) {
            return getOverflowMap().put(key, value);
        }
        // A full list first pushes its largest entry to overflow. With list [1, 5], putting 3
        // moves 5 out and leaves [1, 3].
        if (this.entryList.size() == this.maxArraySize) {
            SmallEntry entry = (SmallEntry) this.entryList.remove((this.maxArraySize - 1));
            getOverflowMap().put(entry.key, entry.value);
        }
        this.entryList.add(insertIndex, new SmallEntry(this, key, value));
        return null;
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int findIndex = findIndex(comparable);
        if (findIndex >= 0) {
            return removeEntryAt(findIndex);
        }
        // Avoids touching the empty placeholder when nothing has overflowed.
        if (this.overflowEntries.isEmpty()) {
            return null;
        }
        return this.overflowEntries.remove(comparable);
    }

    @Override
    public final int size() {
        return this.entryList.size() + this.overflowEntries.size();
    }
}
