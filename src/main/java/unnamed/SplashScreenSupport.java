package unnamed;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/**
 * The androidx splash screen of an activity: installed by impl.install(), kept on screen while the
 * condition given to impl holds.
 */
public final class SplashScreenSupport {

    public final Impl impl;

    public SplashScreenSupport(final Activity activity, final Object unused) {
        impl = new Impl(activity);
    }

    public static final class Impl {
        private final Activity activity;
        private SplashScreen splashScreen;

        Impl(final Activity activity) {
            this.activity = activity;
        }

        public void install() {
            splashScreen = SplashScreen.installSplashScreen(activity);
        }

        public void setKeepOnScreenCondition(final SplashScreen.KeepOnScreenCondition condition) {
            splashScreen.setKeepOnScreenCondition(condition);
        }
    }
}
