/*
 * Adapts callbacks from Play Billing-style results, Google Play task listeners, Firebase In-App
 * Messaging, Remote Config, Firestore, WorkManager and Flutter plugins onto one immutable object.
 * Each instance carries two untyped references and a byte case id. Each interface method casts
 * those references to the types its branch needs. Methods that switch on caseId choose a branch
 * that way, while the others assume the constructor received matching objects. A caseId paired
 * with the wrong objects is only detected when the callback fires, as a ClassCastException. All
 * mutable state lives in the referenced objects (locks, stores, handlers, registries), never in
 * this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Trace;
import android.util.Log;

import androidx.window.extensions.core.util.function.Consumer;

import com.zenrolio.foundation.advertising.admob.appopen.AdMobAppOpenAdUnit;
import com.zenrolio.foundation.advertising.admob.appopen.AdMobAppOpenAdUnit$loadAd$loadCallback$1;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;
import io.flutter.plugins.firebase.functions.FlutterFirebaseFunctionsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/** Shared callback adapter; {@code caseId} selects which behaviour a callback runs. */
public final class TaskDispatcher2
  implements OnPaidEventListener, OnFailureListener, Continuation, ResultCallback, ValueCallback,
  ErrorCallback, SuccessContinuation, Consumer, OnCompleteListener, FirebaseInAppMessagingDisplay,
  TransactionStreamHandler.OnTransactionStartedListener, SupplierCallback, Listener {
  /**
   * Chooses the branch in apply, onComplete, onFailure, run and then(Task); every other callback
   * ignores it, so one value can only serve callbacks of one kind.
   */
  public final byte caseId;
  /**
   * First payload, cast per branch; the second constructor always stores a String here.
   */
  public final Object primary;
  /**
   * Second payload, cast per branch; final like the others, so an instance never changes after
   * construction.
   */
  public final Object secondary;

  public TaskDispatcher2(Object primary_, Object secondary_, byte caseId) {
    this.caseId = caseId;
    this.primary = primary_;
    this.secondary = secondary_;
  }

  /**
   * Stores the same fields as the other constructor but takes secondary first and forces primary
   * to be a String, as used by the tag and key based callbacks below.
   */
  public TaskDispatcher2(Object secondary_, String primary_, byte caseId) {
    this.caseId = caseId;
    this.secondary = secondary_;
    this.primary = primary_;
  }

  /**
   * Delivers a billing result at most once per shared AtomicBoolean: the first caller notifies the
   * callback, and every later caller only logs an error message.
   */
  public final void onResult(BillingResult billingResult, ResponseContext details) {
    AtomicBoolean lock = (AtomicBoolean) this.primary;
    ResultHandler callback = (ResultHandler) this.secondary;
    // getAndSet(true) both tests and claims the flag atomically, so two racing calls cannot both
    // reach notifyResult; the caller that sees false is the one that delivers.
    if (lock.getAndSet(true)) {
      LogLevel level = LogLevel.GOOGLE_ERROR;
      MessageSupplier message = new MessageSupplier(level, billingResult);
      // The level is fixed to GOOGLE_ERROR just above, so only the case that LogLevelSwitchMap
      // assigns to that ordinal runs here.
      switch (LogLevelSwitchMap.$SwitchMap$unnamed$LogLevel[level.ordinal()]) {
        case 1:
          LogLevel2 msgLevel = LogLevel2.DEBUG;
          // compareTo(...) <= 0 means the configured threshold is at or below DEBUG, so the line
          // is logged; message.invoke() builds the text only once that check passes.
          if (LogConfig.level.compareTo(msgLevel) <= 0) {
            Log.d(LogTagBuilder.build(msgLevel, new StringBuilder("[Purchases] - ")), (String) message.invoke());
          }
          break;
        case 2:
          // Error cases log unconditionally, with no threshold check, under a fixed tag rather
          // than one built by LogTagBuilder.
          Log.e("[Purchases] - ERROR", (String) message.invoke());
          break;
        case 3:
          LogLevel2 logLevel = LogLevel2.WARN;
          if (LogConfig.level.compareTo(logLevel) <= 0) {
            Log.w(LogTagBuilder.build(logLevel, new StringBuilder("[Purchases] - ")), (String) message.invoke());
          }
          break;
        case 4:
          LogLevel2 info = LogLevel2.INFO;
          if (LogConfig.level.compareTo(info) <= 0) {
            Log.i(LogTagBuilder.build(info, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 5:
          LogLevel2 loglevely = LogLevel2.DEBUG;
          if (LogConfig.level.compareTo(loglevely) <= 0) {
            Log.d(LogTagBuilder.build(loglevely, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 6:
          Log.e("[Purchases] - ERROR", (String) message.invoke());
          break;
        case 7:
          LogLevel2 logLevel2 = LogLevel2.INFO;
          if (LogConfig.level.compareTo(logLevel2) <= 0) {
            Log.i(LogTagBuilder.build(logLevel2, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 8:
          LogLevel2 logLevel3 = LogLevel2.DEBUG;
          if (LogConfig.level.compareTo(logLevel3) <= 0) {
            Log.d(LogTagBuilder.build(logLevel3, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 9:
          LogLevel2 logLevel4 = LogLevel2.DEBUG;
          if (LogConfig.level.compareTo(logLevel4) <= 0) {
            Log.d(LogTagBuilder.build(logLevel4, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 10:
          LogLevel2 logLevel5 = LogLevel2.WARN;
          if (LogConfig.level.compareTo(logLevel5) <= 0) {
            Log.w(LogTagBuilder.build(logLevel5, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 11:
          LogLevel2 logLevel6 = LogLevel2.WARN;
          if (LogConfig.level.compareTo(logLevel6) <= 0) {
            Log.w(LogTagBuilder.build(logLevel6, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 12:
          Log.e("[Purchases] - ERROR", (String) message.invoke());
          break;
        case 13:
          LogLevel2 logLevel7 = LogLevel2.WARN;
          if (LogConfig.level.compareTo(logLevel7) <= 0) {
            Log.w(LogTagBuilder.build(logLevel7, new StringBuilder("[Purchases] - ")), (String) message.invoke());
            break;
          }
          break;
        case 14:
          Log.e("[Purchases] - ERROR", (String) message.invoke());
          break;
        // Any ordinal that the switch map does not cover is handed to
        // ErrorReporter.unexpectedBranch instead of being silently dropped.
        default:
          ErrorReporter.unexpectedBranch();
          break;
      }
    } else {
      // Reached only by the first caller; it forwards the result and details with a null and the
      // constant 12 to ResultUtils.notifyResult.
      ResultUtils.notifyResult(callback, billingResult, details, null, 12);
    }
  }

  @Override
  public final void accept(Object details) {
    TaskChannel.TaskListener taskListener = (TaskChannel.TaskListener) this.primary;
    SourceHolder source = (SourceHolder) this.secondary;
    List list = (List) details;
    SourceHolder.Companion companion = SourceHolder.companion;
    HelperHolder helperHolder = source.helper;
    taskListener.deliver(helperHolder.convert(list));
  }

  @Override
  public final Object apply(Object topics) {
    switch (this.caseId) {
      case 27: {
        Store store = (Store) this.primary;
        Impression lastDisplayedImpression = (Impression) this.secondary;
        ImpressionList otherImpressions = (ImpressionList) topics;
        // Starting from the existing list keeps all earlier impressions; the new one is appended
        // without any duplicate check, so showing the same impression twice stores it twice.
        ImpressionListBuilder builder = ImpressionList.builderFrom(otherImpressions);
        builder.add(lastDisplayedImpression);
        ImpressionList updatedImpressions = (ImpressionList) builder.build();
        Repository repository = store.repository;
        Operation operation = new SingleTask(new Fetcher(repository, updatedImpressions, (byte) 8));
        // The first callback slot is the empty consumer; the ActionWrapper with variant 0 is given
        // the updated list so it can act on the version just written.
        return operation.withCallbacks(Schedulers.emptyConsumer, new ActionWrapper(store, updatedImpressions, (byte) 0));
      }
      // Removes every impression whose id is in the set; for example, stored ids [a, b, c] with
      // set {b} produce [a, c], and an empty set keeps the list unchanged.
      case 28: {
        Store store = (Store) this.primary;
        HashSet hashSet = (HashSet) this.secondary;
        ImpressionList existingImpressions = (ImpressionList) topics;
        Logger2.debug("Existing impressions: " + existingImpressions);
        ImpressionListBuilder j = ImpressionList.newBuilder();
        for (Impression impression : (Iterable<Impression>) existingImpressions.impressions()) {
          if (!hashSet.contains(impression.id())) {
            j.add(impression);
          }
        }
        ImpressionList otherImpressions2 = (ImpressionList) j.build();
        Logger2.debug("New cleared impression list: " + otherImpressions2);
        Repository repository2 = store.repository;
        // Same write path as case 27, but the ActionWrapper variant 1 marks this as the clearing
        // operation.
        Operation operation = new SingleTask(new Fetcher(repository2, otherImpressions2, (byte) 8));
        return operation.withCallbacks(Schedulers.emptyConsumer, new ActionWrapper(store, otherImpressions2, (byte) 1));
      }
      default: {
        Config config = (Config) this.primary;
        Client campaignsFetcher = (Client) this.secondary;
        ImpressionList otherImpressions3 = (ImpressionList) topics;
        Result result;
        // With automatic data collection disabled, no request is made: the result is a locally
        // built CampaignResponse whose only field set is an expiration of 1.
        if (!config.dataCollection.isEnabled()) {
          Logger2.info("Automatic data collection is disabled, not attempting campaign fetch from service.");
          CampaignResponseBuilder emptyResponse = CampaignResponse.newBuilder();
          emptyResponse.setExpiration(1L);
          result = Result.of((CampaignResponse) emptyResponse.build());
        } else {
          Holder fetchStep = new Holder((byte) 26);
          Mapper mapper = new Mapper(campaignsFetcher, fetchStep);
          Merger merger = new Merger(config, otherImpressions3, (byte) 1);
          // Chains the Client lookup (Mapper with Holder 26) into a Merger that combines its
          // output with the config and the current impressions.
          ChainedResult chained = new ChainedResult(mapper, merger);
          CampaignResponseBuilder fallbackResponse = CampaignResponse.newBuilder();
          fallbackResponse.setExpiration(1L);
          ValueResult fallback = Result.of((CampaignResponse) fallbackResponse.build());
          // The fallback is another locally built response with expiration 1, the same shape as
          // the disabled-collection result, so callers see one response type either way.
          FallbackResult withFallback = new FallbackResult(chained, fallback);
          Holder successStep = new Holder((byte) 27);
          EventConsumer noConsumer = Schedulers.emptyConsumer;
          EventAction noAction = Schedulers.emptyAction;
          // Each PeekResult wraps the previous one and puts a single step in its third argument
          // slot, so the success step, observer, cache step and limit step run in that nesting
          // order.
          PeekResult peek1 = new PeekResult(withFallback, noConsumer, successStep, noConsumer, noAction, noAction, noAction);
          Observer observer = new Observer(config, (byte) 0);
          PeekResult peek2 = new PeekResult(peek1, noConsumer, observer, noConsumer, noAction, noAction, noAction);
          TaskDispatcher cacheStep = new TaskDispatcher(config.cacheClient, (byte) 11);
          PeekResult peek3 = new PeekResult(peek2, noConsumer, cacheStep, noConsumer, noAction, noAction, noAction);
          TaskDispatcher limitStep = new TaskDispatcher(config.limitClient, (byte) 12);
          PeekResult peek4 = new PeekResult(peek3, noConsumer, limitStep, noConsumer, noAction, noAction, noAction);
          Holder errorStep = new Holder((byte) 28);
          // Unlike the earlier wrappers, this one puts its step in the fourth slot, so errorStep
          // sits where the others pass the empty consumer.
          PeekResult peek5 = new PeekResult(peek4, noConsumer, noConsumer, errorStep, noAction, noAction, noAction);
          EmptyResult next = EmptyResult.INSTANCE;
          Checks.requireNonNull(next, "next is null");
          ConstantFunction resume = new ConstantFunction(next, (byte) 1);
          // The outermost wrapper pairs the chain with a ConstantFunction over
          // EmptyResult.INSTANCE, non-null checked first, and the flag true.
          result = new ResumingResult(peek5, resume, true);
        }
        return result;
      }
    }
  }

  @Override
  public final Object attach(FutureCompleter completer) {
    CallbackRegistry registry = (CallbackRegistry) this.primary;
    BackgroundWorker worker = (BackgroundWorker) this.secondary;
    AtomicBoolean initialized = new AtomicBoolean(false);
    StartCallback callback = new StartCallback(registry, worker, initialized, completer, (byte) 0);
    WorkExecutor executor = worker.q;
    registry.register(executor, callback);
    worker.o.registry.register(executor, callback);
    return null;
  }

  @Override
  public final void displayMessage(InAppMessageData message, DisplayCallbacks callback) {
    DisplayController controller = (DisplayController) this.primary;
    Activity activity = (Activity) this.secondary;
    if (controller.currentMessage == null) {
      // The message and callbacks are stored before show so that show, and any later dismissal,
      // act on this message; the slot stays taken until something clears currentMessage.
      controller.currentMessage = message;
      controller.callbacks = callback;
      controller.show(activity);
      return;
    }
    FiamLogger.log("Active FIAM exists. Skipping trigger");
  }

  @Override
  public final void onComplete(Task task) {
    switch (this.caseId) {
      case 18:
        IntentHandler handler = (IntentHandler) this.primary;
        Intent intent = (Intent) this.secondary;
        handler.handle(intent);
        break;
      case 23:
        FlutterFirebaseFunctionsPlugin.b((Function1) this.primary, (FlutterFirebaseFunctionsPlugin) this.secondary, task);
        break;
      default:
        FlutterFirebaseMessagingPlugin messagingPlugin = (FlutterFirebaseMessagingPlugin) this.primary;
        MethodChannel.Result result2 = (MethodChannel.Result) this.secondary;
        FlutterFirebaseMessagingPlugin.q(messagingPlugin, result2, task);
        break;
    }
  }

  @Override
  public final void onFailure(Exception exception) {
    switch (this.caseId) {
      case 1:
        FeatureInstaller installer = (FeatureInstaller) this.primary;
        InstallListener listener = (InstallListener) this.secondary;
        FeatureInstaller.Companion companion = FeatureInstaller.companion;
        // -999 is used whenever the failure is not a SplitInstallException, so the analytics event
        // always carries a numeric status.
        int errorCode = -999;
        if (exception instanceof SplitInstallException) {
          errorCode = ((SplitInstallException) exception).getErrorCode();
        }
        Analytics analytics = Analytics.INSTANCE;
        EventParam[] params = {EventParam.Companion.create(errorCode, "status")};
        analytics.logEvent(new AnalyticsEvent("DFFailedToInstall", params));
        // The listener, session and state are reset before the branch below, so a restarted
        // install starts from PENDING with no stale session.
        installer.installManager.removeListener(listener);
        installer.activeSession = null;
        installer.state = InstallState.PENDING;
        // If the module is already listed as installed despite the failure, the installer is
        // marked installed, set IDLE and notified; otherwise a new install is started.
        if (installer.installManager.installedModules().contains(installer.moduleName)) {
          installer.markInstalled();
          installer.state = InstallState.IDLE;
          installer.notifyInstalled();
        } else {
          installer.startInstall();
        }
        break;
      default:
        DebugTokenProvider provider = (DebugTokenProvider) this.secondary;
        String str = (String) this.primary;
        String consoleUrl = provider.consoleUrl();
        // The warning is logged only when the provider returns a console URL; otherwise the
        // failure passes silently.
        if (consoleUrl != null) {
          Log.w("vm1", "Failed to exchange debug token (" + str + "). If you haven't registered it, you can do so in the Firebase Console: " + consoleUrl);
        }
        break;
    }
  }

  @Override
  public final void onPaidEvent(AdValue adValue) {
    // Forwards the paid-event value with the stored String and ad unit to the load-callback
    // helper.
    AdMobAppOpenAdUnit$loadAd$loadCallback$1.a((String) this.primary, (AdMobAppOpenAdUnit) this.secondary, adValue);
  }

  @Override
  public final void onStarted(FirestoreTransaction callback) {
    // Forwards the transaction start to the Firestore plugin helper, with the stored String as the
    // second argument.
    FlutterFirebaseFirestorePlugin.J((FlutterFirebaseFirestorePlugin) this.secondary, (String) this.primary, callback);
  }

  @Override
  public final void run() {
    switch (this.caseId) {
      case 4:
        ((CampaignStore) this.primary).campaigns = (CampaignResponse) this.secondary;
        break;
      case 14: {
        // Test messages skip the installation-id based reporting, but registered error listeners
        // are still notified.
        MessageDisplayContext displayErrorTask = (MessageDisplayContext) this.primary;
        ErrorReason listener = (ErrorReason) this.secondary;
        MessageEventTracker tracker = displayErrorTask.tracker;
        InAppMessageData message = displayErrorTask.message;
        if (!message.campaign.testMessage) {
          ((IdProvider) tracker.idProvider).getIdTask().addOnSuccessListener(tracker.executor, new CallbackDispatcher(tracker, message, listener, (byte) 21));
        }
        ListenerRegistry registry = tracker.listeners;
        for (ListenerRegistry.ErrorListenerHolder listenerHolder : (Collection<ListenerRegistry.ErrorListenerHolder>) registry.errorListeners.values()) {
          // A listener registered with its own executor runs there; otherwise the registry's
          // default executor is used, and each listener gets a separate task.
          Executor executor = registry.defaultExecutor;
          Executor executor2 = listenerHolder.executor;
          if (executor2 != null) {
            executor = executor2;
          }
          executor.execute(new DispatchRunnable(listenerHolder, message, listener));
        }
        break;
      }
      case 15: {
        MessageDisplayContext displayDismissedTask = (MessageDisplayContext) this.primary;
        DismissType listener2 = (DismissType) this.secondary;
        MessageEventTracker tracker = displayDismissedTask.tracker;
        InAppMessageData message2 = displayDismissedTask.message;
        if (!message2.campaign.testMessage) {
          ((IdProvider) tracker.idProvider).getIdTask().addOnSuccessListener(tracker.executor, new CallbackDispatcher(tracker, message2, listener2, (byte) 22));
          // Dismissals are logged with the event name and false, while clicks below use true.
          tracker.logEvent(message2, "fiam_dismiss", false);
        }
        ListenerRegistry registry = tracker.listeners;
        Iterator iterator = registry.dismissListeners.values().iterator();
        while (iterator.hasNext()) {
          ListenerRegistry.ListenerHolder listenerHolder2 = (ListenerRegistry.DismissListenerHolder) iterator.next();
          Executor executor3 = registry.defaultExecutor;
          Executor executor4 = listenerHolder2.executor;
          if (executor4 != null) {
            executor3 = executor4;
          }
          executor3.execute(new DispatchRunnable(listenerHolder2, message2, (byte) 9));
        }
        break;
      }
      default: {
        MessageDisplayContext displayClickedTask = (MessageDisplayContext) this.primary;
        MessageAction listener3 = (MessageAction) this.secondary;
        MessageEventTracker tracker = displayClickedTask.tracker;
        InAppMessageData message3 = displayClickedTask.message;
        if (!message3.campaign.testMessage) {
          ((IdProvider) tracker.idProvider).getIdTask().addOnSuccessListener(tracker.executor, new ClickSuccessListener(tracker, message3, (byte) 1));
          // The click path also logs immediately, not only after the id task succeeds, mirroring
          // the dismissal branch.
          tracker.logEvent(message3, "fiam_action", true);
        }
        ListenerRegistry registry = tracker.listeners;
        for (ListenerRegistry.ClickListenerHolder listenerHolder3 : (Collection<ListenerRegistry.ClickListenerHolder>) registry.clickListeners.values()) {
          Executor executor5 = registry.defaultExecutor;
          Executor executor6 = listenerHolder3.executor;
          if (executor6 != null) {
            executor5 = executor6;
          }
          executor5.execute(new ActionRunnable(listenerHolder3, message3, listener3));
        }
        break;
      }
    }
  }

  @Override
  public final Task then(Object task) {
    ConfigStore store = (ConfigStore) this.primary;
    ConfigSnapshot finalConfig = (ConfigSnapshot) this.secondary;
    Void task2 = (Void) task;
    synchronized (store) {
      store.cachedTask = Tasks.forResult(finalConfig);
    }
    return Tasks.forResult(finalConfig);
  }

  @Override
  public final Object then(Task task) throws Exception {
    try {
      switch (this.caseId) {
        case 2: {
          // Converts the task's Map result into ResultData for the completion source, or passes
          // its exception along, so the source always finishes exactly once per call.
          ResultSource source = (ResultSource) this.primary;
          TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
          if (task.isSuccessful()) {
            taskCompletionSource.setResult(new ResultData(source, (Map) task.getResult()));
          } else {
            taskCompletionSource.setException(task.getException());
          }
          return null;
        }
        case 7:
          // Delegates to the fetch handler with a zero duration and the stored header map.
          return ((ConfigFetchHandler) this.primary).fetch(task, 0L, (HashMap) this.secondary);
        case 8: {
          ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.primary;
          Date byFetchInitiationTime = (Date) this.secondary;
          // Writes the fetch outcome under the metadata lock: success stores -1 and the fetch
          // start time, a throttled failure stores 2, and any other failure stores 1; a failure
          // with no exception stores nothing.
          if (task.isSuccessful()) {
            FetchMetadata memoryMetadataHandler = fetchHandler.metadata;
            synchronized (memoryMetadataHandler.lock) {
              memoryMetadataHandler.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", byFetchInitiationTime.getTime()).apply();
            }
          } else {
            Exception exception = task.getException();
            if (exception != null) {
              if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                FetchMetadata metadataClient = fetchHandler.metadata;
                synchronized (metadataClient.lock) {
                  metadataClient.prefs.edit().putInt("last_fetch_status", 2).apply();
                }
              } else {
                FetchMetadata memoryMetadataHandler2 = fetchHandler.metadata;
                synchronized (memoryMetadataHandler2.lock) {
                  memoryMetadataHandler2.prefs.edit().putInt("last_fetch_status", 1).apply();
                }
              }
            }
          }
          return task;
        }
        // Opens the realtime config stream from a connection task and then decides, in finally,
        // whether to retry, report an error or reconnect.
        case 9: {
          RealtimeHandler realtimeHandler = (RealtimeHandler) this.primary;
          Task httpURLConnectionTask = (Task) this.secondary;
          int[] backoffTable = RealtimeHandler.backoffTable;
          ConfigErrorCode errorCode = ConfigErrorCode.CONFIG_UPDATE_STREAM_ERROR;
          InputStream inputStream = null;
          InputStream errorStream = null;
          Integer responseCode = null;
          try {
            if (!httpURLConnectionTask.isSuccessful()) {
              // A failed connection task becomes an IOException, so it takes the same catch path
              // as a failing stream read and responseCode stays null.
              throw new IOException(httpURLConnectionTask.getException());
            }
            realtimeHandler.connection = (HttpURLConnection) httpURLConnectionTask.getResult();
            inputStream = realtimeHandler.connection.getInputStream();
            errorStream = realtimeHandler.connection.getErrorStream();
            int code = realtimeHandler.connection.getResponseCode();
            responseCode = code;
            if (code == 200) {
              synchronized (realtimeHandler) {
                // A 200 resets the retry budget to 8 and clears the backoff before listening, so
                // an earlier run of failures does not delay later reconnects.
                realtimeHandler.retriesRemaining = 8;
              }
              realtimeHandler.fetchMetadata.setBackoff(0, FetchMetadata.NO_BACKOFF);
              realtimeHandler.reader = realtimeHandler.createReader(realtimeHandler.connection);
              realtimeHandler.reader.listen();
            }
          } catch (IOException e) {
            // When the handler is disabled, an IOException only restores the retry budget;
            // otherwise it is logged before the retry decision in finally.
            if (realtimeHandler.disabled) {
              synchronized (realtimeHandler) {
                realtimeHandler.retriesRemaining = 8;
              }
            } else {
              Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
            }
          } finally {
            // Runs on every path; a thrown error is rethrown after this and skips the reset below.
            realtimeHandler.closeStreams(inputStream, errorStream);
            synchronized (realtimeHandler) {
              realtimeHandler.inProgress = false;
            }
            // A null responseCode means no HTTP status was read, which is treated like a retryable
            // code: the backoff is updated from the current time, then a reconnect is started.
            if (!realtimeHandler.disabled && (responseCode == null || RealtimeHandler.isRetryable(responseCode))) {
              realtimeHandler.updateBackoff(new Date(System.currentTimeMillis()));
              realtimeHandler.reconnect();
            } else if (responseCode != null && responseCode != 200) {
              String formatted = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
              // For 403 the server's error body becomes the message; every other non-retryable
              // code uses the formatted text with the status number.
              String httpCodeAndError = responseCode == 403 ? RealtimeHandler.readErrorMessage(realtimeHandler.connection.getErrorStream()) : formatted;
              realtimeHandler.propagateError(new FirebaseRemoteConfigServerException(responseCode, httpCodeAndError, errorCode));
            } else if (responseCode != null) {
              realtimeHandler.reconnect();
            }
          }
          // Clearing these fields after each attempt keeps the next attempt from reusing a closed
          // connection or reader.
          realtimeHandler.connection = null;
          realtimeHandler.reader = null;
          return Tasks.forResult(null);
        }
        case 10: {
          AliasResolver resolver = (AliasResolver) this.primary;
          HashMap aliasToFid = (HashMap) this.secondary;
          // An UNAUTHENTICATED Firestore error invalidates the cached token before the exception
          // is rethrown, so the next request fetches a new token.
          if (!task.isSuccessful()) {
            if (task.getException() instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) task.getException()).code == FirestoreErrorCode.UNAUTHENTICATED) {
              resolver.tokenProvider.invalidateToken();
            }
            throw task.getException();
          }
          HashMap hashMap = new HashMap();
          // Renames result fields from their aliases back to the original keys; for example, with
          // aliasToFid {f0 to price}, a result field f0 is returned under price.
          Iterator it = ((QueryResult) task.getResult()).getData().getFields().entrySet().iterator();
          while (it.hasNext()) {
            Object[] objArr = new Object[1];
            Map.Entry entry = (Map.Entry) it.next();
            boolean containsKey = aliasToFid.containsKey(entry.getKey());
            objArr[0] = entry.getKey();
            // A field with no alias entry fails this check rather than being stored under a null
            // key.
            Assertions.check(containsKey, "%s not present in aliasMap", objArr);
            hashMap.put((String) aliasToFid.get(entry.getKey()), (ValueProto) entry.getValue());
          }
          return hashMap;
        }
        case 21: {
          FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.primary;
          DefaultsHolder defaults = (DefaultsHolder) this.secondary;
          RegistryEntry registryEntry = RemoteConfigRegistry.instance;
          Map values = defaults.values;
          HashMap hashMap0 = new HashMap();
          // Every default is stored as a String: byte arrays are decoded with the platform default
          // charset and all other values use toString, so a null value throws NullPointerException
          // here.
          for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
              hashMap0.put((String) entry.getKey(), new String((byte[]) value));
            } else {
              hashMap0.put((String) entry.getKey(), value.toString());
            }
          }
          ConfigSnapshot snapshot;
          try {
            ConfigSnapshotBuilder builder = ConfigSnapshot.newBuilder();
            builder.configs = new JSONObject(hashMap0);
            snapshot = builder.build();
          } catch (JSONException e2) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e2);
            // Defaults that cannot form a JSONObject are logged and turned into a completed task
            // with a null result instead of a failed task.
            return Tasks.forResult(null);
          }
          return remoteConfig.f.put(snapshot).onSuccessTask(DirectExecutor.INSTANCE, new ResultMapper((byte) 16));
        }
        default: {
          Container rcVariant = (Container) this.primary;
          AccountKey accountId = (AccountKey) this.secondary;
          // Looks up the account's entry in the task's ResultStore using the container's data, and
          // wraps it in an already completed task.
          return Tasks.forResult(((ResultStore) task.getResult()).lookup(accountId, (VariantData) rcVariant.data));
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public final Object create(Container container) {
    String str = (String) this.primary;
    TracedComponent delegate = (TracedComponent) this.secondary;
    try {
      Trace.beginSection(str);
      return delegate.factory.create(container);
    } finally {
      Trace.endSection();
    }
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable is thrown as is, with no
   * wrapping; the RuntimeException return type only lets callers write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
    throw (T) th;
  }
}
