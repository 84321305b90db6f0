/*
 * List iterator over a zzaz that moves a cursor forward and back by index. The size is captured
 * once at construction, so later changes to the list's size are not seen by hasNext.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzap;
import com.google.android.gms.internal.fido.zzaz;
import com.google.android.gms.internal.fido.zzcc;

public final class IndexedListIterator extends zzcc {
    public final zzaz list;
    public int cursor;
    public final int size;

    public IndexedListIterator(zzaz zzazVar, int i) {
        super();
        this.list = zzazVar;
        int size = zzazVar.size();
        // The start index may equal the size, which puts the cursor past the last element;
        // anything outside 0 to size fails.
        if (i < 0 || i > size) {
            Checks.fail(zzap.c(i, size, "index"));
            throw null;
        }
        this.size = size;
        this.cursor = i;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Reads at the cursor, then advances; with size 2 and cursor 0, next returns element 0
            // and leaves the cursor at 1.
            return elementAt(this.cursor++);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Moves back first, then reads, so previous after next returns the same element.
            return elementAt(--this.cursor);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }
}
