/*
 * Rebuilds the app's home-screen widgets in a background job. For each widget id in the incoming
 * intent it reloads cycle and settings data, selects the theme, draws a rounded header image and
 * fills the shared content container with one of four layouts. With no usable data it shows a
 * prompt to enter details, and without premium it shows an upgrade cover. Otherwise it shows a
 * pregnancy summary or a seven-day strip whose period and fertile ranges are painted into a
 * bitmap. The theme must be selected before any header color or image is read, and each layout
 * routine clears the container before adding its layout.
 */
package com.zenrolio.period.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import com.zenrolio.foundation.android.localization.language.LocaleHelper
import com.zenrolio.period.ThemeManager
import com.zenrolio.period.activity.MainActivity
import com.zenrolio.period.config.AppConfig
import com.zenrolio.period.premium.PremiumChecker
import com.zenrolio.period.widget.data.WidgetDataLoader
import com.zenrolio.period.widget.helpers.CalendarHelper
import com.zenrolio.period.widget.helpers.DayInfoFactory
import com.zenrolio.period.widget.helpers.SegmentCalculator
import com.zenrolio.period.widget.helpers.WidgetRenderer
import com.zenrolio.period.widget.model.CycleEntry
import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings
import com.lbrc.PeriodCalendar.R
import shared.platform.analytics.core.logging.EventLogger
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.roundToInt

class UpdateWidgetService : JobIntentService() {

