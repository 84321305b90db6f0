/*
 * Routes many unrelated callback interfaces (Play Services tasks, Flutter message channels,
 * billing callbacks, config updates, Firestore and Firebase components) through one class that
 * holds a target object and a byte tag. A caller creates an instance with the object the callback
 * must reach and a tag. When the callback fires, the method casts the target to the type it serves
 * and, where one method serves several callers, switches on the tag to pick the branch. The
 * instance keeps no state beyond these two final fields, and pairing a tag or target with the
 * wrong callback fails with ClassCastException at call time.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;

import com.android.billingclient.api.Purchase;
import com.zenrolio.period.activity.MainActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;
import com.revenuecat.purchases.models.StoreTransaction;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar;
import io.flutter.plugins.firebase.auth.GenerateInterfaces;
import io.flutter.plugins.firebase.auth.MultiFactoResolverHostApi;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.RequestBody$Companion$toRequestBody$2;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

public final class TaggedDispatcher implements ComponentCreator, OnSuccessListener, TransactionStreamHandler.OnTransactionCancelledListener, BasicMessageChannel.MessageHandler, Continuation, ValueConsumer, ValueSupplier, KeyEventChannel.EventResponseHandler, BasicMessageChannel.Reply, ValueFunction, SessionListener, SuccessContinuation, PurchasesResponseCallback, ProviderCallback, OnCompleteListener, ResultListener, ConfigUpdateSubscriber {
    /**
     * Each method casts this object to the one type it needs, so a target of any other type makes
     * that method throw ClassCastException.
     */
    public final Object target;
    /**
     * Picks the branch in methods that serve several callers; a tag with no case of its own falls
     * to the default branch.
     */
    public final byte tag;

    public TaggedDispatcher(Object target, byte tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Only reads the target's delegate and calls getClass on it, so a null delegate throws
     * NullPointerException; nothing else happens.
     */
    @Override
    public final void onSessionChanged(SessionDetails sessionDetails) {
        ((SessionObserver) this.target).delegate.getClass();
    }

    @Override
    public final void accept(Object obj) {
        switch (this.tag) {
            case 11:
                // Collects the distinct, non-empty event names from every triggering condition of
                // every message; the HashSet drops duplicates, so two campaigns on one event add
                // one name.
                ContextualTriggerSync triggerSync = (ContextualTriggerSync) this.target;
                CampaignsResponse campaignsResponse = (CampaignsResponse) obj;
                triggerSync.getClass();
                HashSet hashSet = new HashSet();
                Iterator it2 = campaignsResponse.getMessages().iterator();
                while (it2.hasNext()) {
                    Iterator it3 = ((CampaignContent) it2.next()).getTriggeringConditions().iterator();
                    while (it3.hasNext()) {
                        String h = ((TriggeringCondition) it3.next()).getEvent().getName();
                        if (!TextUtils.isEmpty(h)) {
                            hashSet.add(h);
                        }
                    }
                }
                // Logs at info level when more than 50 distinct names are found.
                if (hashSet.size() > 50) {
                    HeadlessLog.info("Too many contextual triggers defined - limiting to 50");
                }
                String message = "Updating contextual triggers for the following analytics events: " + hashSet;
                HeadlessLog.debug(message);
                triggerSync.triggerRegistry.setTriggers(hashSet);
                return;
            default:
                // Once the device is marked as a test device, later responses do nothing here.
                TestDeviceHelper testDeviceHelper = (TestDeviceHelper) this.target;
                CampaignsResponse response = (CampaignsResponse) obj;
                PreferenceStore preferenceStore = testDeviceHelper.preferences;
                if (!testDeviceHelper.isTestDevice) {
                    // On a fresh install each response adds one to fetchCount, and the response
                    // that brings it to 5 clears isFreshInstall and stores fresh_install as false;
                    // e.g. a count of 4 becomes 5 and the flag is dropped for later calls.
                    if (testDeviceHelper.isFreshInstall) {
                        int fetchCount = testDeviceHelper.fetchCount + 1;
                        testDeviceHelper.fetchCount = fetchCount;
                        if (fetchCount >= 5) {
                            testDeviceHelper.isFreshInstall = false;
                            preferenceStore.putBoolean("fresh_install", false);
                        }
                    }
                    // Scans messages until the first test campaign, which marks the device and
                    // persists test_device as true; later messages are not examined, and a
                    // response without one changes nothing further.
                    Iterator it5 = response.getMessages().iterator();
                    while (true) {
                        if (it5.hasNext()) {
                            if (((CampaignContent) it5.next()).isTestCampaign()) {
                                testDeviceHelper.isTestDevice = true;
                                preferenceStore.putBoolean("test_device", true);
                                HeadlessLog.info("Setting this device as a test device");
                                break;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final Object apply(Object obj) {
        boolean z;
        switch (this.tag) {
            // Tag 18 asks the QueryMatcher whether the document matches; every other tag wraps the
            // document in a one-element list for the DocumentFilter and reports true when the
            // filter keeps anything.
            case 18:
                return Boolean.valueOf(((QueryMatcher) this.target).matches((StoredDocument) obj));
            default:
                DocumentFilter documentFilter = (DocumentFilter) this.target;
                StoredDocument document = (StoredDocument) obj;
                z = !documentFilter.filter(CollectionsKt.listOf((EditableDocument) document)).isEmpty();
                return Boolean.valueOf(z);
        }
    }

    /**
     * Pulls the value out of the provider when the callback fires and stores it on the holder,
     * replacing any earlier value.
     */
    @Override
    public final void handle(ValueProvider valueProvider) {
        ((ProviderHolder) this.target).value = valueProvider.get();
    }

    @Override
    public final void onPurchasesResponse(BillingResponse billingResponse, List list) {
        PurchasesQueryHandler queryHandler = (PurchasesQueryHandler) this.target;
        // Calling getClass on both arguments throws NullPointerException for null input before any
        // map is built.
        billingResponse.getClass();
        list.getClass();
        String productType = queryHandler.queryParams.productType;
        // Whatever mapCapacity returns, the map starts with a capacity of at least 16;
        // LinkedHashMap keeps the purchases in list order.
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.f(list));
        int capacity = mapCapacity < 16 ? 16 : mapCapacity;
        Map destination = new LinkedHashMap(capacity);
        for (Purchase purchase : (List<Purchase>) list) {
            // The key is the hash of the string from purchase.b(); two purchases that hash to the
            // same key leave only the later transaction in the map.
            String purchaseKey = purchase.b();
            purchaseKey.getClass();
            String hashedKey = PurchaseConversions.hashKey(purchaseKey);
            // Every transaction is converted with the product type from the query parameters
            // rather than from the purchase, and the last four arguments are passed as null.
            StoreTransaction transaction = PurchaseConversions.toStoreTransaction(purchase, ProductTypeMapper.toProductType(productType), null, null, null, null);
            Pair pair = new Pair(hashedKey, transaction);
            destination.put(pair.getFirst(), pair.getSecond());
        }
        // Hands the billing response and the map keyed by hashed key to BillingResponseDispatcher
        // together with the handler.
        BillingResponseDispatcher.dispatch(queryHandler, billingResponse, destination, null, 12);
    }

    /**
     * Forwards the product details result unchanged, with the same trailing null and 12 as the
     * purchases path.
     */
    @Override
    public final void onResult(BillingResponse billingResponse, ProductDetailsResult productDetails) {
        BillingResponseDispatcher.dispatch((ProductDetailsQueryHandler) this.target, billingResponse, productDetails, null, 12);
    }

    @Override
    public final void onConfigUpdated(RemoteConfigSnapshot snapshot) {
        PropertyDefaults propertyDefaults = (PropertyDefaults) this.target;
        PropertyDefaults.PropertyDefaultsKey propertyDefaultsKey = PropertyDefaults.Companion;
        // Each string setting is copied from the snapshot into the store first and then into the
        // matching field, and the store key is the same as the snapshot key.
        String discountsCampaign = snapshot.getString("discounts_campaign");
        KeyValueStore store = propertyDefaults.store;
        store.putString("discounts_campaign", discountsCampaign);
        propertyDefaults.discountsCampaign = discountsCampaign;
        ConfigParameterHandler handler = snapshot.config.parameterHandler;
        Pattern falsePattern = ConfigParameterHandler.FALSE_PATTERN;
        Pattern truePattern = ConfigParameterHandler.TRUE_PATTERN;
        ConfigCache activatedCache = handler.activatedCache;
        // Only a value in the activated cache that matches one of the two patterns notifies
        // listeners, with the activated config.
        String activatedValue = ConfigParameterHandler.readString(activatedCache, "partner_mode_invites_enabled");
        boolean partnerModeInvitesEnabled = true;
        // The activated value wins; otherwise the default value is used, and anything unparsable reads as false
        resolve: {
            if (activatedValue != null) {
                if (truePattern.matcher(activatedValue).matches()) {
                    handler.notifyListeners("partner_mode_invites_enabled", activatedCache.getConfig());
                    break resolve;
                }
                if (falsePattern.matcher(activatedValue).matches()) {
                    handler.notifyListeners("partner_mode_invites_enabled", activatedCache.getConfig());
                    partnerModeInvitesEnabled = false;
                    break resolve;
                }
            }
            // On the defaults path, a default matching the true pattern keeps true, one matching
            // the false pattern gives false without a log, and one matching neither is logged as
            // missing and gives false; no listeners are notified here. E.g. an activated value
            // matching neither pattern plus a null default ends as false with one missing-value
            // log.
            String defaultValue = ConfigParameterHandler.readString(handler.defaultsCache, "partner_mode_invites_enabled");
            if (defaultValue != null) {
                if (!truePattern.matcher(defaultValue).matches()) {
                    if (!falsePattern.matcher(defaultValue).matches()) {
                        ConfigParameterHandler.logMissingValue("partner_mode_invites_enabled", "Boolean");
                    }
                    partnerModeInvitesEnabled = false;
                }
            } else {
                ConfigParameterHandler.logMissingValue("partner_mode_invites_enabled", "Boolean");
                partnerModeInvitesEnabled = false;
            }
        }
        // The resolved flag is stored and then mirrored on the field, the same way as the string
        // settings.
        store.putBoolean("partner_mode_invites_enabled", partnerModeInvitesEnabled);
        propertyDefaults.partnerModeInvitesEnabled = partnerModeInvitesEnabled;
        String bodyScoreNew = snapshot.getString("body_score_new");
        store.putString("body_score_new", bodyScoreNew);
        propertyDefaults.bodyScoreNew = bodyScoreNew;
        String bodyScoreOld = snapshot.getString("body_score_old");
        store.putString("body_score_old", bodyScoreOld);
        propertyDefaults.bodyScoreOld = bodyScoreOld;
        String tipsStory2New = snapshot.getString("tips_story_2_new");
        store.putString("tips_story_2_new", tipsStory2New);
        propertyDefaults.tipsStory2New = tipsStory2New;
        String tipsStory2Old = snapshot.getString("tips_story_2_old");
        store.putString("tips_story_2_old", tipsStory2Old);
        propertyDefaults.tipsStory2Old = tipsStory2Old;
        String historyRecapOld = snapshot.getString("history_recap_old");
        store.putString("history_recap_old", historyRecapOld);
        propertyDefaults.historyRecapOld = historyRecapOld;
        String newSubsMainNew = snapshot.getString("new_subs_main_new");
        store.putString("new_subs_main_new", newSubsMainNew);
        propertyDefaults.newSubsMainNew = newSubsMainNew;
        String quizOnbNew = snapshot.getString("quiz_onb_new");
        store.putString("quiz_onb_new", quizOnbNew);
        propertyDefaults.quizOnbNew = quizOnbNew;
        String newSubsMainOld = snapshot.getString("new_subs_main_old");
        store.putString("new_subs_main_old", newSubsMainOld);
        propertyDefaults.newSubsMainOld = newSubsMainOld;
    }

    public final boolean commitContent(InputContentInfoHolder inputContentInfoCompat, int i, Bundle bundle) {
        ContentReceivingView view = (ContentReceivingView) this.target;
        // Permission handling applies only from API 25 and when bit 1 of the flags is set; a
        // failed requestPermission logs a warning and rejects the content with false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable contentInfo = (Parcelable) inputContentInfoCompat.impl.unwrap();
            // The caller's bundle is copied rather than changed, and a null bundle is replaced by
            // an empty one, before the unwrapped content info is added under the androidx extra
            // key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        // The clip carries the content's description and one item for its content URI; the link
        // URI and the possibly extended bundle are set on the payload builder before it is built.
        ClipData clipData = new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri()));
        InputContentInfoSource contentInfoSource = inputContentInfoCompat.impl;
        ContentPayloadBuilder payloadBuilder = new ContentPayloadBuilder(clipData, 2);
        Uri linkUri2 = contentInfoSource.getLinkUri();
        ContentPayloadBuilderImpl builderImpl = payloadBuilder.delegate;
        builderImpl.setLinkUri(linkUri2);
        builderImpl.setExtras(bundle);
        // Reports true only when performReceiveContent returns null for the view.
        if (ContentReceiverSupport.performReceiveContent(view, builderImpl.build()) == null) {
            return true;
        }
        return false;
    }

    public final void bindPreview(OneTimeAdsManager oneTimeAdsManager) {
        OneTimeAdsManager.ActivityAdsPreview preview;
        MainActivity mainActivity = (MainActivity) this.target;
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        int i = Build.VERSION.SDK_INT;
        // API levels 31 through 34 get a pre-draw listener on the main activity's decor view.
        if (i >= 31 && i <= 34) {
            mainActivity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ActivityPreDrawListener(mainActivity, (byte) 0));
        }
        // If the upgrade check already ran, the preview is removed at once; otherwise the preview
        // view becomes clickable, the manager is kept on the activity and delayedHideRunnable is
        // posted to run after 10000 ms (10 s).
        if (mainActivity.upgradeChecked) {
            preview = oneTimeAdsManager.preview;
            preview.remove();
        } else {
            oneTimeAdsManager.preview.getView().setClickable(true);
            mainActivity.adsManager = oneTimeAdsManager;
            mainActivity.getWindow().getDecorView().postDelayed(mainActivity.delayedHideRunnable, 10000L);
        }
    }

    @Override
    public final Object get() {
        Map map;
        // The budget comes from the scheduler's priority field. Collections are taken from the
        // index store one at a time until the budget is used up, the store returns null, or a
        // collection comes round a second time.
        BackfillScheduler backfillScheduler = (BackfillScheduler) this.target;
        CollectionIndexStore indexStore = (CollectionIndexStore) backfillScheduler.primaryHandler.get();
        HashSet hashSet = new HashSet();
        int remaining;
        byte initial = (byte) (remaining = backfillScheduler.priority);
        while (remaining > 0) {
            String collection = indexStore.nextCollectionToUpdate();
            if (collection == null || hashSet.contains(collection)) {
                break;
            }
            DebugLogger.log(1, "IndexBackfiller", "Processing collection: %s", collection);
            CollectionIndexStore collectionStore = (CollectionIndexStore) backfillScheduler.primaryHandler.get();
            LocalDocumentsLoader documentsLoader = (LocalDocumentsLoader) backfillScheduler.secondaryHandler.get();
            IndexOffset offset = collectionStore.getMinOffset(collection);
            // Documents are loaded from the collection's minimum offset up to the remaining
            // budget, and overlays are fetched only for the budget left over; e.g. remaining 50
            // with 40 documents leaves room for 10 overlays, while 50 documents gives an empty
            // overlay map.
            Map documents = documentsLoader.documentCache.getAll(collection, offset, remaining);
            if (remaining - documents.size() > 0) {
                map = documentsLoader.overlayCache.getOverlays(offset.largestBatchId, remaining - documents.size(), collection);
            } else {
                map = new HashMap();
            }
            Iterator it = map.values().iterator();
            int i = -1;
            while (it.hasNext()) {
                // An overlay whose key is not loaded yet adds a document: the cached one for a
                // PatchChange, an empty one otherwise. i ends as the highest overlay batch id, or
                // -1 when there are no overlays.
                OverlayEntry overlay = (OverlayEntry) it.next();
                DocKey key = overlay.getMutation().key;
                if (!documents.containsKey(key)) {
                    documents.put(key, overlay.getMutation() instanceof PatchChange ? documentsLoader.documentCache.get(overlay.getMutation().key) : EditableDocument.emptyFor(overlay.getMutation().key));
                }
                i = Math.max(i, overlay.getBatchId());
            }
            documentsLoader.populateOverlays(map, documents.keySet());
            ScopedMap fromMap = ScopedMap.fromMap(i, documentsLoader.computeViews(documents, map, Collections.EMPTY_SET));
            SortedDocumentMap table = fromMap.table;
            // After the index entries are updated, the new offset takes the read time and key of
            // the greatest document offset seen (starting from the old offset) and the larger of
            // fromMap.index and the old largest batch id.
            collectionStore.updateIndexEntries(table);
            Iterator iterator = table.iterator();
            IndexOffset latestOffset = offset;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                IndexOffset candidate = OffsetFactory.DEFAULT.offsetOf((StoredDocument) entry.getValue());
                if (candidate.compareWith(latestOffset) > 0) {
                    latestOffset = candidate;
                }
            }
            Object[] objArr = new Object[1];
            IndexOffset indexOffset = new IndexOffset(latestOffset.readTime, latestOffset.documentKey, Math.max(fromMap.index, offset.largestBatchId));
            objArr[0] = indexOffset;
            DebugLogger.log(1, "IndexBackfiller", "Updating offset: %s", objArr);
            collectionStore.updateCollectionOffset(collection, indexOffset);
            // The budget drops by the number of documents indexed, and the result is the total
            // indexed across collections; e.g. a budget of 50 spent on 30 and then 20 documents
            // returns 50. A collection with no documents is still marked as done.
            remaining -= table.size();
            hashSet.add(collection);
        }
        return Integer.valueOf(initial - remaining);
    }

    @Override
    public final void onCancelled(String failureMessage) {
        FlutterFirebaseFirestorePlugin.G((FlutterFirebaseFirestorePlugin) this.target, failureMessage);
    }

    @Override
    public final void onComplete(Task task) {
        // A failed context task fails the session with an INTERNAL FirebaseFunctionsException
        // wrapping the task's exception, and no request is built.
        StreamCallSession session = (StreamCallSession) this.target;
        task.getClass();
        boolean successful = task.isSuccessful();
        MediaType mediaType = null;
        if (!successful) {
            FunctionsErrorCode code = FunctionsErrorCode.INTERNAL;
            Exception exception = task.getException();
            session.fail(new FirebaseFunctionsException("Error retrieving context", code, null, exception));
            return;
        }
        CallContext callContext = (CallContext) task.getResult();
        OkHttpClient client = session.clientFactory.newClient(session.callOptions);
        RequestBody.Companion companion = RequestBody.Companion;
        MediaType.Companion.getClass();
        try {
            mediaType = MediaType.Companion.a("application/json");
        } catch (IllegalArgumentException e) {
            // An unparsable media type leaves the body without a content type
        }
        BufferedSine serializer = session.serializer;
        Object data = session.data;
        serializer.getClass();
        // The session data is encoded and wrapped in a JSON object with the single key data, and
        // that string becomes the request body.
        Object encoded = BufferedSine.encode(data);
        Map mapOf = MapsKt.mapOf(new Pair("data", encoded));
        String body = new JSONObject(mapOf).toString();
        body.getClass();
        companion.getClass();
        RequestBody$Companion$toRequestBody$2 requestBody = RequestBody.Companion.a(body, mediaType);
        Request.Builder builder = new Request.Builder();
        URL url = session.url;
        url.getClass();
        HttpUrl.Companion urlCompanion = HttpUrl.Companion;
        String urlString = url.toString();
        urlString.getClass();
        urlCompanion.getClass();
        builder.a = HttpUrl.Companion.c(urlString);
        // The strings passed to the builder name POST with the JSON body, then Accept as
        // text/event-stream and Content-Type as application/json.
        builder.d("POST", requestBody);
        builder.c("Accept", "text/event-stream");
        builder.c("Content-Type", "application/json");
        // Each of the three tokens is passed only when non-null, and a null callContext passes
        // none of them; the auth token is prefixed with Bearer.
        if (callContext != null) {
            String authToken = callContext.authToken;
            if (authToken != null) {
                builder.c("Authorization", "Bearer ".concat(authToken));
            }
            String instanceIdToken = callContext.instanceIdToken;
            if (instanceIdToken != null) {
                builder.c("Firebase-Instance-ID-Token", instanceIdToken);
            }
            String appCheckToken = callContext.appCheckToken;
            if (appCheckToken != null) {
                builder.c("X-Firebase-AppCheck", appCheckToken);
            }
        }
        // The new call is stored in session.activeCall in the same statement that hands it a
        // TaggedCallback tagged 7 for this session.
        Request request = builder.b();
        (session.activeCall = new RealCall(client, request, false)).S(new TaggedCallback(session, (byte) 7));
    }

    /**
     * Passes whether the framework handled the key event straight to the target callback.
     */
    @Override
    public final void onFrameworkResponse(boolean z) {
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) this.target).onKeyEventHandled(z);
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Tag 5 routes the message and its reply to GenerateInterfaces; any other tag routes them
        // to MultiFactoResolverHostApi.
        switch (this.tag) {
            case 5:
                GenerateInterfaces.Companion.a((GenerateInterfaces) this.target, obj, reply);
                return;
            default:
                MultiFactoResolverHostApi.Companion.b((MultiFactoResolverHostApi) this.target, obj, reply);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Tag 1 invokes the target as a SuccessAction and tag 2 as an ItemClickCallback; tags 7,
        // 8, 9 and any other tag all invoke it as a CredentialCallback with the result. The static
        // fields read in each case do not affect what is invoked.
        switch (this.tag) {
            case 1:
                SuccessAction successAction = (SuccessAction) this.target;
                TaskLogger logger = TaskBridge.DEFAULT_LOGGER;
                successAction.invoke(obj);
                return;
            case 2:
                ItemClickCallback itemClickCallback = (ItemClickCallback) this.target;
                int i2 = FirebaseErrorReporter.DEFAULT_FLAGS;
                itemClickCallback.invoke(obj);
                return;
            case 7:
                CredentialCallback callback = (CredentialCallback) this.target;
                int i3 = HiddenActivity.c;
                callback.invoke(obj);
                return;
            case 8:
                CredentialCallback callback2 = (CredentialCallback) this.target;
                int i4 = HiddenActivity.c;
                callback2.invoke(obj);
                return;
            case 9:
                CredentialCallback callback3 = (CredentialCallback) this.target;
                int i5 = HiddenActivity.c;
                callback3.invoke(obj);
                return;
            default:
                CredentialCallback callback4 = (CredentialCallback) this.target;
                int i6 = HiddenActivity.c;
                callback4.invoke(obj);
                return;
        }
    }

    @Override
    public final void reply(Object obj) {
        KeyEventChannel.a((KeyEventChannel.EventResponseHandler) this.target, obj);
    }

    @Override
    public final Task then(Object obj) {
        // Long.parseLong throws NumberFormatException if cloudProjectNumber is not a decimal long,
        // which fails the chained task. Otherwise the nonce from the previous step's NonceResponse
        // goes into the request, and the integrity token task continues the chain.
        IntegrityTokenFetcher tokenFetcher = (IntegrityTokenFetcher) this.target;
        IntegrityTokenRequest build = IntegrityTokenRequest.builder().setCloudProjectNumber(Long.parseLong(tokenFetcher.cloudProjectNumber)).setNonce(((NonceResponse) obj).nonce).build();
        return tokenFetcher.integrityManager.requestIntegrityToken(build);
    }

    @Override
    public final Object then(Task task) {
        switch (this.tag) {
            // Tag 6 acts only on a failure whose message contains FID_ALREADY_USED: by deleting
            // the installation data file and returning a new fetchToken task. Success and every
            // other failure return the original task.
            case 6:
                TokenFetcher tokenFetcher = (TokenFetcher) this.target;
                tokenFetcher.getClass();
                if (!task.isSuccessful()) {
                    Throwable exception = task.getException();
                    if (exception != null && !TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().contains("FID_ALREADY_USED:")) {
                        Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                        ((InstallationsService) (InstallationsApi) tokenFetcher.installations).fidStore.getDataFile().delete();
                        return tokenFetcher.fetchToken();
                    }
                    return task;
                }
                return task;
            default:
                // Other tags wrap the result in a snapshot built on a new QueryRef with the same
                // query and firestore; getResult throws if the task failed.
                QueryRef queryRef = (QueryRef) this.target;
                return new QueryResultSnapshot(new QueryRef(queryRef.query, queryRef.firestore), (SnapshotData) task.getResult(), queryRef.firestore);
        }
    }

    @Override
    public final Object create(ComponentResolver componentContainer) {
        // Tag 0 builds the component through FirebaseInAppMessagingRegistrar; any other tag builds
        // it through FlutterFirebaseAppRegistrar.
        switch (this.tag) {
            case 0:
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar) this.target, componentContainer);
            default:
                return FlutterFirebaseAppRegistrar.a((FlutterFirebaseAppRegistrar) this.target, componentContainer);
        }
    }
}
