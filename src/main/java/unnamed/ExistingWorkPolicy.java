/*
 * Lists four policies for existing work, whose ordinals run 0 to 3.
 */
package unnamed;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP,
    UPDATE,
    CANCEL_AND_REENQUEUE;
}
