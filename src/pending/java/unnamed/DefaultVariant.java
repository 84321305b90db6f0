/*
 * Builds a variant from an allocation algorithm, and uses AllocationAlgorithm.DEFAULT when none is
 * given.
 */
package unnamed;

public final class DefaultVariant extends VariantBase {
    public DefaultVariant() {
        super(AllocationAlgorithm.DEFAULT);
    }

    public DefaultVariant(final AllocationAlgorithm defaultArmAllocationAlgorithm) {
        super(defaultArmAllocationAlgorithm);
    }
}
