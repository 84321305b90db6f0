/*
 * The debug menu: its categories of items (switches, actions, choices) that modules add at start,
 * whether it is on (debug builds), the test-ad and test-device settings read from it, and show,
 * which opens DebugMenuActivity.
 */
package com.zenrolio.foundation.android.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.platform.AppEnvironment
import unnamed.ChangeHandler
import unnamed.ClickHandler
import unnamed.DebugCategory
import unnamed.DebugItem
import unnamed.SwitchItem
import unnamed.TextItem
import java.security.MessageDigest
import java.util.Locale

object DebugMenu {
    @JvmField
    val rootCategory = DebugCategory("General")
    @JvmField
    val eventsCategory = DebugCategory("Events", collapsable = true)
    @JvmField
    val startupCategory = DebugCategory("Startup", collapsable = true)
    @JvmField
    val adsCategory = DebugCategory("Ads", collapsable = true)
    @JvmField
    val localeCategory = DebugCategory("Locale", collapsable = true)
    @JvmField
    val ratingCategory = DebugCategory("Rating", collapsable = true)

    @JvmField
    val CATEGORY_GENERAL = rootCategory
    @JvmField
    val CATEGORY_ADS = adsCategory

    /** Items by category, in the order categories were first used; sorted categories by title. */
    @JvmStatic
    val itemsByCategory: MutableMap<DebugCategory, MutableList<DebugItem>> = LinkedHashMap()

    @JvmStatic
    val categories: Map<DebugCategory, List<DebugItem>>
        get() = itemsByCategory.mapValues { (category, items) -> if (category.isSortingEnabled) items.sortedBy { it.title } else items.toList() }

    @JvmStatic
    val isEnabled: Boolean
        get() = AppEnvironment.getCurrent().isDebug

    /** Native ads ask for the AdMob test unit while the debug switch is on. */
    @JvmStatic
    val useTestAds: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getBoolean("DEBUG_MENU_TEST_NATIVE_ADS", false)

    /** App-open ads ask for the AdMob test unit while the debug switch is on. */
    @JvmStatic
    fun isTestAdsMode(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getBoolean("DEBUG_MENU_TEST_APPOPEN_ADS", false)

    @JvmStatic
    fun show(activity: Activity) {
        activity.startActivity(Intent(activity, DebugMenuActivity::class.java))
    }

    @JvmStatic
    fun add(category: DebugCategory, item: DebugItem): DebugItem {
        itemsByCategory.getOrPut(category) { ArrayList() }.add(item)
        return item
    }

    @JvmStatic
    fun addItem(category: DebugCategory, title: String, summary: String): DebugItem = add(category, TextItem(title, summary, null))

    @JvmStatic
    fun addClickItem(category: DebugCategory, title: String, summary: String, clickListener: (Activity, Preference) -> Unit) =
        add(category, TextItem(title, summary, ClickHandler { activity, preference -> clickListener(activity, preference) }))

    @JvmStatic
    fun addSwitchItem(category: DebugCategory, title: String, summary: String, key: String, changeListener: (Activity, Any) -> Unit) =
        add(category, SwitchItem(title, summary, key, ChangeHandler { activity, value -> changeListener(activity, value) }))

    /** The id AdMob knows this device by for test ads: MD5 of the Android id, upper case. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getTestDeviceId(): String {
        val androidId = Settings.Secure.getString(BaseApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        return digest.joinToString("") { String.format(Locale.ROOT, "%02X", it) }
    }
}
