package unnamed;

import com.zenrolio.foundation.app.AppServices;

/** Times kept in the app's settings, in milliseconds, by key. */
public final class TimeStorage {
    public static final TimeStorage instance = new TimeStorage();

    public void save(long timeMillis, String key) {
        AppServices.getInstance().getSettings().getStorage().setString(key, Long.toString(timeMillis));
    }
}
