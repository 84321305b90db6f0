package unnamed;

import com.zenrolio.period.activity.MainActivity;

/**
 * A step the main screen posts on its window (kind 29: the screen is ready, the splash goes).
 */
public final class ActivityRunnable implements Runnable {

    private final MainActivity activity;
    private final int kind;

    public ActivityRunnable(final MainActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 29) {
            activity.setReady(true);
        }
    }
}
