/*
 * Hosts the main screen behind a splash screen and routes both the launch intent and new intents
 * to IntentHandler. On the first creation in a process, it sets up the app-startup singleton and
 * remote config. Remote config uses a preferences store named after the config; it records whether
 * the user is new, then either reports readiness from the cache or starts a fetch. Every launch
 * also writes an upgrade marker flag.
 */
package com.zenrolio.period.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.content.edit

import com.google.android.gms.xe.info
import com.zenrolio.foundation.app.AppServices
import com.zenrolio.period.plugins.NativePlugin

import unnamed.ActivityRunnable
import unnamed.AppStartup
import unnamed.AppTheme
import unnamed.ConfigFetchTask
import unnamed.HostActivity
import unnamed.IntentHandler
import unnamed.ListenerAction
import unnamed.PreferencesStore
import unnamed.RemoteConfigParams
import unnamed.RemoteConfigRegistry
import unnamed.RemoteConfigSetup
import unnamed.ScreenState
import unnamed.SplashCondition
import unnamed.SplashScreenSupport
import unnamed.StateAction
import unnamed.WordTransform

class MainActivity : HostActivity(), NativePlugin.NativePluginDelegate {
	var screenState: ScreenState? = null
	var isReady = false
	val decorCallback = ActivityRunnable(this, 29)

	override fun onCreate(savedInstanceState: Bundle?) {
		info.Init(this)

		val splashScreen = SplashScreenSupport(this, null).impl
		// The splash screen is installed before super.onCreate and stays up while SplashCondition
		// holds.
		splashScreen.install()
		splashScreen.setKeepOnScreenCondition(SplashCondition(this, 11))
		super.onCreate(savedInstanceState)
		intent?.let(IntentHandler::handle)
		// Runs once per process: later recreations find the instance already set and skip the
		// config setup.
		if (AppStartup.instance == null) {
			AppStartup.instance = AppStartup(null)
			AppStartup.current()
			val params = RemoteConfigParams(this)
			val state = RemoteConfigSetup.state
			val observers = RemoteConfigRegistry.observers[state] as Collection<*>?
			if (observers != null && !observers.isEmpty()) {
				// Preferences name: the config name split into words and joined with "_"
				val words = Regex("(?=[\\p{Lu} _])").split(RemoteConfigSetup.name).filter { !it.isBlank() }
				val preferencesName = words.joinToString("_", transform = WordTransform(0))
				val store = PreferencesStore(params.context, preferencesName)
				state.store = store
				// new_user is written only once, as true when no previous app version string is
				// stored.
				if (!store.preferences.contains("new_user")) {
					state.store.putBoolean(
						"new_user",
						AppServices.getInstance().settings.storage.getString("application.prev_version", null) == null
					)
				}
				val fetchAttempted = state.store.getBoolean("fetch_attempted")
				// Once a fetch has been attempted, observers are notified immediately instead of
				// fetching again.
				if (fetchAttempted) {
					RemoteConfigRegistry.notifyReady(state)
				} else {
					val fetchTask = ConfigFetchTask(params.source)
					fetchTask.defaults = params.defaults
					fetchTask.settings = params.settings
					val listener = params.listener
					fetchTask.onStart = ListenerAction(listener, 0)
					fetchTask.onComplete = ListenerAction(listener, 1)
					fetchTask.onSuccess = StateAction(state, listener)
					fetchTask.onFailure = StateAction(state, listener)
					fetchTask.start()
				}
			}
		}
		// Mark that the app was launched after the upgrade.
		getSharedPreferences("app_was_launched_after_upgrade_to_8212", MODE_PRIVATE)
				?.edit { putBoolean("app_was_launched_after_upgrade_to_8212", true) }
	}

	override fun onDestroy() {
		// Removes any pending post of decorCallback, so it cannot run after the activity is gone.
		window.decorView.removeCallbacks(decorCallback)
		super.onDestroy()
	}

	/** The Flutter side hides the splash once its first screen is drawn. */
	override fun setSplashVisible(visible: Boolean) {
		if (visible) isReady = false else window.decorView.post(decorCallback)
	}

	override fun refreshTheme() {
		window.decorView.setBackgroundColor(getColor(AppTheme.current.backgroundColorRes))
	}

	override fun isRatingAllowed() = !isFinishing

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		IntentHandler.handle(intent)
	}

	companion object
}
