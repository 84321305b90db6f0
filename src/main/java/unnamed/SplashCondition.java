package unnamed;

import androidx.core.splashscreen.SplashScreen;

import com.zenrolio.period.activity.MainActivity;

/**
 * Keeps the main screen's splash up (kind 11) until the screen is ready.
 */
public final class SplashCondition implements SplashScreen.KeepOnScreenCondition {

    private final MainActivity activity;
    private final int kind;

    public SplashCondition(final MainActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return kind == 11 && !activity.isReady();
    }
}
