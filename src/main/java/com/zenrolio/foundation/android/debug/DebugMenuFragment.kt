/*
 * Builds a settings screen from the debug entries registered in DebugMenu, using the androidx
 * Preference library. The companion's init block adds this module's entries to DebugMenu's
 * categories when the class is first initialized, so they are already present when
 * onCreatePreferences walks DebugMenu.categories. Each category becomes a titled group, except the
 * root category, whose items go straight onto the screen. Each item becomes a switch, plain or
 * list preference according to its type, and changes and clicks are passed to its onChange or
 * onClick with the hosting activity.
 */
package com.zenrolio.foundation.android.debug

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import unnamed.AppRegistry
import unnamed.BasePreferenceFragment
import unnamed.BlackFridayMode
import unnamed.ChangeAction
import unnamed.ChoiceItem
import unnamed.ClickAction
import unnamed.DebugCategory
import unnamed.DebugItem
import unnamed.SwitchItem
import unnamed.TextItem

class DebugMenuFragment : BasePreferenceFragment() {
    private fun createSwitchPreference(item: SwitchItem): Preference {
        return SwitchPreferenceCompat(requireContext()).apply {
            title = item.title
            summary = item.summary
            key = item.key
            isIconSpaceReserved = false
            // Returning true always accepts the new checked state, so it is stored under item.key
            // whether or not onChange is set.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                item.onChange?.onValueChanged(requireActivity(), newValue)
                true
            }
        }
    }

    private fun createTextPreference(item: TextItem): Preference {
        // With no key set, this row stores no value; it only shows item.summary and reacts to
        // clicks.
        return Preference(requireContext()).apply {
            title = item.title
            summary = item.summary
            isIconSpaceReserved = false
            // The listener receives the preference that was created here
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // requireActivity is called when the click happens, while the fragment is
                // attached, not when the row is built.
                item.onClick?.onClicked(requireActivity(), this)
                true
            }
        }
    }

    private fun createChoicePreference(item: ChoiceItem): Preference {
        return ListPreference(requireContext()).apply {
            title = item.title
            dialogTitle = item.title
            key = item.key
            // The entries are the labels shown to the user and the entryValues are the strings
            // stored; the two lists pair up by index, so they must have the same length and order.
            entries = item.entries.toTypedArray()
            entryValues = item.entryValues.toTypedArray()
            // The default applies only while nothing is yet stored under item.key.
            setDefaultValue(item.defaultValue)
            // This provider shows the label of the current value as the summary, so the summary
            // follows the selection.
            setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance())
            isIconSpaceReserved = false
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                item.onChange?.onValueChanged(requireActivity(), newValue)
                true
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is built in code and rootKey is ignored, so the whole menu is always one
        // screen.
        val screen: PreferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        val categoryGroup: Map<DebugCategory, List<DebugItem>> =
            DebugMenu.categories
        categoryGroup.forEach { (debugCategory: DebugCategory, debugItems: List<DebugItem>) ->
            val preferenceGroup: PreferenceGroup = if (debugCategory == DebugMenu.rootCategory) {
                screen
            } else {
                PreferenceCategory(requireContext()).apply {
                    title = debugCategory.title
                    summary = debugCategory.summary
                    isIconSpaceReserved = false
                    // With zero children expanded at first, the group shows only its header and an
                    // expand control until the user opens it.
                    if (debugCategory.collapsable) initialExpandedChildrenCount = 0
                    screen.addPreference(this)
                }
            }
            debugItems.forEach { debugItem ->
                val preference = when (debugItem) {
                    is TextItem -> createTextPreference(debugItem)

                    is SwitchItem -> createSwitchPreference(debugItem)

                    is ChoiceItem -> createChoicePreference(debugItem)
                }
                preferenceGroup.addPreference(preference)
            }
        }
        // This is assigned only after every group and item has been added, so the screen appears
        // complete.
        preferenceScreen = screen
    }

    companion object {
        /**
         * JvmField exposes the array to Java as a plain static field. The first entry, none, is
         * not a language code; zh_cn and zh_tw carry a region suffix.
         */
        @JvmField
        val supportedLocales = arrayOf(
            "none",
            "af",
            "ar",
            "be",
            "bg",
            "ca",
            "cs",
            "da",
            "de",
            "el",
            "es",
            "et",
            "fa",
            "fi",
            "fr",
            "hi",
            "hr",
            "hu",
            "in",
            "it",
            "iw",
            "ja",
            "ko",
            "lt",
            "lv",
            "ms",
            "nb",
            "nl",
            "pl",
            "pt",
            "ro",
            "ru",
            "sk",
            "sl",
            "sr",
            "sv",
            "th",
            "tl",
            "tr",
            "uk",
            "vi",
            "zh_cn",
            "zh_tw"
        )

        /**
         * This runs once per process, when the class is initialized, so recreating the fragment
         * does not register the entries again.
         */
        init {
            DebugMenu.eventsCategory.addSwitch(
                title = "Show events toast",
                preferenceKey = "PREF_DEBUG_MENU_EVENTS_TOAST",
                onChange = ClickAction(24)
            )

            DebugMenu.eventsCategory.addAction(
                title = "Show session events",
                onClick = ClickAction(25)
            )

            DebugMenu.startupCategory.addSwitch(
                title = "Show startup performance toast",
                preferenceKey = "PREF_DEBUG_MENU_STARTUP_TOAST",
                onChange = ChangeAction(3)
            )

            DebugMenu.startupCategory.addSwitch(
                title = "Show ads stack initialization toast",
                preferenceKey = "PREF_DEBUG_MENU_STARTUP_ADS",
                onChange = ChangeAction(4)
            )

            DebugMenu.startupCategory.addActionWithSummary(
                title = "Increment session counter",
                summary = "Current session count: ${AppRegistry.getInstance().sessionCounter?.sessionCount}",
                onClick = ClickAction(23)
            )

            DebugMenu.adsCategory.addSwitch(
                title = "Show test banner ads",
                preferenceKey = "DEBUG_MENU_TEST_BANNER_ADS",
                onChange = ClickAction(26)
            )

            DebugMenu.adsCategory.addSwitch(
                title = "Show test interstitial ads",
                preferenceKey = "DEBUG_MENU_TEST_INTERSTITIAL_ADS",
                onChange = ClickAction(27)
            )

            DebugMenu.adsCategory.addSwitch(
                title = "Show test rewarded ads",
                preferenceKey = "DEBUG_MENU_TEST_REWARDED_ADS",
                onChange = ClickAction(28)
            )

            DebugMenu.adsCategory.addSwitch(
                title = "Show test native ads",
                preferenceKey = "DEBUG_MENU_TEST_NATIVE_ADS",
                onChange = ClickAction(29)
            )

            DebugMenu.adsCategory.addSwitch(
                title = "Show test AppOpen ads",
                preferenceKey = "DEBUG_MENU_TEST_APPOPEN_ADS",
                onChange = ChangeAction(0)
            )

            DebugMenu.adsCategory.addSwitchWithSummary(
                title = "Test Cross promo banner",
                summary = "Turn off the internet, otherwise real Ad would replace cross promo",
                preferenceKey = "DEBUG_MENU_TEST_CROSSPROMO_BANNER_ADS",
                onChange = ChangeAction(1)
            )

            // Both lists follow the declaration order of BlackFridayMode, so each displayed title
            // stays paired with the stored name of the same constant.
            DebugMenu.rootCategory.addChoice(
                title = "Emulate black friday",
                preferenceKey = "DEBUG_MENU_BLACK_FRIDAY_EMULATION",
                entries = BlackFridayMode.entries.map { it.title },
                entryValues = BlackFridayMode.entries.map { it.name },
                onChange = ChangeAction(2)
            )

            DebugMenu.localeCategory.addAction(
                title = "Override locale",
                onClick = ClickAction(22)
            )
        }
    }
}
