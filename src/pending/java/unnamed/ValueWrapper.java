/*
 * Immutable holder for a single ConfigHolder, set once at construction.
 */
package unnamed;

public final class ValueWrapper {
    public final ConfigHolder value;

    public ValueWrapper(ConfigHolder value) {
        this.value = value;
    }
}
