/*
 * Applies a partial update to a DataSnapshot. Each nullable override replaces the matching
 * snapshot field, and a null override keeps the old value. Level and status always come from this
 * update. A null snapshot is first replaced by one with zero numbers and empty lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PartialDataMerger implements StateUpdate {
    public final Integer countOverride;
    public final int level;
    public final int status;
    public final Long startOverride;
    public final Long endOverride;
    public final List entries;
    public final List extras;

    public PartialDataMerger(Integer countOverride, int level, int status, Long l, Long l2, List list, List list2) {
        this.countOverride = countOverride;
        this.level = level;
        this.status = status;
        this.startOverride = l;
        this.endOverride = l2;
        this.entries = list;
        this.extras = list2;
    }

    @Override
    public final DataSnapshot merge(DataSnapshot snapshot) {
        int intValue;
        if (snapshot == null) {
            // After this line the merge never sees a null snapshot, so a first update starts from
            // zeros. For example, countOverride 5 with a null snapshot gives a count of 5, while a
            // null countOverride gives 0.
            snapshot = DataSnapshot.create(0, 0, 0, 0L, 0L, new ArrayList(), new ArrayList());
        }
        Integer num = this.countOverride;
        if (num == null) {
            intValue = snapshot.getCount();
        } else {
            intValue = num.intValue();
        }
        // For example, a null countOverride over a snapshot whose count is 7 keeps 7, while an
        // override of 3 gives 3.
        int i = intValue;
        Long l = this.startOverride;
        long start = l == null ? snapshot.getStartMillis() : l.longValue();
        Long l2 = this.endOverride;
        long end = l2 == null ? snapshot.getEndMillis() : l2.longValue();
        List list = this.entries;
        if (list == null) {
            // When no entries override is given, the new snapshot reuses the old entries list
            // object itself.
            list = snapshot.getEntries();
        }
        List list2 = this.extras;
        if (list2 == null) {
            // Extras are copied into a fresh ArrayList, so the new snapshot never shares its
            // extras list with the old one. A null source list yields an empty list.
            if (snapshot.getExtras() != null) {
                list2 = new ArrayList(snapshot.getExtras());
            } else {
                list2 = new ArrayList();
            }
        }
        return DataSnapshot.create(i, this.level, this.status, start, end, list, list2);
    }
}
