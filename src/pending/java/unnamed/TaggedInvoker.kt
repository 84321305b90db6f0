/*
 * Runs one of many small deferred actions, picked by a byte tag, so that one function-object class
 * can stand in for many different lambdas. Each branch casts the stored payload to the type that
 * branch expects. It then either returns a computed value or performs a side effect and returns
 * Unit. A payload of the wrong type for its tag fails with ClassCastException. Any tag not listed,
 * negative ones included, falls to the final branch, which builds a polymorphic serializer.
 */
package unnamed

import android.util.Log
import android.view.View
import com.zenrolio.foundation.android.userinteraction.congratulations.CongratulationsActivity
import com.zenrolio.foundation.android.userinteraction.congratulations.CongratulationsConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.feature.FeatureScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.howto.HowToScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.issues.IssuesScreenConfig
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.subscription.view.ContentScrollView
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import dev.fluttercommunity.workmanager.BackgroundWorker
import io.flutter.plugins.sharedpreferences.LegacySharedPreferencesPlugin
import java.io.File
import java.util.Date
import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.KTypeParameterBase
import kotlin.text.StringsKt
import kotlin.time.AbstractLongTimeSource
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONException
import org.json.JSONObject

/**
 * Payload and tag are fixed for the object's lifetime, and invoke may be called more than once;
 * each call recomputes its branch rather than caching a result.
 */
