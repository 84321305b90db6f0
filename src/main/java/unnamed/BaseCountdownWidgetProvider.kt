package unnamed

import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.work.WorkManager

/**
 * Base of the countdown widget providers: each keeps its keep-alive work under its own name while
 * any of its widgets is placed.
 */
abstract class BaseCountdownWidgetProvider : AppWidgetProvider() {

    abstract fun getKeepAliveWorkName(): String

    override fun onDisabled(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(getKeepAliveWorkName())
    }
}
