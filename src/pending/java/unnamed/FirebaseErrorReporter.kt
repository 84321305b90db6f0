/*
 * Sends the app's analytics events, user properties, screen views, log lines and exceptions to
 * Firebase Analytics and Crashlytics. The constructor applies the config: it turns analytics
 * collection on or off, sets the session timeout, pushes the Crashlytics collection flag into its
 * data-collection state, gives the user a stored audience group and starts an installation-id
 * lookup. All analytics calls share one lazily created FirebaseAnalytics instance held in
 * FirebaseAnalyticsHolder. Crashlytics logs and exceptions go to the Crashlytics core's worker
 * executor. validateLength checks names and values against Firebase length limits and fails hard
 * only when DebugLog is enabled.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.zenrolio.foundation.android.ZenrolioExceptionHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Collections

class FirebaseErrorReporter @JvmOverloads constructor(
    context: Context,
    config: ReporterConfig = ReporterConfig.DEFAULT
) : ErrorReporterBase() {
    private val log: LoggerProxy = LoggerFactory.getLogger(FirebaseErrorReporter::class.java.simpleName)
    /**
     * Bound to the main looper, so work posted here from the constructor or from setCurrentScreen
     * runs on the main thread.
     */
    private val handler: Handler = Handler(AndroidThreads.MAIN_LOOPER)
    init {
        // Double-checked lazy creation. The unlocked check skips the lock once the instance
        // exists, and the check inside the lock stops two threads that both saw null from each
        // creating one.
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = FirebaseAppHolder.getInstance()
                    app.checkNotDeleted()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val analytics = FirebaseAnalyticsHolder.instance!!

        // Unlike the lazy creation above, the collection flag and session timeout are applied on
        // every construction.
        analytics.setAnalyticsCollectionEnabled(config.analyticsEnabled)
        val timeoutMillis = TimeUtils.toMillis(config.sessionTimeout)
        analytics.setSessionTimeoutDuration(timeoutMillis)

        listeners.add(config.listener)
        val crashlytics = CrashlyticsProvider.get()
        val value = config.crashlyticsEnabled
        val dataCollection = crashlytics.core.dataCollection
        // The flag is held in memory, marked as not coming from the manifest, and saved in shared
        // preferences. The nested taskLock is always taken while the dataCollection lock is held.
        synchronized(dataCollection) {
            dataCollection.fromManifest = false
            dataCollection.crashlyticsDataCollectionEnabled = value
            val editor = dataCollection.sharedPreferences.edit()
            editor.putBoolean("firebase_crashlytics_collection_enabled", value)
            editor.apply()
            synchronized(dataCollection.taskLock) {
                // The task follows isAutomaticDataCollectionEnabled(), not the raw flag. If it
                // reports true and the task is unresolved, the task is completed once. If it
                // reports false and the task is resolved, the task is replaced.
                val enabled = dataCollection.isAutomaticDataCollectionEnabled()
                val resolved = dataCollection.taskResolved
                if (enabled) {
                    if (!resolved) {
                        dataCollection.dataCollectionTask.trySetResult(null)
                        dataCollection.taskResolved = true
                    }
                } else if (resolved) {
                    // A fresh, uncompleted TaskCompletionSource restores the unresolved state, so
                    // the next enabled pass can complete it again.
                    dataCollection.dataCollectionTask = TaskCompletionSource()
                    dataCollection.taskResolved = false
                }
            }
        }
        if (config.crashlyticsEnabled) {
            handler.post(TaggedRunnable(context, this, 16))
        }

        val audienceStore = AudienceStore()
        val audience: AudienceGroup
        // The group is picked once and then read back on later constructions, so the user keeps
        // the same user_group value.
        if (audienceStore.contains("firebase_audience_group")) {
            val storedValue = audienceStore.getString("firebase_audience_group", null)!!
            // A stored string that matches no AudienceGroup entry falls back to IN_APP rather than
            // failing.
            audience = AudienceGroup.entries.firstOrNull { it.value == storedValue } ?: AudienceGroup.IN_APP
        } else {
            // On the first run the group is picked at random from all entries and saved at once,
            // so later constructions take the branch above.
            audience = AudienceGroup.entries.random()
            audienceStore.putString("firebase_audience_group", audience.value)
        }
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = FirebaseAppHolder.getInstance()
                    app.checkNotDeleted()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val groupAnalytics = FirebaseAnalyticsHolder.instance!!
        groupAnalytics.setUserProperty("user_group", audience.value)
        if (DebugLog.isEnabled()) {
            DebugLog.log(DebugLog.DEFAULT_CATEGORY, "Current user group is \"${audience.value}\"", "user_group which is sent to Firebase")
        }
        // The installation id arrives asynchronously. Success and failure each get their own
        // listener, and the constructor does not wait for either.
        val task = (FirebaseAppHolder.getInstance().get(InstallationsApi::class.java) as Installations).getId()
        val onSuccess = ItemClickCallback(this, 17)
        task.addOnSuccessListener(TaggedDispatcher(onSuccess, 2)).addOnFailureListener(TaskFailureHandler(20))
    }

    /**
     * Logs a breadcrumb of "ErrorId: " plus the id, then records the exception with the same id as
     * a key. For example, id "E12" gives the message "ErrorId: E12" and the keys {ErrorId=E12}.
     */
    override fun logErrorWithId(errorId: String, throwable: Throwable) {
        val crashlytics: CrashlyticsProvider = CrashlyticsProvider.get()
        val message = "ErrorId: $errorId"
        val core = crashlytics.core
        // The log time is measured from the Crashlytics core's init time, not as wall-clock time.
        val time = System.currentTimeMillis() - core.initTimeMillis
        core.workers.executor.post(LogTask(core, time, message))
        var exception: Throwable = throwable
        val findInjectedDynamiteCrash: String? = throwable.message
        if (findInjectedDynamiteCrash != null) {
            // Stack frames are rewritten only when the message equals this text exactly. Any other
            // throwable is recorded as it is.
            if (findInjectedDynamiteCrash.equals("Non-personalized ads are not supported")) {
                val stackTrace: Array<StackTraceElement> =
                    throwable.getStackTrace()
                if (!stackTrace.isEmpty()) {
                    var changed = false
                    val len: Int = stackTrace.size
                    var counter = 0
                    while (counter < len) {
                        val stackTraceElement = stackTrace[counter]
                        counter++

                        // Dynamite module frames lose the version suffix after '@'; the first one also gets a fixed class and method
                        val fileName = stackTraceElement.fileName
                        // For example, a file name ":com.google.android.gms.dynamite_foo@42"
                        // becomes ":com.google.android.gms.dynamite_foo". The line number is kept.
                        if (fileName != null && fileName.startsWith(":com.google.android.gms.dynamite_")) {
                            val i = fileName.indexOf('@')
                            val newFileName = fileName.substring(0, i)
                            val declaringClass: String
                            val methodName: String
                            if (changed) {
                                declaringClass = stackTraceElement.className
                                methodName = stackTraceElement.methodName
                            } else {
                                changed = true
                                declaringClass = "com.google.dynamite"
                                methodName = "dynamite_method"
                            }
                            // counter has already been incremented, so counter - 1 is the index of
                            // the frame just read.
                            stackTrace[counter - 1] = StackTraceElement(
                                declaringClass,
                                methodName,
                                newFileName,
                                stackTraceElement.lineNumber
                            )
                        }
                    }
                    if (changed) {
                        // The replacement is a plain Throwable carrying only the message and the
                        // edited frames, so the original exception type and cause are not
                        // recorded. If no frame matched, the original throwable is used unchanged.
                        val exceptionWithModifiedStack = Throwable(findInjectedDynamiteCrash)
                        exceptionWithModifiedStack.setStackTrace(stackTrace)
                        exception = exceptionWithModifiedStack
                    }
                }
            }
        }
        // Sends the exception through the keyed path so that ErrorId becomes a Crashlytics custom
        // key.
        recordExceptionWithKeys(exception, mapOf("ErrorId" to errorId))
    }

    override fun setUserProperty(name: String, value: String) {
        var propertyValue = value
        // When DebugLog is off, a name over 24 characters is only logged, and the property is
        // still set.
        validateLength(24, "User property name", name)
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = FirebaseAppHolder.getInstance()
                    app.checkNotDeleted()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val analytics = FirebaseAnalyticsHolder.instance!!
        if (propertyValue.length > 36) {
            log.warn("Truncated property value: %s", propertyValue)
            propertyValue = propertyValue.substring(0, 36)
        }
        analytics.setUserProperty(name, propertyValue)
    }

    override fun recordException(throwable: Throwable) {
        val crashlytics = CrashlyticsProvider.get()
        ZenrolioExceptionHandler.a(throwable)
        val core = crashlytics.core
        // Submitted with no custom keys, unlike recordExceptionWithKeys, which copies the caller's
        // map.
        val keys: Map<String, String> = Collections.emptyMap()
        core.workers.executor.submit(CrashlyticsRunnable(core, throwable, keys, 5))
    }

    override fun logScreenView(screenName: String?, screenClass: String?) {
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = FirebaseAppHolder.getInstance()
                    app.checkNotDeleted()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val analytics = FirebaseAnalyticsHolder.instance!!
        val builder = BundleBuilder()
        // screen_name is always put, even when it is null. screen_class is added only when it is
        // given.
        builder.bundle.putString("screen_name", screenName)
        if (screenClass != null) {
            builder.bundle.putString("screen_class", screenClass)
        }
        analytics.logEvent("screen_view", builder.bundle)
    }

    override fun logMessage(message: String) {
        val core = CrashlyticsProvider.get().core
        val time = System.currentTimeMillis() - core.initTimeMillis
        core.workers.executor.post(LogTask(core, time, message))
    }

    override fun setCurrentScreen(screenName: String?) {
        // On the main looper the screen view is logged at once. From any other thread it is posted
        // to the main-thread handler.
        if (Looper.myLooper() == AndroidThreads.MAIN_LOOPER) {
            logScreenView(screenName, null)
        } else {
            handler.post(TaggedRunnable(this, screenName, 15))
        }
    }

    override fun recordExceptionWithKeys(throwable: Throwable, params: Map<String, String>) {
        val crashlytics = CrashlyticsProvider.get()
        ZenrolioExceptionHandler.a(throwable)
        val builder = KeyValueBuilder()
        val entrySet = params.entries
        // Each entry is copied through KeyValueBuilder, and its collected keysAndValues are
        // submitted with the exception. An empty map gives no keys.
        for ((key, value) in entrySet) {
            builder.putString(key, value)
        }
        val keys = builder.customKeys.keysAndValues
        val core = crashlytics.core
        core.workers.executor.submit(CrashlyticsRunnable(core, throwable, keys, 5))
    }

    override fun logEvent(analyticsEvent: AnalyticsEvent) {
        // Spaces become underscores after trimming. For example, " Button Click " becomes
        // "Button_Click", which is then checked against the 40-character limit.
        val name = analyticsEvent.name.trim().replace(Regex(" "), "_")
        validateLength(40, "Event name", name)
        // The parameter count and the per-parameter length checks run only when DebugLog is
        // enabled. More than 25 parameters then throws before anything is logged.
        if (DebugLog.isEnabled()) {
            val parameters = analyticsEvent.parameters
            if (parameters.size > 25) {
                throw IllegalArgumentException("Event \"$name\" has ${parameters.size} parameters, which exceeds the Firebase limit of 25")
            } else {
                for (parameter in parameters) {
                    validateLength(40, "Parameter name", parameter.name)
                    // Only String values are length-checked. Numbers and booleans skip the
                    // 100-character check.
                    val parameterValue = parameter.value as? String
                    if (parameterValue != null) {
                        validateLength(100, "Parameter value", parameterValue)
                    }
                }
            }
        }
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = FirebaseAppHolder.getInstance()
                    app.checkNotDeleted()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        val analytics = FirebaseAnalyticsHolder.instance!!
        val bundle = Bundle()
        for (parameter in analyticsEvent.parameters) {
            val value = parameter.value
            val key = parameter.name
            // Int is widened to Long and Float to Double, and Boolean is sent as 1 or 0. A value
            // of any other type is left out of the bundle without notice.
            when (value) {
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putInt(key, if (value) 1 else 0)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
            }
        }
        analytics.logEvent(name, bundle)
    }


    /**
     * Reports a value longer than limit. When DebugLog is enabled it goes to Errors.fail;
     * otherwise it is logged as an error and the caller carries on. For example, limit 40 and a
     * 45-character name produce "... exceeds the Firebase limit of 40 characters (45)".
     */
    fun validateLength(limit: Int, name: String, value: String) {
        if (value.length > limit) {
            val isDebug: Boolean = DebugLog.isEnabled()
            val message: String = StringBuilder().append(name).append(" \"").append(value).append("\" exceeds the Firebase limit of ").append(limit).append(" characters (").append(value.length).append(")").toString()
            if (!isDebug) {
                LoggerProxy.error(log, message)
                return
            }
            Errors.fail(message)
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
