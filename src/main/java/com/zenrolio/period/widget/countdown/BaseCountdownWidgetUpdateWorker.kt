/*
 * Redraws every countdown home-screen widget of one provider. doWork loads the widget ids, cycles
 * and settings once, then builds fresh RemoteViews for each widget. Each widget gets one of four
 * states: a premium cover, an empty "plus" prompt, an app-mode icon or a numeric countdown.
 * Subclasses supply the provider class, work name, header text, accent colour and countdown
 * number. Each state sets a tap PendingIntent to MainActivity carrying a payload string, and any
 * exception is logged and fails the work.
 */
package com.zenrolio.period.widget.countdown

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.localization.language.LocaleHelper
import com.zenrolio.period.activity.MainActivity
import com.zenrolio.period.config.AppConfig
import com.zenrolio.period.premium.PremiumChecker
import com.zenrolio.period.widget.data.WidgetDataLoader
import com.zenrolio.period.widget.helpers.CalendarHelper
import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings
import com.lbrc.PeriodCalendar.R

import java.util.Locale

import shared.platform.analytics.core.logging.EventLogger
import unnamed.AppMode
import unnamed.WidgetMode

abstract class BaseCountdownWidgetUpdateWorker(
	appContext: Context,
	params: WorkerParameters
) : CoroutineWorker(appContext, params) {

	abstract fun getWidgetProviderClass(): Class<*>

	abstract fun getUniqueWorkName(): String

	abstract fun getHeaderTextRes(): Int

	abstract fun getAccentColorRes(): Int

	/**
	 * Returns the number shown in COUNTDOWN mode; it is called only when setup is complete, so
	 * settings is non-null and cycles has entries.
	 */
	abstract fun getCountdownValue(cycles: CyclesList, settings: Settings): Int

	override suspend fun doWork(): Result {
		try {
			val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
			val appWidgetIds = getWidgetIds(appWidgetManager)

			// With no widgets placed, the work succeeds without loading any data.
			if (appWidgetIds.isEmpty()) {
				return Result.success()
			}

			val dataLoader = WidgetDataLoader(applicationContext)
			val cycles = dataLoader.loadCycles()
			val settings = dataLoader.loadSettings()

			for (appWidgetId in appWidgetIds) {
				// Each widget gets a new RemoteViews, so no state from one widget's branch carries
				// over to the next.
				val views = RemoteViews(applicationContext.packageName, R.layout.layout_appwidget_countdown)
				views.setViewVisibility(R.id.progress_bar, View.GONE)
				views.setViewVisibility(R.id.widget_content, View.VISIBLE)
				views.setViewVisibility(R.id.countdown_header_text_view, View.VISIBLE)
				// The header is uppercased with the device's default locale, even though the text
				// comes from the settings' language.
				views.setTextViewText(
				  R.id.countdown_header_text_view,
				  LocaleHelper.localizedContext(applicationContext, settings?.locale ?: "")
					  .getString(getHeaderTextRes())
					  .uppercase(Locale.getDefault())
				)
				val accentColor = applicationContext.getColor(getAccentColorRes())
				views.setTextColor(R.id.countdown_header_text_view, applicationContext.getColor(getAccentColorRes()))

				// Setup counts as complete only with settings, cycles and at least one cycle
				// entry; null settings always lead to the plus prompt.
				val isSetupCompleted = settings != null && cycles != null && cycles.entries.isNotEmpty()

				if (isSetupCompleted) {
					EventLogger.logEvent(getUniqueWorkName()) {
						param("isPremiumActive" to PremiumChecker.isPremiumActive())
						param("hasOverriddenLocale" to settings!!.locale.isNotEmpty())
					}
				}

				// Non-premium users see the premium cover unless a debug flag hides it
				val canShowPremiumCover = run {
					if (settings == null) return@run false
					if (PremiumChecker.isPremiumActive()) return@run false
					if (!AppConfig.isRelease()) {
						return@run !applicationContext
							.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
							.getBoolean("flutter.debug.hideWidgetPremiumCover", false)
					}
					return@run true
				}
				if (canShowPremiumCover) {
					setModeVisibility(views, WidgetMode.PREMIUM)
					// Each payload has its own request code because PendingIntent matching ignores
					// extras; a shared code would make the widgets reuse one intent's payload. The
					// cover omits FLAG_UPDATE_CURRENT, so an existing intent for code 1102 keeps
					// its extras.
					views.setOnClickPendingIntent(
						R.id.countdown_widget_layout,
						createPendingIntent(
							requestCode = 1102,
							flags = PendingIntent.FLAG_IMMUTABLE,
							payload = "widget_subscription"
						)
					)
					appWidgetManager.updateAppWidget(appWidgetId, views)
					// continue skips the remaining branches, so the cover is not overwritten.
					continue
				}

				if (!isSetupCompleted) {
					setModeVisibility(views, WidgetMode.PLUS)

					views.setInt(R.id.widget_plus_image_view, "setColorFilter", accentColor)
					views.setOnClickPendingIntent(
						R.id.countdown_widget_layout,
						createPendingIntent(
							requestCode = 1103,
							flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
							payload = "widget_countdown_empty"
						)
					)
					appWidgetManager.updateAppWidget(appWidgetId, views)
				} else {
					// Debug builds may override today's date
					if (!AppConfig.isRelease()) {
						// Non-release builds read a stored debug date; when the key is absent, the
						// override is reset to null so an earlier override does not linger.
						val preferences = applicationContext
							.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
						val debugToday: Int? = if (preferences.contains("flutter.debug.todayDate")) {
							// The stored long is narrowed to Int before CalendarHelper converts it.
							preferences.getLong("flutter.debug.todayDate", 0L).toInt()
						} else {
							null
						}
						CalendarHelper.setDebugToday(debugToday)
					}

					val entry = cycles!!.entryForDay(CalendarHelper.todayDay())
					val hasPregnancyWithDate = entry != null && entry.isPregnancy && entry.ovulationDate != null

					// A pregnancy entry for today that has an ovulation date shows the same plus
					// prompt and tap action as an incomplete setup.
					val showEmptyState = hasPregnancyWithDate
					if (showEmptyState) {
						setModeVisibility(views, WidgetMode.PLUS)

						views.setInt(R.id.widget_plus_image_view, "setColorFilter", accentColor)
						views.setOnClickPendingIntent(
							R.id.countdown_widget_layout,
							createPendingIntent(
								requestCode = 1103,
								flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
								payload = "widget_countdown_empty"
							)
						)
						appWidgetManager.updateAppWidget(appWidgetId, views)
					} else {
						val todayEntry = cycles.entryForDay(CalendarHelper.todayDay())
						// A pregnancy entry without an ovulation date shows the pregnancy icon
						// tinted with the accent colour. Otherwise, perimenopause mode shows its
						// icon and every other mode shows the number.
						if (todayEntry != null && todayEntry.isPregnancy && todayEntry.ovulationDate == null) {
							setModeVisibility(views, WidgetMode.APP_MODE)
							views.setImageViewResource(R.id.widget_app_mode_image_view, R.drawable.ic_widget_pregnancy)
							views.setInt(R.id.widget_app_mode_image_view, "setColorFilter", applicationContext.getColor(getAccentColorRes()))
						} else {
							val currentAppMode = AppMode.fromValue(settings!!.appMode)
							if (currentAppMode == AppMode.PERIMENOPAUSE) {
								setModeVisibility(views, WidgetMode.APP_MODE)
								views.setImageViewResource(R.id.widget_app_mode_image_view, R.drawable.ic_widget_perimenopause)
							} else {
								setModeVisibility(views, WidgetMode.COUNTDOWN)
								val countdownValue = getCountdownValue(cycles, settings).toString()
								views.setTextViewText(
									R.id.countdown_value_text_view,
									countdownValue
								)
								// The font shrinks with digit count: "7" or "42" stay at 38dp,
								// "123" gets 32dp, and "1234" or longer gets 26dp.
								views.setTextViewTextSize(
									R.id.countdown_value_text_view,
									TypedValue.COMPLEX_UNIT_DIP,
									when {
										countdownValue.length == 3 -> 32f
										countdownValue.length >= 4 -> 26f
										else -> 38f
									}
								)
							}
						}

						// Both the icon states and the countdown share the content payload and
						// request code 1101.
						views.setOnClickPendingIntent(
							R.id.countdown_widget_layout,
							createPendingIntent(
								requestCode = 1101,
								flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
								payload = "widget_countdown_content"
							)
						)
						appWidgetManager.updateAppWidget(appWidgetId, views)
					}
				}
			}

			return Result.success()
		} catch (e: Exception) {
			// Any exception ends the whole run as a failure; widgets already updated before it
			// keep their new views.
			BaseApplication.getAnalytics().logError("BaseCountdownWidgetUpdateWorker failed", e)
			return Result.failure()
		}
	}

	fun getWidgetIds(appWidgetManager: AppWidgetManager): IntArray {
		val ids = inputData.getIntArray("appwidget_ids")
		// A non-empty array from the input data is used as is; otherwise, all ids bound to
		// getWidgetProviderClass() are queried.
		if (ids != null && ids.isNotEmpty()) {
			return ids
		}
		return try {
			appWidgetManager.getAppWidgetIds(ComponentName(applicationContext, getWidgetProviderClass()))
		} catch (t: Exception) {
			BaseApplication.getAnalytics().logError("${getWidgetProviderClass().simpleName} getAppWidgetIds", t)
			// A lookup failure is logged and yields no ids, which doWork treats as success.
			intArrayOf()
		}
	}

	fun createPendingIntent(
		requestCode: Int,
		flags: Int,
		payload: String
	): PendingIntent {
		// Opens MainActivity with widgetAction and the payload as extras; the activity hands such
		// intents to IntentHandler.
		val launchIntent = Intent(applicationContext, MainActivity::class.java)
				.putExtra("widgetAction", "WIDGET_CLICK_ACTION")
				.putExtra("widgetPayload", payload)
		return PendingIntent.getActivity(
			applicationContext,
			requestCode,
			launchIntent,
			flags
		)
	}

	companion object {
		@JvmStatic
		fun setModeVisibility(views: RemoteViews, mode: WidgetMode) {
			// Exactly one of the four mode views is shown and the others are set to GONE, so they
			// take no layout space.
			views.setViewVisibility(R.id.widget_premium_image_view, if (mode == WidgetMode.PREMIUM) View.VISIBLE else View.GONE)
			views.setViewVisibility(R.id.widget_app_mode_image_view, if (mode == WidgetMode.APP_MODE) View.VISIBLE else View.GONE)
			views.setViewVisibility(R.id.countdown_value_text_view, if (mode == WidgetMode.COUNTDOWN) View.VISIBLE else View.GONE)
			views.setViewVisibility(R.id.widget_plus_image_view, if (mode == WidgetMode.PLUS) View.VISIBLE else View.GONE)
		}
	}
}