class TaggedInvoker(val payload: Any, val tag: Byte) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag.toInt()) {
            0 -> (payload as AbstractLongTimeSource).a()
            // Looks up the static bind(View) method by reflection and returns the Method object
            // itself, not a binding; a class without that method throws NoSuchMethodException.
            1 -> (payload as ViewBinderHolder).viewBindingClass.getMethod("bind", View::class.java)
            // Derives the name by appending a fixed suffix to the settings' base name, so two
            // settings with the same base name share one name.
            2 -> (payload as TokenStoreHolder).settings.baseName() + ".amazon.tokens"
            3 -> {
                val request = payload as ConnectionRequest
                // Builds the connection from the request's own factory and key; the cast fails if
                // the factory returns something other than a ConnectionHandle.
                ConnectionWrapper(request.factory.create(request.key) as ConnectionHandle)
            }
            4 -> {
                val backgroundWorker = payload as BackgroundWorker
                // A worker that is already stopped is left alone, so the timeout only reports
                // failure for a worker still running.
                if (!backgroundWorker.isStopped) {
                    BackgroundWorker.a(backgroundWorker, FailureResult(), "Dart engine did not initialize the background channel within 30000 ms", 0, 4)
                }
                Unit
            }
            5 -> ArrayCopyHelper.createCopy(payload as ArrayCopyHelper)
            6 -> {
                val congratulationsActivity = payload as CongratulationsActivity
                // The screen cannot run without its configuration, so a missing extra is raised as
                // an illegal state instead of returning null.
                val extras = congratulationsActivity.intent.getParcelableExtraCompat("KEY_CONFIG", CongratulationsConfig::class.java)
                extras ?: ErrorReporter.throwIllegalState("Intent does not contain a parcelable value with the key: KEY_CONFIG.")
            }
            7 -> {
                val contentScrollView = payload as ContentScrollView
                // A null result from getDrawable becomes an exception, so callers always receive a
                // drawable.
                contentScrollView.context.getDrawable(contentScrollView.drawableResId) ?: ErrorReporter.throwIllegalState("Required value was null.")
            }
            8 -> {
                val consumer = payload as CustomerInfoConsumer
                val date = Date()
                // Builds an empty customer record: no entitlements, empty maps, both dates set to
                // the same current time, and a preview-mode user id.
                val entitlementInfos = EntitlementInfos(emptyMap<String, EntitlementInfo>(), VerificationStatus.NOT_REQUESTED)
                val rawData = JSONObject()
                val subscriber = JSONObject()
                // The raw JSON mirrors the empty maps, so readers of the subscriber object find
                // both keys present but empty.
                subscriber.put("subscriptions", JSONObject())
                subscriber.put("non_subscriptions", JSONObject())
                rawData.put("subscriber", subscriber)
                consumer.setCustomerInfo(
                    CustomerInfo(entitlementInfos, emptyMap(), emptyMap(), date, 3, date, "\$RC_PREVIEW_MODE_USER", null, null, rawData)
                )
                Unit
            }
            9 -> {
                val cacheDirProvider = payload as AppCacheDirProvider
                val file = java.io.File(cacheDirProvider.context.getCacheDir(), cacheDirProvider.dirName)
                // Creates the directory only when it is absent and returns the File in both cases.
                if (!file.exists()) {
                    file.mkdirs()
                }
                file
            }
            10 -> {
                val diagnosticsManager = payload as DiagnosticsFileManager
                val logLevel2 = LogLevel2.VERBOSE
                // Logs only when the configured level is VERBOSE or lower; the file is deleted
                // whether or not anything was logged.
                if (LogConfig.logLevel <= logLevel2) {
                    Log.v("[Purchases] - " + logLevel2.name, "Diagnostics collection disabled. Deleting the diagnostics file.")
                }
                diagnosticsManager.fileHelper.deleteFile()
                Unit
            }
            // Collects the current item of every source, in source order, and passes that list to
            // CollectionsKt.G.
            11 -> CollectionsKt.G((payload as ItemSourceHolder).sources.map { it.item() })
            12 -> (payload as BackHandler).state
            13 -> {
                // If no feature config is present, the cast of null throws, so the FAQ config must
                // contain one before this tag runs.
                val featureScreenConfig = (payload as FaqConfigHolder).faqConfig.screenConfigs.firstOrNull { it is FeatureScreenConfig }
                featureScreenConfig as FeatureScreenConfig
            }
            14 -> {
                val feedbackActivity = payload as FeedbackActivity
                val extras2 = feedbackActivity.intent.getParcelableExtraCompat("KEY_CONFIG", FeedbackConfig::class.java)
                // The same lookup as tag 6, but for the feedback screen's configuration.
                extras2 ?: ErrorReporter.throwIllegalState("Intent does not contain a parcelable value with the key: KEY_CONFIG.")
            }
            15 -> {
                val file = payload as File
                // Removal happens under the registry lock so that concurrent users see a
                // consistent set; the key is the absolute path, so relative and absolute forms of
                // one file match.
                synchronized(OpenFileRegistry.lock) {
                    OpenFileRegistry.openPaths.remove(file.absolutePath)
                    Unit
                }
            }
            // Blocks the calling thread until the latch reaches zero, so it must not run on a
            // thread that the countdown itself depends on.
            16 -> {
                (payload as LatchHolder).latch.await()
                Unit
            }
            17 -> {
                val fontCacheParams = payload as FontCacheParams
                // An explicit override wins; otherwise a subfolder of the cache dir is used; the
                // result is null only with no override and no cache dir; nothing here creates the
                // folder.
                val fontsDir = fontCacheParams.cacheDirOverride ?: fontCacheParams.context.getCacheDir()?.let { java.io.File(it, "rc_paywall_fonts") }
                fontsDir
            }
            18 -> (payload as ViewBinderSource).viewBindingClass.getMethod("bind", View::class.java)
            19 -> {
                val dbParams = payload as DatabaseOpenParams
                // Only a named database can go in the no-backup directory, as an absolute path; a
                // null name always takes the plain path below, which keeps the null.
                dbParams.name?.let { name ->
                    if (dbParams.useNoBackupDirectory) {
                        return DatabaseOpenParams.DatabaseHelper(
                            dbParams.context,
                            java.io.File(dbParams.context.getNoBackupFilesDir()!!, name).absolutePath,
                            DatabaseOpenParams.DatabaseHolder(null),
                            dbParams.callback,
                            dbParams.allowDataLossOnRecovery
                        ).also { it.setWriteAheadLoggingEnabled(dbParams.writeAheadLoggingEnabled) }
                    }
                }
                // Both paths set write-ahead logging from the same flag, so the choice of
                // directory never changes the journal mode.
                DatabaseOpenParams.DatabaseHelper(
                    dbParams.context,
                    dbParams.name,
                    DatabaseOpenParams.DatabaseHolder(null),
                    dbParams.callback,
                    dbParams.allowDataLossOnRecovery
                ).also { it.setWriteAheadLoggingEnabled(dbParams.writeAheadLoggingEnabled) }
            }
            20 -> {
                val payloadParser = payload as PayloadParser
                // When the check on the raw payload is true, no parsing happens; invalid JSON is
                // logged and also yields an empty JSONObject, so this branch never returns null.
                StringsKt.H(payloadParser.rawPayload).let { if (it) null else payloadParser.rawPayload }?.let { payloadString ->
                    try {
                        JSONObject(payloadString)
                    } catch (e: JSONException) {
                        Log.e("[Purchases] - ERROR", "Failed to parse payload as JSON: $payloadString", e)
                        null
                    }
                } ?: JSONObject()
            }
            21 -> {
                val howToScreenConfig = (payload as FaqConfigProvider).faqConfig.screenConfigs.firstOrNull { it is HowToScreenConfig }
                howToScreenConfig as HowToScreenConfig
            }
            22 -> {
                val appModeHolder = payload as AppModeHolder
                // Sends the app mode as an attribute map keyed "app_mode", then passes a callback
                // tagged 22 to g on a fresh lookup of the same instance.
                val purchases = com.revenuecat.purchases.d.c.a()
                purchases.e(mapOf(Pair("app_mode", appModeHolder.appMode)))
                com.revenuecat.purchases.d.c.a().g(PurchaseCallback(22.toByte()))
                Unit
            }
            // Returns the payload itself; the cast is the only check.
            23 -> payload as CastHelper
            24 -> {
                val issuesScreenConfig = (payload as FaqConfigSource).faqConfig.screenConfigs.firstOrNull { it is IssuesScreenConfig }
                issuesScreenConfig as IssuesScreenConfig
            }
            25 -> KTypeParameterBase.a(payload as KTypeParameterBase)
            26 -> LegacySharedPreferencesPlugin.a(payload as LegacySharedPreferencesPlugin)
            27 -> {
                (payload as Disposable).dispose()
                Unit
            }
            // Reads the holder's value when invoked, not when the invoker was created.
            28 -> (payload as StateContainer.StateHolder).value
            else -> {
                // Builds a polymorphic serializer for the payload's base class, passing a
                // DescriptorInitializer tagged 7 to fill in the descriptor.
                val interfaceSerializer = payload as InterfaceSerializer
                PolymorphicSerializer(
                    DescriptorFactory.buildDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        PolymorphicTag.INSTANCE,
                        emptyArray<SerialDescriptor>(),
                        DescriptorInitializer(interfaceSerializer, 7.toByte())
                    ),
                    interfaceSerializer.baseClass
                )
            }
        }
    }
}
