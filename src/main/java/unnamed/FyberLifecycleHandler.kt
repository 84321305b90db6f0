package unnamed

import android.app.Activity
import androidx.preference.PreferenceManager
import callbacks.ActivityLifecycleCallbacksAdapter
import com.fyber.inneractive.sdk.external.InneractiveAdManager

/**
 * Keeps the Fyber SDK's GDPR consent in step with the IAB TCF consent stored in the default
 * preferences: a resumed activity passes on a consent that changed since the last one it saw (the
 * initializer passes the one stored at start-up).
 */
class FyberLifecycleHandler : ActivityLifecycleCallbacksAdapter() {
    private var seen: Pair<Int, String?>? = null

    override fun onActivityResumed(activity: Activity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val consent = preferences.getInt("IABTCF_gdprApplies", -1) to preferences.getString("IABTCF_TCString", "empty")
        if (seen != null && consent != seen) {
            InneractiveAdManager.setGdprConsent(consent.first == 1)
            if (consent.first == 1) InneractiveAdManager.setGdprConsentString(consent.second) else InneractiveAdManager.clearGdprConsentData()
        }
        seen = consent
    }
}
