/*
 * Vertical alignment values TOP, CENTER and BOTTOM, serialized through AlignmentSerializer, with a
 * cached list of all entries and a companion object.
 */
package unnamed;

@SerializableBy(with = AlignmentSerializer.class)
public enum Alignment {
    TOP,
    CENTER,
    BOTTOM;

    private static final EntryList $ENTRIES;

    public static final AlignmentCompanion Companion;

    static {
        Alignment[] Alignment_values;
        Alignment_values = values();
        $ENTRIES = new ArrayEntryList(Alignment_values);
        Companion = new AlignmentCompanion(null);
    }

    private Alignment() {
    }
}
