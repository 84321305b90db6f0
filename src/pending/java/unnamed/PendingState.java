/*
 * Mutable record of one operation's mode, progress flags and eventual result.
 */
package unnamed;

public final class PendingState {
    public final int mode;
    public boolean started;
    public boolean finished;
    public PendingResult result;

    public PendingState(int mode) {
        this.mode = mode;
    }
}
