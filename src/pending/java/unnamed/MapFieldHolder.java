package unnamed;

/**
 * Holds the shared metadata for a map field with string keys and message values. MapValueMessage's
 * default instance serves as the default value, and the metadata is built once during class
 * initialization.
 */
public abstract class MapFieldHolder {
    public static final MapEntryMetadata mapping;

    static {
        mapping = new MapEntryMetadata(WireFieldType.STRING, WireFieldType.MESSAGE, MapValueMessage.getDefaultInstance());
    }
}
