package banners;

import android.app.Activity;

/**
 * Lets go of the activity an ad view was made with once the view is destroyed. Nothing in this app
 * keeps such an activity beyond its view, so there is nothing left to release.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void releaseActivity(Activity activity) {
    }
}
