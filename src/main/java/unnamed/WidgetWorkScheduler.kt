package unnamed

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenrolio.period.widget.AlwaysPendingWorkaroundWorker
import java.util.concurrent.TimeUnit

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
}
