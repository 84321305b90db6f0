/*
 * Holds three distinct Symbol constants, labelled DONE, NULL and UNINITIALIZED.
 */
package unnamed;

public abstract class Sentinels {
   public static final Symbol DONE_MARKER = new Symbol("DONE");
   public static final Symbol NULL_MARKER = new Symbol("NULL");
   public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
}
