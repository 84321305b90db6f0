/*
 * The three states an asynchronous operation reports: running, succeeded or failed.
 */
package unnamed;

public enum AsyncState {
    ERROR,
    RUNNING,
    SUCCESS
}
