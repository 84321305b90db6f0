/*
 * Pairs an int index with a PersistentTable of entries, and fromMap builds one from a plain
 * HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ScopedMap {
    public final int index;
    public final PersistentTable table;

    public ScopedMap(int index, PersistentTable table) {
        this.index = index;
        this.table = table;
    }

    /**
     * Starts from MapHolder.EMPTY and puts each entry, keeping the table each put returns; values
     * are taken from MapValue.value, and an empty map yields EMPTY itself.
     */
    public static ScopedMap fromMap(int index, HashMap map) {
        PersistentTable table = MapHolder.EMPTY;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            table = table.put((MapKey) entry.getKey(), ((MapValue) entry.getValue()).value);
        }
        return new ScopedMap(index, table);
    }
}
