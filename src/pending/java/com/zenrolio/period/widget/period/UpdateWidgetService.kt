/*
 * Rebuilds the home-screen widget for each widget id in the incoming work intent, off the main
 * thread through the JobIntentService queue. For each id, onHandleWork reads the stored cycles and
 * settings and builds a theme from the theme name and the system night mode. It draws the rounded
 * background, then hands the same RemoteViews to one of four builders: empty state, subscription
 * prompt, cycle-entry summary or a drawn seven-day strip. Each builder swaps the layout inside the
 * content container and sets the title. Click intents are attached last, except in the
 * subscription branch, which sets its own and skips ahead; the companion's start is how callers
 * enqueue this work.
 */
package com.zenrolio.period.widget.period

import analytics.EventBuilder
import analytics.Logger
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import calendar.CalendarRenderer
import calendar.CycleDates
import calendar.CycleDayCalculator
import calendar.DayState
import calendar.SegmentUtils
import com.zenrolio.period.activity.MainActivity
import com.zenrolio.period.widget.model.CycleEntry
import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings
import debug.DebugFlags
import platform.ContextHelper
import platform.PendingIntentFlags
import preferences.SettingsHelper
import premium.PremiumChecker
import storage.WidgetDataStore
import ui.WidgetColors
import ui.WidgetDimens
import ui.WidgetIds
import ui.WidgetLayouts
import ui.WidgetStrings
import ui.WidgetTheme
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Runs as a JobIntentService, so onHandleWork is called on a background thread, one enqueued
 * intent at a time.
 */
