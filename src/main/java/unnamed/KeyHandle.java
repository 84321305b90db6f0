package unnamed;

/**
 * An action a dialog body runs, e.g. closing the dialog.
 */
public interface KeyHandle {
    void invoke();
}
