/*
 * Shows a remotely configured ad unit ID next to its local fallback in the debug menu. It works as
 * a Kotlin property delegate, so every assignment stores the value and rebuilds that menu item.
 */
package com.zenrolio.foundation.advertising.admob.debug

import kotlin.reflect.KProperty
import com.zenrolio.foundation.android.debug.DebugMenu
import unnamed.DebugCategory
import unnamed.DebugItem

class DebugExposedProperty(private val remoteConfigKey: String, private val localAdUnitId: String) {

    private var debugItem: DebugItem? = null
    private var value: String? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        this.value = value
        refreshDebugMenuItem(value)
    }

    /**
     * Removes the previous item before adding the new one, so each key has at most one entry in
     * the category. A null or empty remote ID is shown as <default>.
     */
    private fun refreshDebugMenuItem(remoteAdUnitId: String?) {
        debugItem?.let {
            DebugMenu.itemsByCategory[MENU_CATEGORY]?.remove(it)
        }
        debugItem = DebugMenu.addItem(
            MENU_CATEGORY,
            remoteConfigKey,
            buildString {
                append("Remote ID:\t")
                append(remoteAdUnitId?.takeIf { it.isNotEmpty() } ?: "<default>")
                append("\n")
                append("Local ID:\t\t\t")
                append(localAdUnitId)
            }
        )
    }

    private companion object {
        private val MENU_CATEGORY = DebugCategory("Remote Ads Configuration", isSortingEnabled = true)
    }
}