    companion object {

        /**
         * Every caller goes through this one job id, 1000, because JobIntentService expects the
         * same id to be used for the same service class each time.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                UpdateWidgetService::class.java, 1000, work
            )
        }

    }

    /**
     * Runs on the job's worker thread; if the intent carries no widget id array nothing is
     * updated, and each id gets its own freshly built RemoteViews that replaces whatever that
     * widget showed before.
     */
    override fun onHandleWork(intent: Intent) {
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(applicationContext)
        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)?.forEach { widgetId ->
            val dataLoader = WidgetDataLoader(applicationContext)
            val monthlyData = dataLoader.loadCycles()
            val dailyData = dataLoader.loadSettings()

            val widgetRemoteViews = RemoteViews(applicationContext.packageName, R.layout.widget_layout)

            // Must run before the header image and any header color are read, since later code
            // only reads ThemeManager.current().
            ThemeManager.select(dailyData?.theme)

            with(widgetRemoteViews) {
                setViewVisibility(R.id.widget_header_text_view, View.VISIBLE)
                val headerLogoBitmap =
                    WidgetRenderer.loadBitmap(applicationContext, ThemeManager.current().headerImage)
                headerLogoBitmap?.let {
                    val sourceBitmapHeight = it.height.toDouble()
                    // Ratio of the source header bitmap height to 86dp in pixels, used to scale
                    // the corner radius into the bitmap's own pixel space so the corners look
                    // right once the image is shrunk; for example, a 344px-tall bitmap at density
                    // 2 gives 344 / 172 = 2, so a 16px corner radius is drawn as 32px on the
                    // source.
                    val headerToBg = sourceBitmapHeight / (86 * Resources.getSystem().displayMetrics.density).roundToInt().toDouble()
                    val corners = applicationContext.resources.getDimension(R.dimen.widget_corners_radius).toDouble()
                    val headerBP = WidgetRenderer.roundCorners(it, corners * headerToBg)
                    setImageViewBitmap(R.id.widget_header_image_view, headerBP)
                }

                setViewVisibility(R.id.widget_tap_to_log_text_view, View.VISIBLE)

                // The full widget needs both settings and a non-empty cycle list; a null from
                // either load or an empty list falls through to the default prompt layout.
                if (dailyData != null && monthlyData != null && !monthlyData.isEmpty()) {
                    if (dailyData.locale.isNotEmpty()) {
                        LocaleHelper.setLanguage(dailyData.locale)
                    }
                    // Strings for the data-driven layouts come from this context, which is created
                    // after the language override so it reflects the chosen locale.
                    val context = LocaleHelper.localizedContext(this@UpdateWidgetService)

                    val itIsPremiumPurchased: Boolean = PremiumChecker.isPremiumActive()
                    // The cover is shown to non-premium users; outside release builds the debug
                    // hideWidgetPremiumCover flag can suppress it, but release builds always show it without
                    // premium.
                    val itIsCover = !itIsPremiumPurchased && (AppConfig.isRelease() || !(dailyData.debugSettings?.hideWidgetPremiumCover ?: false))

                    // The pregnancy decision rests only on whether today's cycle entry has a due
                    // date set.
                    val dateEntryNow: CycleEntry? = monthlyData.entryForDay(CalendarHelper.todayDay())
                    val itIsPregnant = dateEntryNow?.dueDate != null

                    if (!AppConfig.isRelease()) {
                        CalendarHelper.setDebugToday(dailyData.debugSettings?.todayDate)
                    }

                    EventLogger.logEvent("HomeWidgetDataUpdate") {
                        param("isPremiumActive" to PremiumChecker.isPremiumActive())
                        param("isPregnancy" to itIsPregnant)
                        param("hasOverriddenLocale" to dailyData.locale.isNotEmpty())
                    }

                    // The cover path pushes its own views and returns early, so the click handlers
                    // set further down are never attached to it; return@forEach moves on to the
                    // next widget id instead of ending the job.
                    if (itIsCover) {
                        setupPremiumWidget(this)
                        appWidgetManager.updateAppWidget(widgetId, this)
                        return@forEach
                    }

                    // OPTION_APPWIDGET_MAX_WIDTH is reported in dp; updatePeriodWidget converts it
                    // to pixels with the system density.
                    val widgetOptions = appWidgetManager.getAppWidgetOptions(widgetId)

                    widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH).let { widgetWidth ->
                        if (dateEntryNow != null && itIsPregnant) {
                            updatePregnancyWidget(context, this, ThemeManager.current(), dateEntryNow, monthlyData, dailyData)
                        } else {
                            updatePeriodWidget(context, this, widgetWidth, ThemeManager.current(), monthlyData, dailyData)
                        }
                    }

                    setTextViewText(R.id.widget_tap_to_log_text_view, context.getString(R.string.widget_tap_to_log))
                } else {
                    setupDefaultWidget(this)
                }

                // The two activity intents differ only in extras, which Intent equality ignores,
                // so the distinct request codes 1000 and 1001 stop FLAG_UPDATE_CURRENT from
                // merging them into one PendingIntent with the same payload.
                val contentPendingIntent = Intent(applicationContext, MainActivity::class.java).apply {
                    putExtra("widgetAction", "WIDGET_CLICK_ACTION")
                }

                setOnClickPendingIntent(
                    R.id.widget_info_content,
                    PendingIntent.getActivity(applicationContext, 1000, contentPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )

                val logPendingIntent = Intent(applicationContext, MainActivity::class.java).apply {
                    putExtra("widgetAction", "WIDGET_CLICK_ACTION")
                    putExtra("widgetPayload", "/day_info")
                }

                setOnClickPendingIntent(
                    R.id.widget_tap_to_log_text_view,
                    PendingIntent.getActivity(applicationContext, 1001, logPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )

                appWidgetManager.updateAppWidget(widgetId, this)
            }


        }
    }

    /**
     * Replaces the content with the cover layout and points both the content area and the tap line
     * at the subscription payload, using request codes 1002 and 1003 so these PendingIntents stay
     * apart from the 1000/1001 ones.
     */
    private fun setupPremiumWidget(remoteViews: RemoteViews) {
        with(remoteViews) {
            removeAllViews(R.id.widget_content)
            addView(
                R.id.widget_content,
                RemoteViews(applicationContext.packageName, R.layout.cover_widget_layout)
            )

            setTextViewText(
                R.id.widget_header_text_view,
                this@UpdateWidgetService.getString(R.string.app_name)
            )
            setTextColor(R.id.widget_header_text_view, ThemeManager.current().headerColor)
            setViewVisibility(R.id.widget_header_label_image_view, View.GONE)

            setTextViewText(
                R.id.widget_cover_text_view,
                this@UpdateWidgetService.getString(R.string.widget_premium_message)
            )
            setTextViewText(
                R.id.widget_tap_to_log_text_view,
                this@UpdateWidgetService.getString(R.string.widget_upgrade_to_premium)
            )
            val openSubscriptionIntent: Intent =
                Intent(applicationContext, MainActivity::class.java).apply {
                    putExtra("widgetAction", "WIDGET_CLICK_ACTION")
                    putExtra("widgetPayload", "widget_subscription")
                }
            setOnClickPendingIntent(
                R.id.widget_info_content,
                PendingIntent.getActivity(
                    applicationContext,
                    1002,
                    openSubscriptionIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            setOnClickPendingIntent(
                R.id.widget_tap_to_log_text_view,
                PendingIntent.getActivity(
                    applicationContext,
                    1003,
                    openSubscriptionIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    /**
     * Draws a seven-day strip. Fertile and period ranges go into a bitmap sized from the widget's
     * max width, and each day gets weekday and date labels plus a marker for today or ovulation.
     */
    private fun updatePeriodWidget(context: Context, remoteViews: RemoteViews, maxWidth: Int, theme: ThemeManager, periodData: CyclesList, currentDayData: Settings) {
        // The bitmap height is one eighth of the pixel width, so any width under 8px yields a zero
        // dimension, which Bitmap.createBitmap rejects; such sizes are logged and skipped, leaving
        // the content container as it was. For example, 3dp at density 2 is 6px, and 6 / 8 = 0.
        if ((maxWidth.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt() == 0 ||
            (maxWidth.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt() / 8 == 0
        ) {
            EventLogger.logError(
                "PT-3900",
                IllegalArgumentException("width and height must be > 0")
            )
            return
        }

        with(remoteViews) {
            removeAllViews(R.id.widget_content)
            addView(
                R.id.widget_content,
                RemoteViews(applicationContext.packageName, R.layout.period_content_layout)
            )

            setTextViewText(R.id.widget_header_text_view, context.getString(R.string.app_name))
            setTextColor(R.id.widget_header_text_view, theme.headerColor)
            setViewVisibility(R.id.widget_header_label_image_view, View.GONE)

            // Offsets run from -1 to 5, so the strip starts yesterday and today sits at index 1;
            // index positions here are the same ones the segment and marker drawing use.
            val daysDates = (0..6).map {
                CalendarHelper.addDays(
                    CalendarHelper.today(),
                    (it - 1)
                )
            }

            val daysData = daysDates.map {
                DayInfoFactory.create(CalendarHelper.toDay(it), periodData, currentDayData)
            }

            // For example, a 320dp max width at density 2.5 gives an 800px by 100px bitmap.
            val bmWidth =
                (maxWidth.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()
            val bmHeight =
                (maxWidth.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt() / 8

            // A new ARGB_8888 bitmap starts fully transparent, so only the drawn ranges and
            // markers show over the layout behind it.
            val bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val periodColor = ContextCompat.getColor(context, R.color.period_color)
            val fertileColor = ContextCompat.getColor(context, R.color.fertile_color)
            val todayColor = ContextCompat.getColor(context, R.color.today_color)
            val ovulationColor = ContextCompat.getColor(context, R.color.ovulation_color)

            // draw fertility background
            if (currentDayData.fertileWindowMode == 1) {
                SegmentCalculator.fertileSegments(daysData).forEach {
                    WidgetRenderer.drawSolidRange(
                        canvas,
                        fertileColor,
                        it.start.index,
                        it.end.index + 1f,
                        it.start.isRounded,
                        it.end.isRounded
                    )
                }
            }

            // Range ends are passed as end index + 1 so the last day's whole cell is covered;
            // isRounded on each end decides whether that edge gets a rounded cap.
            SegmentCalculator.periodSegments(daysData).forEach {
                // A splitIndex of -1 marks a segment with no split, so an actual segment without
                // one is drawn fully solid.
                if (it.isActual && it.splitIndex == -1) {
                    WidgetRenderer.drawSolidRange(
                        canvas,
                        periodColor,
                        it.start.index,
                        it.end.index + 1f,
                        it.start.isRounded,
                        it.end.isRounded
                    )
                }
                // solid up to the split index, outlined after it
                else if (it.isActual && it.splitIndex != -1) {
                    // The split lands mid-cell at splitIndex + 0.5, and the inner ends are passed
                    // as not rounded so the two halves join flat; for example, start 0, split 2
                    // and end 4 give solid 0 to 2.5 and outlined 2.5 to 5.
                    WidgetRenderer.drawSolidRange(
                        canvas,
                        periodColor,
                        it.start.index,
                        it.splitIndex + 0.5f,
                        it.start.isRounded,
                        false
                    )
                    WidgetRenderer.drawOutlinedRange(
                        canvas,
                        periodColor,
                        it.splitIndex + 0.5f,
                        it.end.index + 1f,
                        false,
                        it.end.isRounded
                    )
                }
                else
                    WidgetRenderer.drawOutlinedRange(
                        canvas,
                        periodColor,
                        it.start.index,
                        it.end.index + 1f,
                        it.start.isRounded,
                        it.end.isRounded
                    )
            }

            setImageViewBitmap(R.id.period_background_image_view, bitmap)

            val dayViews = listOf(
                R.id.weekday_1_text_view,
                R.id.weekday_2_text_view,
                R.id.weekday_3_text_view,
                R.id.weekday_4_text_view,
                R.id.weekday_5_text_view,
                R.id.weekday_6_text_view,
                R.id.weekday_7_text_view
            )

            val dayNumViews = listOf(
                R.id.day_1_text_view,
                R.id.day_2_text_view,
                R.id.day_3_text_view,
                R.id.day_4_text_view,
                R.id.day_5_text_view,
                R.id.day_6_text_view,
                R.id.day_7_text_view
            )

            // dayViews, dayNumViews, daysDates and daysData all hold seven entries in the same
            // order, and this loop relies on them lining up index for index.
            for (i in dayViews.indices) {
                // The weekday is formatted as an abbreviated name and upper-cased in the default
                // locale; a null from format is passed straight through as the text.
                setTextViewText(
                    dayViews[i],
                    CalendarHelper.format(
                        daysDates[i],
                        "EEE",
                        Locale.getDefault()
                    )?.uppercase(Locale.getDefault())
                )

                // The day-of-month number is read from a GregorianCalendar in the default time
                // zone.
                setTextViewText(
                    dayNumViews[i],
                    GregorianCalendar().let {
                        it.time = daysDates[i]
                        it.get(Calendar.DAY_OF_MONTH)
                    }.toString()
                )

                // The combined case is checked first because the today-only branch would otherwise
                // catch it and drop the ovulation color; the single-color markers pass 0 as the
                // second color.
                when {
                    daysData[i].isToday && daysData[i].isOvulation -> WidgetRenderer.drawDayMarker(
                        canvas,
                        todayColor,
                        ovulationColor,
                        i
                    )
                    daysData[i].isToday -> WidgetRenderer.drawDayMarker(canvas, todayColor, 0, i)
                    daysData[i].isOvulation -> WidgetRenderer.drawDayMarker(canvas, ovulationColor, 0, i)
                }
            }
        }
    }

    /**
     * Shows either post-pregnancy details (baby age or today's date) or the pregnancy day, due
     * date and days until or past the due date, chosen from the day info computed for today.
     */
    private fun updatePregnancyWidget(context: Context, remoteViews: RemoteViews, theme: ThemeManager, dateEntryToday: CycleEntry, periodData: CyclesList, currentDayData: Settings) {
        with(remoteViews) {
            removeAllViews(R.id.widget_content)
            addView(
                R.id.widget_content,
                RemoteViews(applicationContext.packageName, R.layout.pregnancy_content_layout)
            )

            setTextViewText(
                R.id.widget_header_text_view,
                context.getString(R.string.widget_pregnancy_header)
            )
            setTextColor(R.id.widget_header_text_view, theme.headerColor)
            setViewVisibility(R.id.widget_header_label_image_view, View.VISIBLE)
            // Tints the header label image with the theme's header color through RemoteViews'
            // by-name method call.
            setInt(R.id.widget_header_label_image_view, "setColorFilter", theme.headerColor)

            val dayInfo = DayInfoFactory.create(CalendarHelper.todayDay(), periodData, currentDayData)

            // Any positive count of post-pregnancy days switches to the reduced layout with the
            // day and due-date rows hidden.
            val special = dayInfo.postPregnancyDays > 0

            if (special) {
                setPregnancyVisibility(this, View.GONE)
                // When isBorn is true, birthDate is required; a null there throws through the !!
                // below.
                if (dateEntryToday.isBorn == true) {
                    val dueDate = CalendarHelper.toDate(dateEntryToday.birthDate!!)
                    setTextViewText(
                        R.id.pregnancy_due_in_label_text_view,
                        context.getString(R.string.widget_baby_age)
                    )
                    setTextViewText(
                        R.id.pregnancy_due_in_text_view,
                        CalendarHelper.formatAge(
                            context.resources,
                            dueDate,
                            CalendarHelper.today()
                        )
                    )
                } else {
                    setTextViewText(
                        R.id.pregnancy_due_in_label_text_view,
                        context.getString(R.string.widget_pregnancy_today)
                    )
                    setTextViewText(
                        R.id.pregnancy_due_in_text_view,
                        CalendarHelper.format(CalendarHelper.today(), "yyyyMMMMd", Locale.getDefault())
                    )
                }
            } else {
                // The caller only reaches this method when dueDate is non-null, which the !!
                // relies on.
                val dueDate = CalendarHelper.toDate(dateEntryToday.dueDate!!)

                val dateFormat = "MMMd"

                val dueDateStr = CalendarHelper.format(
                    dueDate,
                    dateFormat,
                    Locale.getDefault()
                )

                setPregnancyVisibility(this, View.VISIBLE)
                setTextViewText(
                    R.id.pregnancy_today_label_text_view,
                    context.getString(
                        R.string.widget_pregnancy_today
                    )
                )
                setTextViewText(
                    R.id.pregnancy_today_text_view,
                    CalendarHelper.formatDays(context, dayInfo.pregnancyDay)
                )
                setTextViewText(
                    R.id.pregnancy_due_date_label_text_view,
                    context.getString(R.string.widget_pregnancy_due_date)
                )
                setTextViewText(R.id.pregnancy_due_date_text_view, dueDateStr)
                // Zero counts as still due, so on the due date the label reads due in with 0 days.
                if (dayInfo.daysUntilDue >= 0) {
                    setTextViewText(
                        R.id.pregnancy_due_in_label_text_view,
                        context.getString(R.string.widget_pregnancy_due_in)
                    )
                    setTextViewText(
                        R.id.pregnancy_due_in_text_view,
                        CalendarHelper.formatDays(context, dayInfo.daysUntilDue)
                    )
                } else {
                    // A negative count means the due date has passed; it is negated for display,
                    // so -3 shows as overdue by 3 days.
                    setTextViewText(
                        R.id.pregnancy_due_in_label_text_view,
                        context.getString(R.string.widget_pregnancy_overdue)
                    )
                    setTextViewText(
                        R.id.pregnancy_due_in_text_view,
                        CalendarHelper.formatDays(context, -dayInfo.daysUntilDue)
                    )
                }
            }
        }
    }

    /**
     * Only the today and due-date rows are toggled; the due-in label and text stay visible in both
     * pregnancy states because both branches fill them.
     */
    private fun setPregnancyVisibility(rv: RemoteViews, visibility: Int) {
        with(rv) {
            setViewVisibility(R.id.pregnancy_today_label_text_view, visibility)
            setViewVisibility(R.id.pregnancy_today_text_view, visibility)
            setViewVisibility(R.id.pregnancy_due_date_text_view, visibility)
            setViewVisibility(R.id.pregnancy_due_date_label_text_view, visibility)
        }
    }

    /**
     * Shown when settings or cycles are missing or empty; it reuses the cover layout but asks the
     * user to enter details. The common click handlers in onHandleWork are attached afterwards.
     */
    private fun setupDefaultWidget(remoteViews: RemoteViews) {
        with(remoteViews) {
            removeAllViews(R.id.widget_content)
            addView(
                R.id.widget_content,
                RemoteViews(applicationContext.packageName, R.layout.cover_widget_layout)
            )
            setTextViewText(
                R.id.widget_header_text_view,
                this@UpdateWidgetService.getString(R.string.app_name)
            )
            setTextColor(R.id.widget_header_text_view, ThemeManager.current().headerColor)
            setViewVisibility(R.id.widget_header_label_image_view, View.GONE)

            setTextViewText(
                R.id.widget_tap_to_log_text_view,
                this@UpdateWidgetService.getString(R.string.widget_enter_details)
            )
        }
    }
}
