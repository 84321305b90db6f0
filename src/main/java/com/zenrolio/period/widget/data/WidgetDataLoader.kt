package com.zenrolio.period.widget.data

import android.content.Context
import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.DebugSettings
import com.zenrolio.period.widget.model.Settings
import kotlinx.serialization.json.Json

/**
 * Reads the data the app's Flutter side stores for the widgets in its shared preferences: the
 * cycles and settings as JSON, and the debug settings.
 */
class WidgetDataLoader(context: Context) {

    private val preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    // The Flutter side stores more than the widgets read.
    private val json = Json { ignoreUnknownKeys = true }

    fun loadCycles(): CyclesList? =
        preferences.getString("flutter.widget.cycles", null)?.let { json.decodeFromString<CyclesList>(it) }

    fun loadSettings(): Settings? {
        val settings = preferences.getString("flutter.widget.settings", null)?.let { json.decodeFromString<Settings>(it) }
        // Flutter stores its integers as longs.
        val debugSettings = DebugSettings(
            todayDate = if (preferences.contains("flutter.debug.todayDate")) preferences.getLong("flutter.debug.todayDate", 0L).toInt() else null,
            hideWidgetPremiumCover = if (preferences.contains("flutter.debug.hideWidgetPremiumCover")) preferences.getBoolean("flutter.debug.hideWidgetPremiumCover", false) else null
        )
        return settings?.copy(debugSettings = debugSettings)
    }
}
