/*
 * Subtype of JobHandle that adds no members of its own.
 */
package unnamed;

public interface ExtendedTarget extends JobHandle {
}
