/*
 * Gives each class its own ClassMetadata, created on the first lookup and then kept by ClassValue
 * for later lookups of that class.
 */
package unnamed;

public final class ClassValueCache extends ClassValue {
    @Override
    public final Object computeValue(Class cls) {
        cls.getClass();
        return new ClassMetadata();
    }
}
