/*
 * Returns a new DefaultObject on every get call and caches nothing.
 */
package unnamed;

public final class ObjectProvider implements InstanceFactory {
    @Override
    public final Object get() {
        return new DefaultObject();
    }
}
