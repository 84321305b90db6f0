/*
 * Mutable holder for three boolean flags and an integer priority.
 */
package unnamed;

public final class StateFlags {
   public boolean active;
   public boolean closed;
   public boolean dirty;
   public int priority;
}
