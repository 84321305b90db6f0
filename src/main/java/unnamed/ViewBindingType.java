package unnamed;

/**
 * Type of the generated view binding classes.
 */
public interface ViewBindingType {
}