class UpdateWidgetService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        // Without an id array nothing is updated. The store is created and read again for every
        // id, so each widget gets the data as it stands at its turn in the loop.
        val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: return
        for (widgetId in ids) {
            val dataStore = WidgetDataStore(applicationContext)
            val cyclesList = dataStore.cycles()
            val cyclesSettings = dataStore.settings()
            // Night is true only when the night bits of uiMode equal UI_MODE_NIGHT_YES, so an
            // undefined night mode renders as light; missing settings fall back to the "default"
            // theme name.
            val theme = WidgetTheme(
                cyclesSettings?.themeName() ?: "default",
                (resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            )
            val views = RemoteViews(applicationContext.packageName, WidgetLayouts.widget)
            // The title is shown in every branch; only its text, colour and icon vary per builder.
            views.setViewVisibility(WidgetIds.title, View.VISIBLE)

            // Scale the dimension into the pixel space of the loaded background bitmap
            CalendarRenderer.loadBackground(applicationContext, theme.backgroundName())?.let { bitmap ->
                val aspectRatio = bitmap.height / resources.getDimension(WidgetDimens.widgetHeight)
                val widgetBitmap = CalendarRenderer.roundCorners(
                    bitmap, resources.getDimension(WidgetDimens.cornerRadius) * aspectRatio
                )
                // Only widgetBitmap is handed to the view, so the loaded bitmap is recycled here;
                // this holds as long as roundCorners returns a bitmap separate from its input.
                bitmap.recycle()
                views.setImageViewBitmap(WidgetIds.background, widgetBitmap)
            }

            views.setViewVisibility(WidgetIds.actionButton, View.VISIBLE)
            // Missing settings, a missing cycles list and an empty list all lead to the same empty
            // state, and the click intents below still apply.
            if (cyclesSettings == null || cyclesList == null || cyclesList.isEmpty()) {
                showEmptyState(views, theme)
            } else {
                // locale is a Context carrying the settings' locale override; the branches below
                // resolve their strings through it.
                val locale = ContextHelper.withLocale(this, cyclesSettings.localeOverride())
                val promptSubscribe = SettingsHelper.needsSubscription(cyclesSettings)
                val entry = cyclesList.findEntry(CycleDates.todayKey())
                // An entry counts only if it has a start day; showCycleEntry depends on this when
                // it reads startDay with !!.
                val hasEntryDay = entry?.startDay() != null

                // Only non-release builds pass the debug today override to CycleDates. Because it
                // sits inside the loop, it is set again for every widget id.
                if (!DebugFlags.isReleaseBuild()) {
                    CycleDates.setTodayOverride(cyclesSettings.debugSettings()?.todayOverride())
                }

                // One event is logged per widget, carrying the premium status and whether a locale
                // override is set.
                Logger.logEvent("HomeWidgetDataUpdate") {
                    logWidgetParams(cyclesSettings, this)
                }

                // The prompt installs its own click intents, so continue skips the shared block
                // below, which would otherwise replace them with the normal app-opening intents.
                if (promptSubscribe) {
                    showSubscriptionPrompt(locale, views, theme)
                    appWidgetManager.updateAppWidget(widgetId, views)
                    continue
                }
                // The maximum width is in dp. Bundle.getInt yields 0 when the option is absent,
                // which drawWeekStrip rejects.
                val w = appWidgetManager
                    .getAppWidgetOptions(widgetId)
                    .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                // A today entry with a start day gets the textual summary; every other case gets
                // the week strip.
                if (entry != null && hasEntryDay) {
                    showCycleEntry(locale, views, theme, entry, cyclesList, cyclesSettings)
                } else {
                    drawWeekStrip(locale, views, w, theme, cyclesList, cyclesSettings)
                }
                // The action label is set after either branch and overrides nothing the branches
                // set.
                views.setTextViewText(
                    WidgetIds.actionButton,
                    locale.getString(WidgetStrings.dayInfoAction)
                )
            }

            // The root and action intents differ only in extras, which PendingIntent matching
            // ignores. Distinct request codes 1000 and 1001 keep them as separate PendingIntents.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing root intent, while flag 0 on
            // the action intent keeps whatever extras a matching one already holds.
            var intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("widgetAction", "WIDGET_CLICK_ACTION")
            var contentPendingIntent = PendingIntent.getActivity(
                applicationContext,
                1000,
                intent,
                PendingIntentFlags.compatFlags(PendingIntent.FLAG_UPDATE_CURRENT),
            )
            views.setOnClickPendingIntent(WidgetIds.widgetRoot, contentPendingIntent)

            intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("widgetAction", "WIDGET_CLICK_ACTION")
            intent.putExtra("widgetPayload", "/day_info")
            contentPendingIntent = PendingIntent.getActivity(
                applicationContext,
                1001,
                intent,
                (PendingIntentFlags.compatFlags(0)),
            )
            views.setOnClickPendingIntent(WidgetIds.actionButton, contentPendingIntent)

            // Each widget id receives its own push of the fully built views.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * Toggles only the first and second rows; the third row is left alone because showCycleEntry
     * fills it in both of its cases.
     */
    fun setFooterVisibility(views: RemoteViews, visibility: Int) {
        views.setViewVisibility(WidgetIds.firstRowLabel, visibility)
        views.setViewVisibility(WidgetIds.firstRowValue, visibility)
        views.setViewVisibility(WidgetIds.secondRowValue, visibility)
        views.setViewVisibility(WidgetIds.secondRowLabel, visibility)
    }

    /**
     * Unlike the other builders, this resolves strings through the service itself, so the
     * settings' locale override does not apply here.
     */
    fun showEmptyState(views: RemoteViews, theme: WidgetTheme) {
        val layoutId = WidgetLayouts.messageContent
        views.removeAllViews(WidgetIds.contentContainer)
        views.addView(
            WidgetIds.contentContainer,
            RemoteViews(applicationContext.packageName, layoutId),
        )
        views.setTextViewText(
            WidgetIds.title,
            getString(WidgetStrings.widgetTitle),
        )
        views.setTextColor(WidgetIds.title, ContextCompat.getColor(this, theme.textColor()))
        views.setViewVisibility(WidgetIds.titleIcon, View.GONE)
        views.setTextViewText(
            WidgetIds.actionButton,
            getString(WidgetStrings.emptyStateAction),
        )
    }

    /**
     * Draws a seven-day band, starting yesterday, into a bitmap and fills the matching weekday and
     * date labels. widthDp comes from the widget's maximum width.
     */
    fun drawWeekStrip(
        context: Context,
        views: RemoteViews,
        widthDp: Int,
        theme: WidgetTheme,
        cyclesList: CyclesList,
        settings: Settings,
    ) {
        // Converts using the system display metrics, and the height is an eighth of the width. For
        // example, 320 dp at density 2.75 gives 880 px by 110 px.
        val width = (TypedValueCompat.dpToPx(widthDp.toFloat(), Resources.getSystem().displayMetrics)).roundToInt()
        val height = (TypedValueCompat.dpToPx(widthDp.toFloat(), Resources.getSystem().displayMetrics)).roundToInt() / 8
        // A zero size, for example from an absent width option, only logs an error: no content
        // layout is added and the title is left untouched.
        if (width == 0 || height == 0) {
            Logger.logError("PT-3900", IllegalArgumentException("width and height must be > 0"))
        } else {
            val layoutId = WidgetLayouts.weekStripContent
            views.removeAllViews(WidgetIds.contentContainer)
            views.addView(
                WidgetIds.contentContainer,
                RemoteViews(applicationContext.packageName, layoutId),
            )
            views.setTextViewText(
                WidgetIds.title,
                context.getString(WidgetStrings.widgetTitle),
            )
            views.setTextColor(WidgetIds.title, ContextCompat.getColor(this, theme.textColor()))
            views.setViewVisibility(WidgetIds.titleIcon, View.GONE)

            // Seven days starting from yesterday
            val dates: List<Date> = (0..6).map { day -> CycleDates.addDays(CycleDates.today(), day - 1) }
            // dayStates is index-aligned with dates; index 1 is today, and both the segments and
            // the markers rely on that order.
            val dayStates: List<DayState> = dates.map { date ->
                CycleDayCalculator.calculate(
                    CycleDates.toKey(date),
                    cyclesList,
                    settings,
                )
            }
            val calendarWidgetBitmap: Bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888,
            )
            val calendarWidgetCanvas = Canvas(calendarWidgetBitmap)
            val circleColor = ContextCompat.getColor(context, WidgetColors.circle)
            val fillColor = ContextCompat.getColor(context, WidgetColors.fill)
            val predictedLineColor = ContextCompat.getColor(context, WidgetColors.predictedLine)
            val predictedBackgroundColor = ContextCompat.getColor(context, WidgetColors.predictedBackground)

            // Prediction bands are drawn only in mode 1 and come first, so the cycle segments
            // painted afterwards sit on top of them.
            if (settings.predictionMode() == 1) {
                SegmentUtils.predictionSegments(dayStates)
                    .forEach { segment ->
                        CalendarRenderer.drawSegment(
                            calendarWidgetCanvas,
                            predictedBackgroundColor,
                            segment.start().position(),
                            (segment.end().position() + 1).toFloat(),
                            segment.start().isRounded(),
                            segment.end().isRounded(),
                        )
                    }
            }

            // Each segment is drawn in one of three ways, chosen by whether it has recorded days
            // and where they stop.
            SegmentUtils.cycleSegments(dayStates)
                .forEach { segment ->
                    when {
                        // An actualEndIndex of -1 with an actual part is drawn wholly in the solid
                        // style.
                        segment.hasActualPart() && segment.actualEndIndex() == -1 -> {
                            CalendarRenderer.drawSegment(
                                calendarWidgetCanvas,
                                fillColor,
                                segment.start().position(),
                                (segment.end().position() + 1).toFloat(),
                                segment.start().isRounded(),
                                segment.end().isRounded(),
                            )
                        }

                        // Partly recorded segments switch style at the middle of the last recorded
                        // day, with unrounded inner ends. For example, start 1, actualEndIndex 3
                        // and end 5 give solid from 1 to 3.5 and predicted from 3.5 to 6.
                        segment.hasActualPart() -> {
                            CalendarRenderer.drawSegment(
                                calendarWidgetCanvas,
                                fillColor,
                                segment.start().position(),
                                (segment.actualEndIndex() + 0.5f), segment.start().isRounded(),
                                false,
                            )
                            CalendarRenderer.drawPredictedSegment(
                                calendarWidgetCanvas,
                                fillColor,
                                (segment.actualEndIndex() + 0.5f), (segment.end().position() + 1).toFloat(),
                                false,
                                segment.end().isRounded(),
                            )
                        }

                        else -> {
                            // Segments with no recorded part are drawn wholly in the predicted
                            // style, with both ends rounded as the segment reports.
                            CalendarRenderer.drawPredictedSegment(
                                calendarWidgetCanvas,
                                fillColor,
                                segment.start().position(),
                                (segment.end().position() + 1).toFloat(),
                                segment.start().isRounded(),
                                segment.end().isRounded(),
                            )
                        }
                    }
                }

            // Both id lists run left to right, so index i pairs with dates[i] and dayStates[i].
            val dayLabelViewIds = listOf(
                WidgetIds.dayLabel1,
                WidgetIds.dayLabel2,
                WidgetIds.dayLabel3,
                WidgetIds.dayLabel4,
                WidgetIds.dayLabel5,
                WidgetIds.dayLabel6,
                WidgetIds.dayLabel7,
            )
            val dayNumbersViewIds = listOf(
                WidgetIds.dayNumber1,
                WidgetIds.dayNumber2,
                WidgetIds.dayNumber3,
                WidgetIds.dayNumber4,
                WidgetIds.dayNumber5,
                WidgetIds.dayNumber6,
                WidgetIds.dayNumber7,
            )
            for (i in 0..6) {
                views.setTextViewText(
                    dayLabelViewIds[i],
                    CycleDates.format(dates[i], "EEE", Locale.getDefault())
                        .uppercase(Locale.getDefault()),
                )
                // The day of the month comes from a calendar in the default time zone.
                val c = GregorianCalendar()
                c.setTime(dates[i])
                views.setTextViewText(
                    dayNumbersViewIds[i],
                    c.get(Calendar.DAY_OF_MONTH).toString(),
                )

                // Marked and predicted days get both colours, marked-only days get the circle
                // colour with 0, predicted-only days get the predicted line colour, and any other
                // day gets no marker.
                if (dayStates[i].isMarked() && dayStates[i].isPredicted()) {
                    CalendarRenderer.drawDayMarker(calendarWidgetCanvas, circleColor, predictedLineColor, i)
                } else if (dayStates[i].isMarked()) {
                    CalendarRenderer.drawDayMarker(calendarWidgetCanvas, circleColor, 0, i)
                } else if (dayStates[i].isPredicted()) {
                    CalendarRenderer.drawDayMarker(calendarWidgetCanvas, predictedLineColor, 0, i)
                }
            }

            // Set only after all segments and markers are drawn, so the view receives the finished
            // bitmap.
            views.setImageViewBitmap(WidgetIds.weekStrip, calendarWidgetBitmap)
        }
    }

    /**
     * The caller guarantees entry.startDay() is non-null. The day state is always computed for
     * today, not from the entry.
     */
    fun showCycleEntry(
        context: Context,
        views: RemoteViews,
        theme: WidgetTheme,
        entry: CycleEntry,
        cyclesList: CyclesList,
        settings: Settings,
    ) {
        val layoutId = WidgetLayouts.cycleContent
        views.removeAllViews(WidgetIds.contentContainer)
        views.addView(
            WidgetIds.contentContainer,
            RemoteViews(applicationContext.packageName, layoutId),
        )
        views.setTextViewText(
            WidgetIds.title,
            context.getString(WidgetStrings.cycleTitle),
        )
        views.setTextColor(WidgetIds.title, ContextCompat.getColor(this, theme.textColor()))
        views.setViewVisibility(WidgetIds.titleIcon, View.VISIBLE)
        views.setInt(WidgetIds.titleIcon, "setColorFilter", ContextCompat.getColor(this, theme.textColor()))
        val dayState = CycleDayCalculator.calculate(
            CycleDates.todayKey(),
            cyclesList,
            settings,
        )
        // A positive periodDay means today falls inside a period, so the upper rows are hidden and
        // only the third row is shown.
        if (dayState.periodDay() > 0) {
            setFooterVisibility(views, View.GONE)
            // isEnded may be null, and null counts as not ended; when it is true, endDay must be
            // non-null for the !! below.
            if (entry.isEnded() == true) {
                val displayDate = CycleDates.fromKey(entry.endDay()!!)
                views.setTextViewText(
                    WidgetIds.thirdRowLabel,
                    context.getString(WidgetStrings.endLabel),
                )
                views.setTextViewText(
                    WidgetIds.thirdRowValue,
                    CycleDates.formatRelative(
                        context.resources,
                        displayDate,
                        CycleDates.today(),
                    ),
                )
            } else {
                views.setTextViewText(
                    WidgetIds.thirdRowLabel,
                    context.getString(WidgetStrings.todayLabel),
                )
                views.setTextViewText(
                    WidgetIds.thirdRowValue,
                    CycleDates.format(
                        CycleDates.today(),
                        "yyyyMMMMd",
                        Locale.getDefault(),
                    ),
                )
            }
        } else {
            // Outside a period, the rows show the cycle day, the start date and the distance to
            // the next period.
            val displayDate = CycleDates.fromKey(entry.startDay()!!)
            val dateString = CycleDates.format(displayDate, "MMMd", Locale.getDefault())
            setFooterVisibility(views, View.VISIBLE)
            views.setTextViewText(
                WidgetIds.firstRowLabel,
                context.getString(WidgetStrings.todayLabel),
            )
            views.setTextViewText(
                WidgetIds.firstRowValue,
                CycleDates.formatDays(context, dayState.cycleDay()),
            )
            views.setTextViewText(
                WidgetIds.secondRowLabel,
                context.getString(WidgetStrings.startLabel),
            )
            views.setTextViewText(WidgetIds.secondRowValue, dateString)
            // Zero still counts as days left. A negative value means late and is negated for
            // display, so -3 shows as 3 days late.
            if (dayState.daysUntilNextPeriod() >= 0) {
                views.setTextViewText(
                    WidgetIds.thirdRowLabel,
                    context.getString(WidgetStrings.daysLeftLabel),
                )
                views.setTextViewText(
                    WidgetIds.thirdRowValue, CycleDates.formatDays(context, dayState.daysUntilNextPeriod()),
                )
            } else {
                views.setTextViewText(
                    WidgetIds.thirdRowLabel,
                    context.getString(WidgetStrings.daysLateLabel),
                )
                views.setTextViewText(
                    WidgetIds.thirdRowValue, CycleDates.formatDays(context, -dayState.daysUntilNextPeriod()),
                )
            }
        }
    }

    /**
     * Both the root and the button open the app with the widget_subscription payload. Request
     * codes 1002 and 1003 keep these PendingIntents apart from each other and from 1000 and 1001,
     * so their payload is never merged into the normal click intents.
     */
    fun showSubscriptionPrompt(context: Context, views: RemoteViews, theme: WidgetTheme) {
        val layoutId = WidgetLayouts.messageContent
        views.removeAllViews(WidgetIds.contentContainer)
        views.addView(
            WidgetIds.contentContainer,
            RemoteViews(applicationContext.packageName, layoutId),
        )
        views.setTextViewText(
            WidgetIds.title,
            context.getString(WidgetStrings.widgetTitle),
        )
        views.setTextColor(WidgetIds.title, ContextCompat.getColor(this, theme.textColor()))
        views.setViewVisibility(WidgetIds.titleIcon, View.GONE)
        views.setTextViewText(
            WidgetIds.message,
            context.getString(WidgetStrings.subscriptionMessage),
        )
        views.setTextViewText(
            WidgetIds.actionButton,
            context.getString(WidgetStrings.subscribeAction),
        )
        val showPremiumIntent = Intent(applicationContext, MainActivity::class.java)
        showPremiumIntent.putExtra("widgetAction", "WIDGET_CLICK_ACTION")
        showPremiumIntent.putExtra(
            "widgetPayload",
            "widget_subscription",
        )
        views.setOnClickPendingIntent(
            WidgetIds.widgetRoot,
            PendingIntent.getActivity(
                applicationContext,
                1002,
                showPremiumIntent,
                (PendingIntentFlags.compatFlags(0)),
            ),
        )
        views.setOnClickPendingIntent(
            WidgetIds.actionButton,
            PendingIntent.getActivity(
                applicationContext,
                1003,
                showPremiumIntent,
                (PendingIntentFlags.compatFlags(0)),
            ),
        )
    }

    companion object {
        /**
         * Every enqueue uses job id 1000; JobIntentService expects one consistent id per service
         * class.
         */
        fun start(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                UpdateWidgetService::class.java,
                1000,
                work,
            )
        }

        /**
         * Adds two parameters to the event; hasOverriddenLocale is true whenever the stored locale
         * override is non-empty.
         */
        private fun logWidgetParams(
            sharedPreferencesSettings: Settings,
            logEvent: EventBuilder,
        ) {
            logEvent.add(
                logEvent.param("isPremiumActive", PremiumChecker.isPremiumActive()),
            )
            logEvent.add(
                logEvent.param(
                    "hasOverriddenLocale",
                    sharedPreferencesSettings.localeOverride().isNotEmpty(),
                ),
            )
        }
    }
}
