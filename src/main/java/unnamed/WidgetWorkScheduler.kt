package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenrolio.foundation.time.Clock
import com.zenrolio.period.widget.AlwaysPendingWorkaroundWorker
import com.zenrolio.period.widget.PeriodWidgetProvider
import com.zenrolio.period.widget.countdown.OvulationCountdownWidgetProvider
import com.zenrolio.period.widget.countdown.PeriodCountdownWidgetProvider
import com.zenrolio.period.widget.helpers.CalendarHelper
import java.util.Date
import java.util.concurrent.TimeUnit

/** The countdown providers' other name for the widgets' scheduler. */
typealias OstrichWidgetHelper = WidgetWorkScheduler

/**
 * Background work of the widgets.
 */
object WidgetWorkScheduler {

    /**
     * Keeps one work request always pending under that name: while WorkManager has no pending work
     * it disables its own receivers, and that change of the app's components makes the system
     * update every widget again.
     */
    @JvmStatic
    fun scheduleKeepAlive(context: Context, workName: String) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(AlwaysPendingWorkaroundWorker::class.java)
                .setInitialDelay(3650, TimeUnit.DAYS)
                .build()
        )
    }

    /**
     * At the start of the next day, each widget provider with placed widgets gets the daily-update
     * broadcast: an update of its widgets carrying EXTRA_APPWIDGET_DAILY_UPDATE. Scheduling again
     * replaces the pending alarm.
     */
    @JvmStatic
    fun scheduleDailyUpdate(context: Context) {
        val nextDay = CalendarHelper.toDate(CalendarHelper.addDays(CalendarHelper.toDay(Date(Clock.now())), 1)).time
        val providers = listOf(PeriodWidgetProvider::class.java, PeriodCountdownWidgetProvider::class.java, OvulationCountdownWidgetProvider::class.java)
        for ((requestCode, provider) in providers.withIndex()) {
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider))
            if (ids.isEmpty()) continue
            val intent = Intent(context, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                .putExtra("EXTRA_APPWIDGET_DAILY_UPDATE", true)
            context.getSystemService(AlarmManager::class.java).set(AlarmManager.RTC, nextDay,
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /** Keeps the keep-alive work under that name and the daily update scheduled. */
    @JvmStatic
    fun scheduleDailyUpdate(context: Context, keepAliveWorkName: String) {
        scheduleKeepAlive(context, keepAliveWorkName)
        scheduleDailyUpdate(context)
    }
}
