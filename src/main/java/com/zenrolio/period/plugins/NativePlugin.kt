/*
 * Bridges a Flutter method channel to Android: a singleton plugin that the Flutter engine
 * attaches, which dispatches Dart calls to native handlers and pushes app lifecycle and
 * notification events back to Dart. Calls enter through onMethodCall. One group is answered
 * without an activity. The rest need currentActivity; when it is missing they get a null result,
 * except that a splash visibility request is queued in pendingSplashVisible and applied on the
 * next activity attach. The attached activity must implement NativePluginDelegate. The fields
 * pendingPayload and started link the launch intent, onNewIntent and the process lifecycle
 * observer, so that a widget or notification payload reaches Dart with onApplicationStarted once
 * the app resumes.
 */
package com.zenrolio.period.plugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import analytics.Analytics

import anonymized.AnonymizedAssets

import callbacks.ActivityLifecycleCallbacksAdapter

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.startup.StartupPerformance
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents
import com.zenrolio.foundation.android.util.ApplicationInfoHelper
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.android.userinteraction.faq.FaqActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.promotion.FeaturesPromotionActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.zenrolio.period.activity.ExitActivity
import com.zenrolio.period.notifications.NotificationsManager

import config.FeedbackConfigProvider
import config.PromotionConfigProvider
import config.RatingConfigProvider

import device.PermissionsHelper
import device.VolumeHelper

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.io.File
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap

import com.zenrolio.foundation.platform.PlatformServices
import com.zenrolio.period.ThemeManager

import unnamed.FeedbackEmail
import unnamed.LocaleContexts

import widget.WidgetLaunchTracker

/**
 * As a Kotlin object there is one instance per process, so its fields outlive individual engine
 * and activity attachments and are overwritten by each new attach.
 */
