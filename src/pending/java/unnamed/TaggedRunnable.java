/*
 * Packs many small deferred actions into one Runnable type. The constructor stores a target, an
 * argument and a kind byte. run() switches on the kind, casts both objects to the types that
 * branch expects, and performs one action. The actions include storing an App Check token,
 * finishing fragment operations, completing futures and task sources, feeding a serial executor,
 * starting a Flutter engine for background download callbacks, tinting rating stars, and Firestore
 * client work such as waiting for pending writes or switching users. Each kind must be paired with
 * matching target and argument types, or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.strictmode.Violation;

import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen;
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.vungle.ads.internal.persistence.FilePreferences;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import vn.hunghd.flutterdownloader.DownloadWorker;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch run() takes; it is final, so one instance always performs the same action
     * however often it runs.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    /**
     * The kind byte comes last in the parameter list, after the two objects it tells run() how to
     * interpret.
     */
    public TaggedRunnable(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        byte b = this.kind;
        // In kind 0, serialized stays null if building the JSON fails, and that null is then what
        // gets written under the token key.
        String serialized = null;
        // Used only by kind 8 as a flag; it is set to 1 when the rating is 4 or more.
        char highRating = 0;
        switch (b) {
            case 0:
                AppCheckManager manager = (AppCheckManager) this.target;
                AppCheckTokenBase appCheckToken = (AppCheckTokenBase) this.argument;
                // One editor serves both token formats below, and each write is committed with
                // apply(), which returns before the data reaches disk.
                SharedPreferences.Editor edit = ((SharedPreferences) ((ValueProvider) manager.storage.preferences).get()).edit();
                // A stored token is written as a JSON object holding token, receivedAt and
                // expiresIn, and is tagged DEFAULT_APP_CHECK_TOKEN. Any other token is written as
                // its raw string and tagged UNKNOWN_APP_CHECK_TOKEN. The type key therefore
                // records which of the two formats the token key holds.
                if (appCheckToken instanceof StoredAppCheckToken) {
                    StoredAppCheckToken storedToken = (StoredAppCheckToken) appCheckToken;
                    String tokenValue = storedToken.token;
                    long receivedAt = storedToken.receivedAt;
                    long expiresIn = storedToken.expiresIn;
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", tokenValue);
                        jSONObject.put("receivedAt", receivedAt);
                        jSONObject.put("expiresIn", expiresIn);
                        serialized = jSONObject.toString();
                    } catch (JSONException e) {
                        Log.e("lp1", "Could not serialize token: " + e.getMessage());
                    }
                    edit.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                    return;
                }
                edit.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", appCheckToken.getToken()).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                return;
            case 1:
                androidx.fragment.app.h0 controller = (androidx.fragment.app.d) this.target;
                androidx.fragment.app.h0.d pendingOperation = (androidx.fragment.app.h0.d) this.argument;
                int controllerFlag = androidx.fragment.app.d.h;
                // getClass() is called only for its side effect: a null operation throws
                // NullPointerException here, before the controller receives it.
                pendingOperation.getClass();
                controller.a(pendingOperation);
                return;
            case 2:
                androidx.fragment.app.h0.d operation = (androidx.fragment.app.h0.d) this.target;
                androidx.fragment.app.d.e effectInfo = (androidx.fragment.app.d.e) this.argument;
                if (FragmentManager.J(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.c(effectInfo);
                return;
            case 3:
                Callable callable = (Callable) this.target;
                // The callable runs on the thread executing this runnable. Its return value or its
                // exception completes the future, so a caller waiting on the future sees exactly
                // one outcome.
                AbstractSettableFuture future = (CallableFuture) ((FutureHolder) this.argument).future;
                try {
                    future.set(callable.call());
                    return;
                } catch (Exception e2) {
                    future.setException(e2);
                    return;
                }
            case 4:
                SerialExecutor executor = (SerialExecutor) this.target;
                Runnable runnable = (Runnable) this.argument;
                executor.getClass();
                runnable.getClass();
                // offer returns false when the queue refuses the item, and then an illegal-state
                // error is reported instead of scheduling. Once the item is accepted,
                // scheduleNext() lets the executor move on to queued work.
                if (!executor.queue.offer(runnable)) {
                    ErrorReporter.throwIllegalState("cannot enqueue any more runnables");
                    return;
                } else {
                    executor.scheduleNext();
                    return;
                }
            case 5:
                Runnable command = (Runnable) this.target;
                CommandDispatcher dispatcher = (CommandDispatcher) this.argument;
                int i = CommandDispatcher.MARKER;
                // Any Throwable from the command is caught and logged, so it never escapes run().
                // If the dispatcher has a handler, the throwable is also posted to it wrapped in
                // an ErrorRunnable; without a handler, logging is all that happens.
                try {
                    command.run();
                    return;
                } catch (Throwable th) {
                    LoggerHolder.logger.getClass();
                    Log.e("[Purchases] - ERROR", "Exception running command: " + th);
                    Handler handler = dispatcher.handler;
                    if (handler != null) {
                        handler.post(new ErrorRunnable(th, (byte) 2));
                        return;
                    }
                    return;
                }
            case 6:
                DownloadWorker downloadWorker = (DownloadWorker) this.target;
                Context context = (Context) this.argument;
                // The lock on DownloadWorker.A makes the null check and the creation one step. Of
                // several workers racing here, only the first builds an engine into
                // DownloadWorker.C and starts its Dart callback; the others reuse it.
                synchronized (DownloadWorker.A) {
                    if (DownloadWorker.C == null) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("vn.hunghd.downloader.pref", 0);
                        sharedPreferences.getClass();
                        // The handle comes from the downloader's preferences. If none was saved it
                        // defaults to 0, which is passed to the callback lookup unchanged.
                        long callbackHandle = sharedPreferences.getLong("callback_dispatcher_handle_key", 0);
                        DownloadWorker.C = new FlutterEngine(downloadWorker.getApplicationContext(), (String[]) null, false);
                        FlutterCallbackInformation lookupCallbackInformation = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
                        // If no callback matches the handle, the worker reports the failure and
                        // returns. The engine has already been assigned, and the method channel
                        // below is never created.
                        if (lookupCallbackInformation == null) {
                            downloadWorker.m("Fatal: failed to find callback");
                            return;
                        }
                        String findAppBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath();
                        findAppBundlePath.getClass();
                        AssetManager assets = downloadWorker.getApplicationContext().getAssets();
                        FlutterEngine flutterEngine = DownloadWorker.C;
                        if (flutterEngine != null) {
                            DartExecutor callbackExecutor = flutterEngine.getDartExecutor();
                            if (callbackExecutor != null) {
                                // Starts the saved Dart callback inside the new engine, using the
                                // app bundle path and the application's assets to locate the Dart
                                // code.
                                callbackExecutor.executeDartCallback(new DartExecutor.DartCallback(assets, findAppBundlePath, lookupCallbackInformation));
                            }
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                // This part runs on every call, including calls that found the engine already
                // built. Each call makes a fresh channel on the shared engine and sets this worker
                // as its handler; a handler set later for the same channel name replaces an
                // earlier one.
                FlutterEngine flutterEngine2 = DownloadWorker.C;
                flutterEngine2.getClass();
                DartExecutor dartExecutor = flutterEngine2.getDartExecutor();
                MethodChannel methodChannel = new MethodChannel(dartExecutor, "vn.hunghd/downloader_background");
                downloadWorker.h = methodChannel;
                methodChannel.setMethodCallHandler(downloadWorker);
                return;
            case 7:
                DownloadWorker downloadWorker2 = (DownloadWorker) this.target;
                ArrayList arrayList = (ArrayList) this.argument;
                // The channel is created by kind 6; until then it is null and the list is dropped
                // without being sent.
                MethodChannel methodChannel2 = downloadWorker2.h;
                if (methodChannel2 != null) {
                    methodChannel2.invokeMethod("", arrayList);
                    return;
                }
                return;
            case 8:
                StarView starView = (StarView) this.target;
                EmpowerRatingScreen empowerRatingScreen = (EmpowerRatingScreen) this.argument;
                int color;
                // A rating of 4 or more takes the color from b_3, and any lower rating takes it
                // from c. For example, a rating of 4 gives b_3 and a rating of 3 gives c.
                if (empowerRatingScreen.d >= 4) {
                    highRating = 1;
                }
                if (highRating != 0) {
                    color = ((Number) empowerRatingScreen.b_3.getValue()).intValue();
                } else {
                    color = ((Number) empowerRatingScreen.c.getValue()).intValue();
                }
                starView.setColorFilter(color);
                return;
            case 9:
                // The subscriber is the entry's key; the entry's value plays no part in delivery.
                Map.Entry entry = (Map.Entry) this.target;
                Event event = (Event) this.argument;
                ((Subscriber) entry.getKey()).onEvent(event);
                return;
            case 10:
                TimedExecutor timedExecutor = (TimedExecutor) this.target;
                Runnable runnable3 = (Runnable) this.argument;
                timedExecutor.getClass();
                // The wall-clock start time in milliseconds is stored before the task runs, so
                // lastRunTime reflects the latest start even if the task throws.
                timedExecutor.lastRunTime = new Date().getTime();
                runnable3.run();
                return;
            case 11:
                ResultDispatcher.Delivery delivery = (ResultDispatcher.Delivery) this.target;
                ArrayList results = (ArrayList) this.argument;
                delivery.consumer.accept(results);
                return;
            case 12:
                ((ServiceConnector) this.target).start((Intent) this.argument);
                return;
            case 13:
                FilePreferences.a((FilePreferences) this.target, (HashMap) this.argument);
                return;
            case 14:
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
                try {
                    // Keeps the checked catch below valid.
                    if (false) {
                        throw (FirebaseFirestoreException) null;
                    }
                    // If clearing finishes, the task source completes with null. If clearing
                    // throws FirebaseFirestoreException, the task source fails with that exception
                    // instead.
                    PersistenceCleaner.clear(firebaseFirestore.b, firebaseFirestore.c, firebaseFirestore.d);
                    taskCompletionSource.setResult(null);
                    return;
                } catch (FirebaseFirestoreException e3) {
                    taskCompletionSource.setException(e3);
                    return;
                }
            case 15:
                int i2 = ContextTask.MARKER;
                ((ContextTask) this.target).submit((String) this.argument, null);
                return;
            case 16:
                Context context2 = (Context) this.target;
                ContextTask contextTask = (ContextTask) this.argument;
                int i3 = ContextTask.MARKER;
                // The context and task are handed to a ContextObserver, which is registered
                // through an adapter on the process-wide lifecycle registry rather than being run
                // here.
                ProcessLifecycleHolder.COMPANION.getClass();
                LifecycleRegistryImpl registry = ProcessLifecycleHolder.INSTANCE.registry;
                ContextObserver observer = new ContextObserver(context2, contextTask, (byte) 0);
                registry.getClass();
                registry.addObserver(new LifecycleObserverAdapter(observer, (byte) 0));
                return;
            case 17:
                FirestoreClientCore client = (FirestoreClientCore) this.target;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.argument;
                SyncEngineImpl syncEngine = client.syncEngine;
                HashMap hashMap = syncEngine.pendingWritesCallbacks;
                // The warning is the only effect of a disabled network; the task is still
                // completed or queued below as usual.
                if (!syncEngine.remoteStore.networkEnabled) {
                    FirestoreLogger.log(1, "wm7", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                // When the highest unacknowledged batch id is -1, the task completes at once.
                // Otherwise it waits under that highest id. For example, with batches 5 to 7
                // unacknowledged, it is stored under key 7.
                int batchId = syncEngine.localStore.mutationQueue.getHighestUnacknowledgedBatchId();
                if (batchId == -1) {
                    taskCompletionSource2.setResult(null);
                    return;
                }
                // The list for a batch is created on first use, so later waiters on the same batch
                // are appended to the same list.
                if (!hashMap.containsKey(batchId)) {
                    hashMap.put(batchId, new ArrayList());
                }
                ((List) hashMap.get(batchId)).add(taskCompletionSource2);
                return;
            case 18:
                FirestoreClientCore client2 = (FirestoreClientCore) this.target;
                FirestoreUser user = (FirestoreUser) this.argument;
                FormatLogger.check(client2.syncEngine != null, "SyncEngine not yet initialized");
                FirestoreLogger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid);
                SyncEngineImpl syncEngine2 = client2.syncEngine;
                // The old user is compared before being overwritten. The cleanup then runs only on
                // an actual change, while the stream restart further down runs even for the same
                // user.
                boolean equals = syncEngine2.currentUser.equals(user);
                syncEngine2.currentUser = user;
                if (!equals) {
                    HashMap hashMap2 = syncEngine2.pendingWritesCallbacks;
                    // Every pending waiter is failed with CANCELLED and the map is emptied,
                    // because the batches they waited on belonged to the previous user.
                    for (Object value : hashMap2.entrySet()) {
                        for (TaskCompletionSource taskCompletionSource3 : (List<TaskCompletionSource>) ((Map.Entry) value).getValue()) {
                            taskCompletionSource3.setException(new FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.", FirestoreErrorCode.CANCELLED));
                        }
                    }
                    hashMap2.clear();
                    LocalStoreImpl localStore = syncEngine2.localStore;
                    MutationQueueImpl mutationQueue = localStore.mutationQueue;
                    PersistenceImpl persistence = localStore.persistence;
                    // Batches are read before and after the switch, and every key written by
                    // either set is collected so that all affected documents are emitted again.
                    // For example, old writes to keys a and b plus new writes to b and c emit a, b
                    // and c.
                    List oldBatches = mutationQueue.getAllMutationBatches();
                    localStore.handleUserChange(user);
                    // The index manager and mutation queue are started for the new user before the
                    // new user's batches are read.
                    persistence.runTask("Start IndexManager", new LocalStoreTask(localStore, (byte) 1));
                    persistence.runTask("Start MutationQueue", new LocalStoreTask(localStore, (byte) 2));
                    List newBatches = localStore.mutationQueue.getAllMutationBatches();
                    DocumentKeySet changedKeys = DocumentKeySets.EMPTY;
                    for (List<MutationBatch> batches : new List[]{oldBatches, newBatches}) {
                        for (MutationBatch batch : batches) {
                            for (Mutation mutation : (List<Mutation>) batch.mutations) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }
                    syncEngine2.emitChanges(localStore.localDocuments.getDocuments(changedKeys), null);
                }
                RemoteStoreImpl remoteStore = syncEngine2.remoteStore;
                // Streams restart only while the network is enabled. The network is flagged off,
                // the streams are shut down and reset, and then the network is enabled again so
                // the streams reconnect with the new credential.
                if (remoteStore.networkEnabled) {
                    FirestoreLogger.log(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.networkEnabled = false;
                    remoteStore.shutdownStreams();
                    remoteStore.onlineStateTracker.updateState(1);
                    remoteStore.writeStream.reset();
                    remoteStore.watchStream.reset();
                    remoteStore.enableNetwork();
                    return;
                }
                return;
            case 19:
                FirestoreClientCore client3 = (FirestoreClientCore) this.target;
                ArrayList arrayList2 = (ArrayList) this.argument;
                LocalStoreImpl localStore2 = client3.localStore;
                localStore2.persistence.runTask("Configure indexes", new IndexConfigTask(localStore2, arrayList2, (byte) 1));
                return;
            // Kinds 20 and 21 remove from and add to the same eventManager.listeners collection.
            // Kind 21 also calls handle(null, null) right after adding.
            case 20:
                ((FirestoreClientCore) this.target).eventManager.listeners.remove((ListenerHandle) this.argument);
                return;
            case 21:
                FirestoreClientCore client4 = (FirestoreClientCore) this.target;
                AsyncListener listener = (AsyncListener) this.argument;
                client4.eventManager.listeners.add(listener);
                listener.handle(null, null);
                return;
            case 22:
                FirstDrawListener drawListener = (FirstDrawListener) this.target;
                Window window = (Window) this.argument;
                // A ViewTreeObserver that is no longer alive throws IllegalStateException on use,
                // so the listener is removed only while the observer is alive.
                if (window.getDecorView().getViewTreeObserver().isAlive()) {
                    window.getDecorView().getViewTreeObserver().removeOnDrawListener(drawListener);
                }
                return;
            case 23:
                FlutterFirebaseAuthPlugin.l((FlutterFirebaseAuthPlugin) this.target, (TaskCompletionSource) this.argument);
                return;
            case 24:
                // Unlike its neighbors, this branch keeps the String in target and the task source
                // in argument, and passes them to the plugin in reverse order.
                FlutterFirebaseCorePlugin.d((TaskCompletionSource) this.argument, (String) this.target);
                return;
            case 25:
                FlutterFirebaseFirestorePlugin.D((FlutterFirebaseFirestorePlugin) this.target, (TaskCompletionSource) this.argument);
                return;
            case 26:
                FlutterFirebaseFirestorePlugin.E((Boolean) this.target, (GeneratedAndroidFirebaseFirestore.VoidResult) this.argument);
                return;
            case 27:
                FlutterFirebaseMessagingBackgroundService.a((Intent) this.target, (CountDownLatch) this.argument);
                return;
            case 28:
                PendingResult pendingResult = (PendingResult) this.target;
                // Reports success with the argument as the result, whatever object it holds, null
                // included.
                pendingResult.result.success(this.argument);
                return;
            default:
                // Any kind not matched above ends here. The violation is logged with the policy
                // target appended to the message, then rethrown out of run().
                String policyTarget = (String) this.target;
                Violation violation = (Violation) this.argument;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(policyTarget), violation);
                throw violation;
        }
    }
}
