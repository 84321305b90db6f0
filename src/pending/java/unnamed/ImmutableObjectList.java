/*
 * Immutable hash set backed by two arrays. elements holds the members in order for iteration,
 * copying and list views. table is an open-addressing hash table probed linearly, and only
 * contains reads it. The hash code is computed in advance and stored, and every view reads only
 * the first count entries of elements.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableObjectList extends HashedImmutableSet {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * EMPTY has a zero-length table, which contains checks first so it never indexes into an empty
     * array.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(EMPTY_ARRAY, EMPTY_ARRAY, 0, 0, 0);

    public final transient Object[] elements;
    public final transient int hash;
    public final transient Object[] table;
    public final transient int mask;
    public final transient int count;

    /**
     * mask must be below the table length so every probed slot stays in bounds. The table needs at
     * least one null slot, or looking up an absent object never ends.
     */
    public ImmutableObjectList(Object[] elements, Object[] table, int hash, int mask, int count) {
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.count = count;
    }

    @Override
    public final boolean contains(Object obj) {
        // Null is never a member, so it is rejected without probing.
        if (obj == null) {
            return false;
        }
        Object[] table = this.table;
        if (table.length == 0) {
            return false;
        }
        // linear probing through the hash table
        int index = HashSpreader.smear(obj);
        while (true) {
            // For example, with mask 7 and smeared hash 13 the probe starts at slot 5, then tries
            // 6, 7 and wraps to 0.
            int slot = index & this.mask;
            Object candidate = table[slot];
            // An empty slot ends the probe chain, because the object would have been stored here
            // or earlier in the chain.
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(obj)) {
                return true;
            }
            index = slot + 1;
        }
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        int length = this.count;
        System.arraycopy(this.elements, 0, destination, offset, length);
        // Returns the next free index in destination, so copies of several collections can be
        // chained.
        return offset + length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalLength() {
        return this.count;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Iterator iterator() {
        // Iteration goes through the list view, so order follows elements, not table.
        return elementIterator();
    }

    @Override
    public final ReadOnlyIterator elementIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final FixedList asImmutableList() {
        Object[] elements = this.elements;
        return FixedList.fromArray(this.count, elements);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
