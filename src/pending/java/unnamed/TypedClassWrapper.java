/*
 * Adds a type parameter T to ClassWrapper, limiting the accepted Class to T or its subtypes.
 */
package unnamed;

public final class TypedClassWrapper<T> extends ClassWrapper {
    public TypedClassWrapper(Class<? extends T> cls) {
        super(cls);
    }
}