internal object NativePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.NewIntentListener {
    /**
     * Null between onDetachedFromActivity and the next attach; onMethodCall checks it before
     * routing to the handlers that dereference it with !!.
     */
    private var currentActivity: Activity? = null
    private var appContext: Context? = null
    private var delegate: NativePluginDelegate? = null
    private var methodChannel: MethodChannel? = null
    /**
     * Widget or notification payload waiting for Dart; filled from the launch intent or
     * onNewIntent and cleared as soon as it is sent, so each payload is delivered at most once.
     */
    private var pendingPayload: String? = null
    /**
     * True from a process onStart until the following onResume has sent onApplicationStarted, so
     * Dart gets one start event per return to the foreground.
     */
    private var started = false
    /**
     * Read by every focus listener; the listeners stay attached when it turns false and simply
     * stop touching FLAG_SECURE.
     */
    private var windowSecure = false
    /**
     * A splash request that arrived while no activity was attached; null means nothing is queued.
     */
    private var pendingSplashVisible: Boolean? = null
    /**
     * True only while the observer is re-added after a configuration change. Adding an observer to
     * ProcessLifecycleOwner replays the lifecycle events up to the current state, and this flag
     * keeps that replayed onStart from counting as a real start.
     */
    private var reattaching = false
    /**
     * Backed by a WeakHashMap so destroyed activities can be collected; add returns false for an
     * activity already present, which keeps one focus listener per activity.
     */
    private val focusListenerActivities: MutableSet<Activity> =
        Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    private val appLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            // Sent on every process stop; it does not depend on started.
            methodChannel?.invokeMethod("onApplicationStopped", null)
        }

        override fun onResume(owner: LifecycleOwner) {
            // Example: widget launch with payload "p" gives onStart (started=true), then onResume
            // sends onApplicationStarted("p"), clears the payload and resets started, so a later
            // resume without a new onStart sends nothing.
            if (started) {
                methodChannel?.invokeMethod("onApplicationStarted", pendingPayload)
                pendingPayload = null
                started = false
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            // Skipped during reattaching so a configuration change does not trigger a second
            // onApplicationStarted.
            if (!reattaching) started = true
        }
    }

    private val focusSecureCallback: ActivityLifecycleCallbacksAdapter =
        object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                addWindowFocusListener(activity)
            }
        }

    private val recentsScreenshotCallback: ActivityLifecycleCallbacksAdapter =
        object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activity.setRecentsScreenshotEnabled(false)
            }
        }

    // Objects whose class names are reported as screen classes
    private object FeedbackScreen

    private object ExitScreen

    private object RatingScreen

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        methodChannel = MethodChannel(binding.binaryMessenger, "com.zenrolio/native_interaction")
        // The channel name must match the one used on the Dart side; all calls on it arrive in
        // onMethodCall.
        methodChannel?.setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        currentActivity = binding.activity
        // The host activity must implement NativePluginDelegate; any other activity makes this
        // cast throw ClassCastException.
        delegate = binding.activity as NativePluginDelegate
        binding.addOnNewIntentListener(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        // Reads only the widget payload key from the launch intent; notification taps reach this
        // object through onNewIntent.
        pendingPayload = binding.activity.intent.getStringExtra("widgetPayload")

        // Applies a splash request queued by onMethodCall while no activity was attached, then
        // clears it so it runs once.
        pendingSplashVisible?.let { visible ->
            setSplashScreenVisible(visible)
            pendingSplashVisible = null
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        currentActivity = binding.activity
        delegate = binding.activity as NativePluginDelegate
        binding.addOnNewIntentListener(this)
        // Unlike a first attach, this neither reads the intent payload nor applies a queued splash
        // request.
        reattaching = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        reattaching = false
    }

    override fun onNewIntent(intent: Intent): Boolean {
        // Returning true marks the intent as consumed by this listener; any other intent returns
        // false and is left to other listeners.
        when {
            intent.getStringExtra("widgetAction") == "WIDGET_CLICK_ACTION" -> {
                Analytics.logEvent("WidgetClick") {
                    put("launchType", "single")
                }
                // Stored rather than sent, so it goes out with the next onApplicationStarted.
                pendingPayload = intent.getStringExtra("widgetPayload")
                return true
            }
            intent.getStringExtra("action") == "NOTIFICATION_CLICK_ACTION" -> {
                // A missing id falls back to -1, which is logged and stays below the discount
                // threshold.
                val id = intent.getIntExtra("notificationId", -1)
                Analytics.logEvent("Notifications") {
                    put("id", id)
                }
                // Example: id 905 logs both Notifications and DiscountsPushOpen, while id 12 logs
                // only Notifications.
                if (id >= 900) {
                    Analytics.logSimpleEvent("DiscountsPushOpen")
                }
                pendingPayload = intent.getStringExtra("payload")
                // With no start event pending, the payload goes to Dart at once and is cleared.
                // Otherwise it stays in pendingPayload and rides along with the coming
                // onApplicationStarted.
                if (!started) {
                    methodChannel?.invokeMethod("onNotificationClicked", pendingPayload)
                    pendingPayload = null
                }
                return true
            }
            else -> return false
        }
    }

    override fun onDetachedFromActivity() {
        currentActivity = null
        delegate = null
        // Removing the observer here means the next attach adds it again and gets the lifecycle
        // replay described at reattaching.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        currentActivity = null
        delegate = null
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = null
        // Clearing the handler before dropping the channel stops further Dart calls from reaching
        // this object.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each match in this first group returns, so these calls never reach the activity check;
        // they rely on appContext or global singletons instead.
        when (call.method) {
            // Not related to currentActivity
            "getAppVersion" -> return handleAppVersion(result)
            "getFirstLaunchTime" -> return handleFirstLaunchTime(result)
            "canAuthenticateWithBiometric" -> return handleCanAuthenticate(result)
            "getStartupData" -> return result.success(getStartupData())
            "setAppLocale" -> return handleSetAppLocale(call, result)
            "setTheme" -> return handleSetTheme(call, result)
        }
        // Native Interactions that REQUIRE currentActivity
        if (currentActivity == null) {
            // Logs the method name and an error for every call that needs an activity while none
            // is attached.
            PlatformServices.getInstance()
                .getUsageLogger()
                .logUserActivity(call.method)
            PlatformServices.getInstance().getUsageLogger().logError("PT-4479", IllegalArgumentException("Activity is null"))
            // Only the splash request is kept for later; every other call made while the activity
            // is missing is answered with success(null), so Dart sees null rather than an error.
            if (call.method == "setSplashScreenVisibility") {
                pendingSplashVisible = call.argument<Boolean>("visible")
            }
            return result.success(null)
        }

        // Methods below require activity

        when (call.method) {
            // Activity-specific methods (using currentActivity)
            "showFeedback" -> handleShowFeedback(call, result)
            "getGrantedPermissions" -> handleGrantedPermissions(result)
            "getVolumeLevel" -> handleVolumeLevel(result)
            "getAndroidDownloadsDirectory" -> handleDownloadsDirectory(result)
            "openExitScreen" -> handleOpenExitScreen(result)
            "showRating" -> handleShowRating(call, result)
            "showFeaturesPromotionDialog" -> handleShowFeaturesPromotion(call, result)
            "launchUrl" -> handleLaunchUrl(call, result)
            "shareText" -> handleShareText(call, result)
            "setKeepScreenOnFlags" -> handleKeepScreenOn(call, result)
            "hideKeyboard" -> handleHideKeyboard(result)
            "setWindowSecureAttribute" -> handleWindowSecureAttribute(call, result)
            "setSplashScreenVisibility" -> handleSplashScreenVisibility(call, result)
            "openSecureSettings" -> handleOpenSecureSettings(result)
            "registerUserInteraction" -> handleRegisterUserInteraction(result)
            "sendDatabase" -> handleSendDatabase(call, result)
            "showDebugMenu" -> handleShowDebugMenu(result)
            "showStartupTime" -> handleShowStartupTime(result)
            "getPlatformVersion" -> handlePlatformVersion(result)
            "getAppName" -> handleAppName(result)
            "getDeviceModel" -> handleDeviceModel(result)
            "getAnonymizedAssets" -> handleAnonymizedAssets(result)
            "getAnonymizedData" -> handleAnonymizedData(call, result)
            else -> result.notImplemented()
        }
    }

    private fun handleSetAppLocale(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // A missing locale argument makes the !! throw NullPointerException instead of returning a
        // result.
        val code = call.argument<String>("locale")!!
        setAppLocale(code)
        result.success(null)
    }

    private fun handleSetTheme(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val name = MethodCallUtils.requireArgument<String>(call, "name")
        val isDarkMode = MethodCallUtils.requireArgument<Boolean>(call, "isDarkMode")
        setTheme(name, isDarkMode)
        // Runs after ThemeManager.applyTheme so the delegate refreshes with the new theme; it is
        // skipped when no activity is attached.
        delegate?.refreshTheme()
        result.success(null)
    }

    private fun setTheme(
        name: String,
        isDarkMode: Boolean
    ) {
        ThemeManager.applyTheme(name, isDarkMode)
    }

    private fun handleShowFeedback(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val notificationAllowed = MethodCallUtils.requireArgument<String>(call, "notificationEnabled")
        val vibrationOn = MethodCallUtils.requireArgument<String>(call, "volumeLevel")
        val emailHash = MethodCallUtils.requireArgument<String>(call, "emailHash")
        val shareFeedback = MethodCallUtils.requireArgument<Boolean>(call, "startWithShareIdea")
        // Order: notification flag, volume level, email hash only when it is not blank, default
        // locale. Example: ("true", "0.5", "", en_US) gives ["true", "0.5", "en_US"].
        val contextData = listOfNotNull(
            notificationAllowed,
            vibrationOn,
            if (emailHash.isNullOrBlank()) null else emailHash,
            Locale.getDefault().toString()
        )
        val issuesCode = resolveIssueCode(call.argument<String>("issuesCode"))
        // Only an explicit false skips the dialog; a missing showDialog argument yields null and
        // falls through to the feedback or FAQ screens.
        if (call.argument<Boolean>("showDialog") == false) {
            // Rating -1 is passed to FeedbackEmail for this direct email path; the email opens
            // without any in-app screen.
            val emailData = FeedbackEmail(currentActivity!!, issuesCode, emailParams = contextData, rating = -1)
            EmailIntents.startIntentSafely(
                currentActivity!!,
                EmailIntents.create(currentActivity!!.getString(R.string.feedback_app_email), emailData.subject, emailData.body)
            )
            result.success(null)
            return
        }
        if (shareFeedback) {
            PlatformServices.getInstance().getUsageLogger()
                .logScreenView("feedback", FeedbackScreen.javaClass.simpleName)
            FeedbackActivity.start(currentActivity!!, FeedbackConfigProvider.create(currentActivity!!))
        } else {
            PlatformServices.getInstance().getUsageLogger()
                .logScreenView("faq", FaqActivity::class.java.simpleName)
            // The FAQ screen receives the context list through a lambda, while FeedbackActivity
            // gets its setup from FeedbackConfigProvider instead.
            FaqActivity.start(currentActivity!!) { contextData }
        }
        result.success(null)
    }

    private fun handleGrantedPermissions(result: MethodChannel.Result) {
        result.success(PermissionsHelper.getGrantedPermissions(currentActivity!!))
    }

    private fun handleVolumeLevel(result: MethodChannel.Result) {
        result.success(VolumeHelper.getVolumeLevel(currentActivity!!))
    }

    private fun handleDownloadsDirectory(result: MethodChannel.Result) {
        result.success(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString()
        )
    }

    private fun handleOpenExitScreen(result: MethodChannel.Result) {
        PlatformServices.getInstance().getUsageLogger().logScreenView(
            "app_exit",
            ExitScreen.javaClass.simpleName
        )
        ExitActivity.start(currentActivity!!)
        result.success(null)
    }

    /**
     * Maps an issue key to a string resource id. Example: "RBSE" gives
     * R.string.feedback_issue_rbse, while "NULL", null or any other key gives -1.
     */
    private fun resolveIssueCode(issuesCode: String?): Int {
        return when (issuesCode) {
            "RBSE" -> R.string.feedback_issue_rbse
            "NULL", null -> -1
            else -> -1
        }
    }

    private fun handleShowRating(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        PlatformServices.getInstance().getUsageLogger().logScreenView(
            "rate_app",
            RatingScreen.javaClass.simpleName
        )
        val forceShow = MethodCallUtils.requireArgument<Boolean>(call, "forceShow")
        val notificationAllowed = MethodCallUtils.requireArgument<String>(call, "notificationEnabled")
        val vibrationOn = MethodCallUtils.requireArgument<String>(call, "volumeLevel")
        val emailHash = MethodCallUtils.requireArgument<String>(call, "emailHash")
        // Unlike handleShowFeedback, the email hash is kept even when blank and no locale is
        // added.
        val contextData = listOf(
            notificationAllowed,
            vibrationOn,
            emailHash
        )
        val ratingConfig =
            RatingConfigProvider.create(currentActivity!!, forceShow, contextData, delegate!!.isRatingAllowed())
        // Dart receives whatever EmpowerRatingScreen.show returns.
        result.success(EmpowerRatingScreen.show(currentActivity!!, ratingConfig))
    }

    /**
     * Served from the group that needs no activity; isDarkMode falls back to false when appContext
     * is null.
     */
    private fun getStartupData(): HashMap<String, Any?> {
        val isNightMode = "isNightMode" to isDarkMode()
        val hasNotificationPermission =
            "hasNotificationsPermissionGranted" to NotificationsManager.hasPermissionGranted()
        val notificationLaunchData =
            "notificationAppLaunchDetails" to NotificationsManager.getLaunchDetails()
        val widgetLaunchDate =
            "widgetAppLaunchDetails" to WidgetLaunchTracker.getLaunchDetails()
        val showFeaturePromo =
            "shouldShowFeaturesPromotionDialog" to shouldShowFeaturesPromotion()
        return hashMapOf(
            isNightMode,
            hasNotificationPermission,
            notificationLaunchData,
            widgetLaunchDate,
            showFeaturePromo
        )
    }

    private fun handleRegisterUserInteraction(result: MethodChannel.Result) {
        // Tells UnwantedStartActivityDetector that a user interaction just happened and opens its
        // short interaction window.
        UnwantedStartActivityDetector.getInstance().setShortInteractionWindow()
        result.success(null)
    }

    private fun handleShowFeaturesPromotion(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // With forceShow the dialog is always shown and true is returned. Otherwise the result of
        // tryLaunch is returned.
        val showFeaturePromo = if (MethodCallUtils.requireArgument<Boolean>(call, "forceShow")) {
            FeaturesPromotionActivity.launch(currentActivity!!, PromotionConfigProvider.create())
            true
        } else {
            FeaturesPromotionActivity.tryLaunch(currentActivity!!, PromotionConfigProvider.create())
        }
        // Logged whether or not tryLaunch actually showed the dialog.
        PlatformServices.getInstance().getUsageLogger().logScreenView(
            "promotion_new_features",
            FeaturesPromotionActivity::class.java.simpleName
        )
        result.success(showFeaturePromo)
    }

    private fun handleLaunchUrl(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val link = call.argument<String>("url")!!
        val isGoogleDocReader = call.argument<Boolean>("isPdf")!!
        // For PDFs the link is URL-encoded (form encoding, so "a b.pdf" becomes "a+b.pdf") and
        // embedded as the url parameter of the Google Docs viewer address.
        val url = if (isGoogleDocReader) {
            "http://docs.google.com/gview?embedded=true&url=${
                URLEncoder.encode(
                    link,
                    "utf-8"
                )
            }"
        } else {
            link
        }
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        // Each activity start here is first announced to UnwantedStartActivityDetector.
        UnwantedStartActivityDetector.getInstance().allowStart(intent)
        currentActivity?.let { activity ->
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }

        result.success(null)
    }

    private fun handleAppVersion(result: MethodChannel.Result) {
        // appContext is passed as is, so this may run with null if the engine has been detached.
        result.success(ApplicationInfoHelper.getAppVersion(appContext))
    }

    private fun handlePlatformVersion(result: MethodChannel.Result) {
        // The result is the literal prefix "Android " followed by Build.VERSION.RELEASE.
        result.success("Android ${Build.VERSION.RELEASE}")
    }

    private fun handleAppName(result: MethodChannel.Result) {
        result.success(ApplicationInfoHelper.getAppName(currentActivity))
    }

    private fun handleDeviceModel(result: MethodChannel.Result) {
        result.success(Build.MODEL)
    }

    private fun handleShowStartupTime(result: MethodChannel.Result) {
        showStartupTimeToast()
        result.success(null)
    }

    private fun handleFirstLaunchTime(result: MethodChannel.Result) {
        result.success(BaseApplication.getInstance().getLaunchInfo().getFirstLaunchTime())
    }

    private fun handleShareText(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val text = call.argument<String>("text")!!
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        // The chooser is built with no title; the detector is told about the chooser intent, which
        // is the one actually started.
        val shareIntent = Intent.createChooser(sendIntent, null)
        UnwantedStartActivityDetector.getInstance().allowStart(shareIntent)
        currentActivity?.startActivity(shareIntent)

        result.success(null)
    }

    private fun handleKeepScreenOn(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val status = call.argument<Boolean>("screenOn")!!
        // Adds or clears FLAG_KEEP_SCREEN_ON on the current activity's window only; other
        // activities are not affected.
        if (status) {
            currentActivity!!.window
                .addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
        } else {
            currentActivity!!.window
                .clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
        }
        result.success(null)
    }

    private fun isDarkMode(): Boolean {
        appContext?.let {
            val config = it.resources.configuration
            // Masks uiMode down to the night bits; only UI_MODE_NIGHT_YES counts, so NIGHT_NO and
            // NIGHT_UNDEFINED both return false.
            val currentNightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                return true
            }
        }
        return false
    }

    private fun handleHideKeyboard(result: MethodChannel.Result) {
        val imm = ContextCompat.getSystemService(currentActivity!!, InputMethodManager::class.java)
        val view = currentActivity!!.currentFocus
        // When no view has focus there is no window token to hide the keyboard from, so the call
        // just succeeds.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        result.success(null)
    }

    private fun handleOpenSecureSettings(result: MethodChannel.Result) {
        // The settings screen is launched with no resolveActivity check, unlike handleLaunchUrl.
        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        UnwantedStartActivityDetector.getInstance().allowStart(intent)
        currentActivity?.startActivity(intent)
        result.success(null)
    }

    private fun handleCanAuthenticate(result: MethodChannel.Result) {
        // Accepts either strong or weak biometrics; any status other than BIOMETRIC_SUCCESS, such
        // as no hardware or nothing enrolled, is reported as false.
        val canAuthenticate = BiometricManager.from(appContext!!)
            .canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.BIOMETRIC_WEAK
            )
        result.success(canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS)
    }

    private fun handleSplashScreenVisibility(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val visible = call.argument<Boolean>("visible")!!
        setSplashScreenVisible(visible)
        result.success(null)
    }

    private fun handleWindowSecureAttribute(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val isEnabled = call.argument<Boolean>("windowSecure")!!
        setWindowSecure(isEnabled)
        result.success(null)
    }

    private fun handleSendDatabase(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val emailTo = call.argument<String>("email")!!
        val emailSubject = call.argument<String>("subject")!!
        val emailBody = call.argument<String>("body")!!
        sendDatabaseEmail(emailTo, emailSubject, emailBody)
        result.success(null)
    }

    private fun handleShowDebugMenu(result: MethodChannel.Result) {
        DebugMenu.show(currentActivity!!)
        result.success(null)
    }

    private fun handleAnonymizedData(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val assetName = call.argument<Any>("asset") as? String
        // The asset name is used as a bare prefix with no separator. Example: "demo_" reads
        // anonymized/demo_entry.json, demo_cycle.json and demo_settings.json.
        val entries = readAsset("anonymized/${assetName}entry.json")
        val cycles = readAsset("anonymized/${assetName}cycle.json")
        val settings = readAsset("anonymized/${assetName}settings.json")

        // The three files go back to Dart as raw JSON strings; parsing is left to the caller.
        result.success(
            hashMapOf(
                "entries" to entries,
                "cycles" to cycles,
                "settings" to settings
            )
        )
    }

    private fun handleAnonymizedAssets(result: MethodChannel.Result) {
        result.success(AnonymizedAssets.getAssetNames())
    }

    private fun shouldShowFeaturesPromotion(): Boolean {
        return FeaturesPromotionActivity.shouldShow(PromotionConfigProvider.create())
    }

    private fun readAsset(inFile: String): String {
        val inputStream = currentActivity!!.assets.open(inFile)
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8.
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        return String(buffer, Charsets.UTF_8)
    }

    private fun sendDatabaseEmail(
        to: String,
        subject: String,
        body: String
    ) {
        val context = currentActivity!!
        // Attachments keep a fixed order: database2.db first, then database.db.
        val attachments = arrayListOf<Uri>()

        // copy database2.db to the cache directory
        val edb = File(context.getDatabasePath("database2.db").canonicalPath)
        val edbCopy = File(context.cacheDir, "db2")
        if (edb.exists()) {
            // Overwrites any earlier copy. Only the cache copies are shared, each exposed as a
            // content URI through the FileProvider authority.
            edb.copyTo(edbCopy, true)
            attachments.add(
                FileProvider.getUriForFile(
                    context,
                    "com.lbrc.PeriodCalendar.files",
                    edbCopy
                )
            )
        }
        // copy database.db to the cache directory
        val db = File(
            context.getDatabasePath("database.db")
                .canonicalPath
        )
        val dbCopy = File(context.cacheDir, "db1")
        if (db.exists()) {
            db.copyTo(dbCopy, true)
            attachments.add(
                FileProvider.getUriForFile(
                    context,
                    "com.lbrc.PeriodCalendar.files",
                    dbCopy
                )
            )
        }
        // When neither database file exists, no email is started, yet handleSendDatabase still
        // reports success.
        if (attachments.isEmpty()) return
        // Example: one file found gives ACTION_SEND with a single EXTRA_STREAM; both found gives
        // ACTION_SEND_MULTIPLE with the list.
        val action =
            if (attachments.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE
        val intent = Intent(action).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            if (attachments.size == 1) {
                putExtra(Intent.EXTRA_STREAM, attachments[0])
            } else {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
            }
            // Lets the app that receives the chooser result read the content URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        UnwantedStartActivityDetector.getInstance().allowStart(intent)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_database_title)))
        Analytics.logEvent("SendDatabase") {
            // Count is 1 or 2, since zero attachments returned earlier.
            put("count", attachments.size)
        }
    }

    private fun setAppLocale(code: String) {
        // Converts an underscore code into a BCP 47 tag. Example: "pt_BR" becomes "pt-BR".
        LocaleContexts.appLocale = Locale.forLanguageTag(code.replace('_', '-'))
    }

    private fun setWindowSecure(isEnabled: Boolean) {
        windowSecure = isEnabled
        val app = currentActivity!!.application
        // On Android 13 and later, recents screenshots are switched off for the current activity,
        // and the lifecycle callback covers activities created later. Older versions fall back to
        // toggling FLAG_SECURE on focus changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentActivity!!.setRecentsScreenshotEnabled(!isEnabled)
            if (isEnabled) {
                // Unregistering first keeps the callback from being registered twice when secure
                // mode is enabled repeatedly.
                app.unregisterActivityLifecycleCallbacks(recentsScreenshotCallback)
                app.registerActivityLifecycleCallbacks(recentsScreenshotCallback)
            } else {
                app.unregisterActivityLifecycleCallbacks(recentsScreenshotCallback)
            }
        } else {
            if (isEnabled) {
                // The current activity already exists, so it gets its listener directly; the
                // callback only covers activities created from now on.
                this.addWindowFocusListener(currentActivity!!)
                app.unregisterActivityLifecycleCallbacks(focusSecureCallback)
                app.registerActivityLifecycleCallbacks(focusSecureCallback)
            } else {
                // Listeners already attached stay in place but do nothing once windowSecure is
                // false.
                app.unregisterActivityLifecycleCallbacks(focusSecureCallback)
            }
        }
    }

    private fun addWindowFocusListener(activity: Activity) {
        if (!focusListenerActivities.add(activity)) return
        // The listener sits on the content view's ViewTreeObserver, so it fires for this
        // activity's window focus changes.
        ActivityCompat.requireViewById<View>(activity, android.R.id.content).viewTreeObserver
            .addOnWindowFocusChangeListener { hasFocus ->
                onWindowFocusChanged(activity, hasFocus)
            }
    }

    // While secure mode is on, the window is marked secure whenever it loses focus
    private fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (windowSecure) {
            if (hasFocus) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                // Passing FLAG_SECURE as both value and mask sets only that bit and leaves the
                // other window flags untouched.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
    }

    private fun setSplashScreenVisible(visible: Boolean) {
        // Does nothing when no activity is attached; onMethodCall queues such requests in
        // pendingSplashVisible instead.
        delegate?.setSplashVisible(visible)
    }

    private fun showStartupTimeToast() {
        val startupTime = StartupPerformance.getStartupDuration()
        // The duration comes from StartupPerformance in milliseconds and is shown as a short toast
        // on the current activity.
        Toast.makeText(currentActivity, "Startup took ${startupTime}ms", Toast.LENGTH_SHORT).show()
    }

    /**
     * Implemented by the activity the plugin attaches to; the cast in the attach methods relies on
     * it, and isRatingAllowed feeds RatingConfigProvider.
     */
    interface NativePluginDelegate {
        fun setSplashVisible(visible: Boolean)

        fun refreshTheme()

        fun isRatingAllowed(): Boolean
    }
}
