/*
 * Each taskType byte picks one branch, and that branch casts payload, context and extra to its own
 * types, so a caller must pair the byte with matching values or get ClassCastException. Branches 0
 * to 10 return Unit, branch 11 returns null, and any other byte runs the periodic-work update and
 * returns its outcome. Some branches hand work on as PendingTask or DaoTask kinds, and branch 7
 * creates a new DispatchTask of kind 8, so the byte codes are shared across these classes.
 */
package unnamed

import android.net.ConnectivityManager
import android.util.Log
import androidx.work.Data
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import io.flutter.plugin.common.MethodChannel
import java.util.Date
import java.util.UUID
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Runs one of several small tasks, chosen by taskType, on the captured values.
class DispatchTask(
    val payload: Any?,
    val context: Any?,
    val extra: Any?,
    val taskType: Byte,
) : () -> Any? {
    /**
     * Only the byte is switched on; values 12 and up, and negative ones, all reach the else
     * branch.
     */
    override fun invoke(): Any? {
        return when (taskType) {
            0.toByte() -> {
                val dispatcher = payload as EventFlushManager
                val localBackend = context as LegacyEventStore
                val events = extra as List<*>
                val level = LogSeverity.VERBOSE
                // Logs only when the minimum level is VERBOSE or lower; the tag becomes
                // "[Purchases] - VERBOSE".
                if (LogSettings.minLevel <= level) {
                    val tag = "[Purchases] - " + level.name
                    Log.v(tag, "Legacy event flush: success.")
                }
                EventFlushManager.enqueue(dispatcher, PendingTask(localBackend, events, 8.toByte()))
                Unit
            }

            1.toByte() -> {
                val ruleId = payload as OfferRule
                val identifier = context as String
                val result = extra as MethodChannel.Result
                // Only the two LOYAL_MILESTONE rules use LoyaltyOfferCallback and every other rule
                // uses StandardOfferCallback; both are passed to the same call with false.
                if (ruleId != OfferRule.LOYAL_MILESTONE_DISCOUNT30 && ruleId != OfferRule.LOYAL_MILESTONE_DISCOUNT50) {
                    val callback = StandardOfferCallback(result, identifier)
                    com.revenuecat.purchases.d.a.a().a.h(callback, false)
                } else {
                    val callback = LoyaltyOfferCallback(result, identifier)
                    com.revenuecat.purchases.d.a.a().a.h(callback, false)
                }
                Unit
            }

            2.toByte() -> {
                val productId = payload as String
                val offeringIdentifier = context as String
                val result = extra as MethodChannel.Result
                // A one-entry map from the product to its offering; result.success(null) runs as
                // soon as e() returns, so the channel caller always receives null.
                val productOfferingMap = mapOf(productId to offeringIdentifier)
                com.revenuecat.purchases.d.a.a().e(productOfferingMap)
                result.success(null)
                Unit
            }

            3.toByte() -> {
                val callbackInvoked = payload as Ref.BooleanRef
                val connectivityManager = context as ConnectivityManager
                val networkCallback = extra as ConstraintNetworkCallback
                // With the flag false nothing is unregistered; unregisterNetworkCallback throws
                // IllegalArgumentException for a callback that is not registered.
                if (callbackInvoked.element) {
                    WorkLogger.get().debug(
                        NetworkConstraintLogging.TAG,
                        "NetworkRequestConstraintController unregister callback",
                    )
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
                Unit
            }

            4.toByte() -> {
                val remoteBackend = payload as TaskRunner
                val localBackend = context as SyncSource
                val events = extra as SyncRequest
                // Same hand-off as branch 5 but with PendingTask kind 18 and a SyncRequest.
                remoteBackend.submit(PendingTask(localBackend, events, 18.toByte()))
                Unit
            }

            5.toByte() -> {
                val remoteBackend = payload as TaskRunner
                val localBackend = context as CacheSource
                val events = extra as CachedPayload
                // Hands the cached payload to a PendingTask of kind 17 on the runner.
                remoteBackend.submit(PendingTask(localBackend, events, 17.toByte()))
                Unit
            }

            6.toByte() -> {
                // The cast is unchecked because of erasure, and a null callback makes this branch
                // do nothing.
                val callback = payload as ((StoreTransaction, PurchasesError) -> Unit)?
                val storeTransaction = context as StoreTransaction
                val purchasesError = extra as PurchasesError
                callback?.invoke(storeTransaction, purchasesError)
                Unit
            }

            7.toByte() -> {
                val purchases = payload as com.revenuecat.purchases.i
                val productOptions = context as CustomerInfo
                val savedInfo = extra as StoreTransaction
                purchases.A.updateCustomerInfo(productOptions)
                // An empty savedInfo.b throws IndexOutOfBoundsException here; a null result skips
                // notification, and a non-null one is wrapped in kind 8, whose casts match the
                // order of dispatcher, transaction and customer info.
                val dispatcher = purchases.i(savedInfo.b[0])
                if (dispatcher != null) {
                    purchases.c(
                        DispatchTask(
                            dispatcher,
                            savedInfo,
                            productOptions,
                            8.toByte(),
                        ),
                    )
                }
                Unit
            }

            8.toByte() -> {
                val purchasesListener = payload as PurchaseCompletedListener
                val storeTransaction = context as StoreTransaction
                val customerInfo = extra as CustomerInfo
                // Reached from branch 7 with the transaction and the customer info that was just
                // applied.
                purchasesListener.onCompleted(storeTransaction, customerInfo)
                Unit
            }

            9.toByte() -> {
                val store = payload as TestStoreBilling
                val productDetails = context as StoreProductInfo
                val presentedOfferingContext =
                    extra as PresentedOfferingContext
                val level = LogSeverity.DEBUG
                val handler = LogHandlers.current
                if (LogSettings.minLevel <= level) {
                    LogWriter.write(
                        level,
                        StringBuilder("[Purchases] - "),
                        handler,
                        "[Test store] Performing test purchase. This purchase won't appear in production.",
                    )
                }
                val timestamp = Date().time
                // Builds ids such as "test_123_<uuid>"; the same string is used as transaction id,
                // orderId and purchaseToken.
                val transactionId = "test_${timestamp}_${UUID.randomUUID()}"
                val productIds = listOf(productDetails.id)
                val productType = productDetails.type
                val purchaseState = PurchaseStatus.PURCHASED
                // Only SUBS products are marked auto-renewing.
                val isAutoRenewing = productDetails.type == ProductKind.SUBS
                val originalJson = JSONObject()
                originalJson.put("orderId", transactionId)
                originalJson.put("productId", productDetails.id)
                originalJson.put("purchaseTime", timestamp)
                originalJson.put("purchaseToken", transactionId)
                // The JSON stores the ordinal of PURCHASED, not its name.
                originalJson.put("purchaseState", purchaseState.ordinal)
                val origin = PurchaseOrigin.GOOGLE_PURCHASE
                val optionId = productDetails.selectedOption()?.id
                // With no selected option, optionId is null and the map is empty.
                val optionIds = productDetails.selectedOption()?.id?.let { id ->
                    mapOf(productDetails.id to id)
                } ?: emptyMap()
                val storeTransaction = StoreTransaction(
                    transactionId,
                    productIds,
                    productType,
                    timestamp,
                    transactionId,
                    purchaseState,
                    isAutoRenewing,
                    null,
                    originalJson,
                    presentedOfferingContext,
                    null,
                    origin,
                    null,
                    optionId,
                    optionIds,
                    null,
                )
                val dispatcher = store.updateListener()
                // Without an update listener the fake transaction is built and then dropped.
                if (dispatcher != null) {
                    dispatcher.onTransactionsUpdated(listOf(storeTransaction))
                }
                Unit
            }

            10.toByte() -> {
                val dispatcher = payload as StatsCallback
                val instance = context as StatsHolder
                val uuid = extra as String
                val dbObject = instance.store
                // Entries are read and turned into stats under the store's monitor, and the
                // callback runs after the lock is released.
                val dbStats = synchronized(dbObject) {
                    StatsStore.buildStats(uuid, dbObject.readEntries(uuid))
                }
                dispatcher.invoke(dbStats)
                Unit
            }

            11.toByte() -> {
                val dispatcher = payload as WorkProgressUpdater
                val identifier = context as UUID
                val data = extra as Data
                val workSpecId = identifier.toString()
                val tag = WorkProgressUpdater.TAG
                WorkLogger.get().debug(tag, "Updating progress for $identifier ($data)")
                val database = dispatcher.workDatabase
                // b() runs before the try, r() only when no exception occurs, and f() always runs
                // in finally.
                database.b()
                try {
                    // A missing work spec raises IllegalStateException, which the catch logs and
                    // rethrows.
                    val workSpec = (database.y() as WorkSpecStore).getWorkSpec(workSpecId)
                        ?: throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.",
                        )
                    // Progress is stored only for RUNNING specs; any other state logs a warning
                    // and still reaches r().
                    if (workSpec.state == WorkState.RUNNING) {
                        val progress = WorkProgressEntry(workSpecId, data)
                        val progressDao = database.x() as WorkProgressStore
                        // The progress entry is written through a DaoTask of kind 3.
                        DatabaseRunner.perform(progressDao.database, false, true, DaoTask(progressDao, progress, 3.toByte()))
                    } else {
                        WorkLogger.get().warning(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.",
                        )
                    }
                    database.r()
                } catch (e: Throwable) {
                    WorkLogger.get().error(tag, "Error updating Worker progress", e)
                    throw e
                } finally {
                    database.f()
                }
                // Always null on success; failures leave by the rethrow.
                null
            }

            else -> {
                val contentResolver = payload as WorkManagerCore
                val identifier = context as String
                val workRequest = extra as PeriodicRequest
                var outcome: Any? = null
                val workSpecDaoCursor = contentResolver.database.y() as WorkSpecStore
                // One name may map to zero, one or several specs, and each count takes a different
                // path below.
                val inputData = workSpecDaoCursor.findIdsAndStatesByName(identifier)
                if (inputData.size <= 1) {
                    val existingWorkSpec = inputData.firstOrNull()
                    // No existing work: enqueue a new chain under the name with KEEP.
                    if (existingWorkSpec == null) {
                        ContinuationEnqueuer.enqueue(
                            WorkChain(contentResolver, identifier, ExistingPolicy.KEEP, listOf(workRequest)),
                        )
                        outcome = Unit
                    } else {
                        val existingId = existingWorkSpec.id
                        val specId = workSpecDaoCursor.getWorkSpec(existingId)
                        if (specId != null) {
                            if (specId.isPeriodic()) {
                                // A cancelled periodic spec is deleted first, so the new request
                                // is enqueued fresh under the same name.
                                if (existingWorkSpec.state == WorkState.CANCELLED) {
                                    workSpecDaoCursor.delete(existingId)
                                    ContinuationEnqueuer.enqueue(
                                        WorkChain(contentResolver, identifier, ExistingPolicy.KEEP, listOf(workRequest)),
                                    )
                                    outcome = Unit
                                } else {
                                    // Reusing the existing id makes the update replace that spec
                                    // instead of adding a second one.
                                    val newWorkSpecSorted = workRequest.workSpec.copy(id = existingWorkSpec.id)
                                    val processor = contentResolver.processor
                                    val database = contentResolver.database
                                    val configuration = contentResolver.configuration
                                    val schedulers = contentResolver.schedulers
                                    val tags = workRequest.tags
                                    val updatedId = newWorkSpecSorted.id
                                    val oldWorkSpec = (database.y() as WorkSpecStore).getWorkSpec(updatedId)
                                    if (oldWorkSpec != null) {
                                        // A finished spec is left unchanged, yet outcome still
                                        // becomes Unit.
                                        if (!oldWorkSpec.state.isFinished()) {
                                            // Updating between periodic and one-time throws; for
                                            // example, an old periodic spec with a new one-time
                                            // spec gives "Can't update Periodic Worker to OneTime
                                            // Worker".
                                            if (oldWorkSpec.isPeriodic() xor newWorkSpecSorted.isPeriodic()) {
                                                val fromType = if (oldWorkSpec.isPeriodic()) "Periodic" else "OneTime"
                                                val toType = if (newWorkSpecSorted.isPeriodic()) "Periodic" else "OneTime"
                                                throw UnsupportedOperationException(
                                                    "Can't update $fromType Worker to $toType Worker. Update operation must preserve worker's type.",
                                                )
                                            }
                                            // Worker lookup runs under the processor's lock so the
                                            // running check is consistent.
                                            val isRunning = synchronized(processor.lock) {
                                                processor.findWorker(updatedId) != null
                                            }
                                            if (!isRunning) {
                                                for (scheduler in schedulers) {
                                                    scheduler.cancel(updatedId)
                                                }
                                            }
                                            // isRunning is passed on so UpdateSpecTask knows
                                            // whether a worker currently holds the spec.
                                            database.q(
                                                UpdateSpecTask(database, oldWorkSpec, newWorkSpecSorted, schedulers, updatedId, tags, isRunning),
                                            )
                                            if (!isRunning) {
                                                SchedulerDispatch.schedule(configuration, database, schedulers)
                                            }
                                        }
                                        outcome = Unit
                                    } else {
                                        ErrorHelper.failLookup("Worker with $updatedId doesn't exist")
                                    }
                                }
                            } else {
                                // Reached when the single existing spec is not periodic.
                                UpdateErrors.reject(
                                    "Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.",
                                )
                            }
                        } else {
                            ErrorHelper.fail("WorkSpec with $existingId, that matches a name \"$identifier\", wasn't found")
                        }
                    }
                } else {
                    // More than one spec under the name is refused.
                    UpdateErrors.reject("Can't apply UPDATE policy to the chains of work.")
                }
                // Unit after enqueueing or updating; on the error-helper paths it stays null if
                // those calls return.
                outcome
            }
        }
    }
}
