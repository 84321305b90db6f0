/*
 * Runnable that calls a Function1 with null when run. The mode byte only picks which class's
 * static token is read first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final byte mode;
    public final Function1 callback;

    public CallbackRunnable(byte mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every mode ends with callback.invoke(null). Mode 0 reads ActionRegistry.token, all other
        // modes read ActionQueue.token, and the value read is not used.
        byte mode = this.mode;
        Function1 callback = this.callback;
        switch (mode) {
            case 0: {
                int token = ActionRegistry.token;
                callback.invoke(null);
                return;
            }
            case 1: {
                int token = ActionQueue.token;
                callback.invoke(null);
                return;
            }
            default: {
                int token = ActionQueue.token;
                callback.invoke(null);
                return;
            }
        }
    }
}
