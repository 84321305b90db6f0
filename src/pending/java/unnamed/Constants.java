/*
 * Holds DEFAULT_FLAGS, set to 0 in a static block that also reads SharedConstants.VALUE.
 */
package unnamed;

public abstract class Constants
{
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        int base = SharedConstants.VALUE;
    }
}
