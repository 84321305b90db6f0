/*
 * Acts as one callback type whose behaviour is picked by a kind byte set in its constructor. Each
 * method casts the shared payload to the type that role needs, so calling a method on an instance
 * built for another role fails with a ClassCastException. The roles cover the following: a consent
 * map keyed by zzjk that toString encodes; auth responses that are stored on an AuthRequestState
 * and then dispatched, or reported as failures; token-refresh backoff; ad mediation results
 * forwarded to remote objects; lookups over two-element provider arrays; field writers that hand
 * nested output back through this instance; and Task continuations. Several constructors also
 * point the payload back at this instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.ads.zzbly;
import com.google.android.gms.internal.ads.zzbrn;
import com.google.android.gms.internal.ads.zzgxk;
import com.google.android.gms.internal.ads.zzgxu;
import com.google.android.gms.internal.ads.zzgzf;
import com.google.android.gms.internal.ads.zzhad;
import com.google.android.gms.internal.consent_sdk.zzap;
import com.google.android.gms.internal.consent_sdk.zzat;
import com.google.android.gms.internal.consent_sdk.zzav;
import com.google.android.gms.internal.consent_sdk.zzax;
import com.google.android.gms.internal.consent_sdk.zzbc;
import com.google.android.gms.internal.consent_sdk.zzbd;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzbw;
import com.google.android.gms.internal.consent_sdk.zzby;
import com.google.android.gms.internal.consent_sdk.zzcc;
import com.google.android.gms.internal.consent_sdk.zzdm;
import com.google.android.gms.internal.consent_sdk.zzdn;
import com.google.android.gms.internal.consent_sdk.zzdp;
import com.google.android.gms.internal.consent_sdk.zzdr;
import com.google.android.gms.internal.firebase_auth_api.zzaax;
import com.google.android.gms.internal.firebase_auth_api.zzaay;
import com.google.android.gms.internal.firebase_auth_api.zzaer;
import com.google.android.gms.internal.firebase_auth_api.zzaew;
import com.google.android.gms.internal.firebase_auth_api.zzaha;
import com.google.android.gms.internal.firebase_auth_api.zzaht;
import com.google.android.gms.internal.firebase_auth_api.zzahw;
import com.google.android.gms.internal.firebase_auth_api.zzaia;
import com.google.android.gms.internal.firebase_auth_api.zzaib;
import com.google.android.gms.internal.firebase_auth_api.zzaik;
import com.google.android.gms.internal.firebase_auth_api.zzaip;
import com.google.android.gms.internal.firebase_auth_api.zzaiw;
import com.google.android.gms.internal.firebase_auth_api.zzaju;
import com.google.android.gms.internal.firebase_auth_api.zzakb;
import com.google.android.gms.internal.firebase_auth_api.zzaky;
import com.google.android.gms.internal.firebase_auth_api.zzalw;
import com.google.android.gms.internal.firebase_auth_api.zzamv;
import com.google.android.gms.internal.measurement.zzacb;
import com.google.android.gms.internal.measurement.zzacr;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzafc;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzkk;
import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.measurement.zzme;
import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.internal.play_billing.zzeg;
import com.google.android.gms.internal.play_billing.zzev;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzhb;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzht;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzji;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzad;
import com.google.firebase.auth.internal.zzaj;
import com.google.firebase.auth.internal.zzao;
import com.google.firebase.auth.internal.zzx;
import com.google.firebase.auth.zzc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Multi-purpose callback; the meaning of {@code payload} depends on {@code kind}.
 */
public final class TaggedPayload implements MessageInfoFactory, zzaer, PendingAction, zzdr, Continuation, zzax, OnFailureListener, InitializationCompleteCallback, SignalCallbacks, StatusCallback, SchemaProvider, SchemaProviderLite, zzr, RemoteCall, ResultListener2, ErrorListener, OnCompleteListener {

    /**
     * Chooses which role the instance plays. Only isSupportedBy, j, dispatchVerification, then and
     * toString read it; every other method relies on the payload already having the right type.
     */
    public final byte kind;
    /**
     * The reference never changes, but several payloads are mutable and are updated in place, such
     * as the EnumMap and the AuthRequestState fields.
     */
    public final Object payload;

    /**
     * Starts an empty consent map, so toString gives "1" followed by the UNSET code once for each
     * zzjk constant.
     */
    public TaggedPayload() {
        this.kind = 11;
        this.payload = new EnumMap(zzjk.class);
    }

    /**
     * The config is only null-checked and never stored. The action becomes the payload that the
     * default branch of then runs once a recaptcha client is available.
     */
    public TaggedPayload(RequestConfig config, RecaptchaAction action) {
        this.kind = 15;
        this.payload = action;
        Objects.requireNonNull(config);
    }

    /**
     * Links the writer back to this instance through zzaky.a, so that writeBytesOrMessage and
     * writeNestedMessage can write nested content back through the same object.
     */
    public TaggedPayload(zzaky zzaky) {
        this.kind = 9;
        // Read only to make sure the class is initialised.
        byte[] bytes = zzalw.a;
        this.payload = zzaky;
        zzaky.a = this;
    }

    /**
     * Same back-link pattern for zzada, which writeLiteOrMessage and writeMessageField use as
     * their output.
     */
    public TaggedPayload(zzada zzada) {
        this.kind = 0;
        this.payload = zzada;
        zzada.a = this;
    }

    /**
     * The wrapped user is what case 8 of then attaches to the token result.
     */
    public TaggedPayload(UserWrapper userWrapper) {
        this.kind = 8;
        Objects.requireNonNull(userWrapper);
        this.payload = userWrapper;
    }

    /**
     * General constructor with no checks: the caller must pair the payload with the kind that the
     * later method calls expect.
     */
    public TaggedPayload(Object obj, byte b) {
        this.kind = b;
        this.payload = obj;
    }

    /**
     * Copies the entries into a fresh map, so later setEntry or setStatusFromCode calls never
     * change the caller's map.
     */
    public TaggedPayload(EnumMap enumMap) {
        this.kind = 11;
        this.payload = new EnumMap(zzjk.class);
        ((EnumMap) this.payload).putAll(enumMap);
    }

    /**
     * Builds a dependency graph and stores a zzdm holder as payload. The holder is created before
     * zzcc so that zzcc receives the same holder while it is still empty. It is filled with
     * formProvider only at the end, which lets parts of the graph refer to the provider before it
     * exists. getMessageFactory reads through this holder.
     */
    public TaggedPayload(QueueInfo queueInfo, zzbq zzbq) {
        this.kind = 7;
        zzdn contextProvider = zzdn.a(new zzby(queueInfo.instanceFactory));
        // A null zzbq is rejected before it is wrapped in zzdp. If NullCastHelper.fail returns,
        // the throw null still aborts construction.
        if (zzbq == null) {
            NullCastHelper.fail("instance cannot be null");
            throw null;
        }
        zzdp instanceFactory = new zzdp(zzbq);
        this.payload = new zzdm();
        zzdp rootFactory = queueInfo.instanceFactory;
        zzat adapter = AdapterHolder.INSTANCE;
        zzav settings = SettingsHolder.INSTANCE;
        zzdn configProvider = queueInfo.configProvider;
        zzap workerHolder = queueInfo.workerHolder;
        zzdn dataProvider = queueInfo.dataProvider;
        zzcc zzcc = new zzcc(rootFactory, contextProvider, adapter, settings, configProvider, workerHolder, (zzdr) this.payload, dataProvider);
        zzbw zzbw = new zzbw(contextProvider, adapter, zzcc);
        zzdn infoProvider = queueInfo.infoProvider;
        zzdn formProvider = zzdn.a(new zzbd(rootFactory, infoProvider, contextProvider, dataProvider, instanceFactory, zzbw));
        // The holder must still be empty here. A second assignment goes to Guards.fail instead of
        // replacing the provider.
        if (((zzdm) this.payload).a != null) {
            Guards.fail();
            throw null;
        }
        ((zzdm) this.payload).a = formProvider;
    }

    /**
     * The first argument is ignored. postToExecutor tasks use this constructor with kind 3 for a
     * credential or kind 4 for a Status, and dispatchVerification later tells them apart by that
     * kind.
     */
    public TaggedPayload(TaggedPayload taggedPayload, AbstractSafeParcelable abstractSafeParcelable, byte b) {
        this.kind = b;
        this.payload = abstractSafeParcelable;
    }

    /**
     * Registers this instance as the TextWriter's owner, so that writeGroupLite and
     * writeSchemaMessage can route nested output through it.
     */
    public TaggedPayload(TextWriter textWriter) {
        this.kind = 18;
        // Read only to make sure the class is initialised.
        Charset charset = zzga.a;
        this.payload = textWriter;
        textWriter.owner = this;
    }

    /**
     * Wires the providers in dependency order, each wrapped by ProviderCache.provider.
     * aggregateProvider needs the four before it, processorProvider needs the logger, store and
     * delegate, and combinedProvider needs both. Only the final service provider is kept as
     * payload.
     */
    public TaggedPayload(ComponentContainer componentContainer) {
        this.kind = 17;
        ContextHolder contextHolder = new ContextHolder(componentContainer);
        DoubleCheckProvider clientProvider = ProviderCache.provider(new ClientFactory(contextHolder));
        DoubleCheckProvider configProvider = ProviderCache.provider(new ConfigFactory(componentContainer));
        DoubleCheckProvider storeProvider = ProviderCache.provider(new StoreFactory(contextHolder));
        DoubleCheckProvider sessionProvider = ProviderCache.provider(new SessionFactory(contextHolder));
        DoubleCheckProvider aggregateProvider = ProviderCache.provider(new AggregateFactory(clientProvider, configProvider, storeProvider, sessionProvider));
        DoubleCheckProvider loggerProvider = ProviderCache.provider(new LoggerFactory(contextHolder));
        DelegateHolder delegateHolder = new DelegateHolder(loggerProvider);
        DoubleCheckProvider processorProvider = ProviderCache.provider(new ProcessorFactory(contextHolder, loggerProvider, storeProvider, delegateHolder));
        DoubleCheckProvider combinedProvider = ProviderCache.provider(new CombinedFactory(aggregateProvider, processorProvider, loggerProvider));
        this.payload = ProviderCache.provider(new ServiceFactory(componentContainer, combinedProvider));
    }

    /**
     * Registers this instance as the ByteWriter's owner for writeGroupField.
     */
    public TaggedPayload(ByteWriter byteWriter) {
        this.kind = 21;
        // Read only to make sure the class is initialised.
        Charset charset = zzgzf.a;
        this.payload = byteWriter;
        byteWriter.owner = this;
    }

    /**
     * Takes only a string of exactly one character. "x" becomes zzjl.e('x'), while null, "" or
     * "xy" all give zzji.UNINITIALIZED. The result carries kind 16.
     */
    public static TaggedPayload fromSingleChar(String str) {
        return new TaggedPayload(!TextUtils.isEmpty(str) && str.length() <= 1 ? zzjl.e(str.charAt(0)) : zzji.UNINITIALIZED, (byte) 16);
    }

    /**
     * Valid only on a kind 7 instance. Each call asks the holder's provider, which is filled in
     * the constructor, for the factory.
     */
    public final zzbc getMessageFactory() {
        return (zzbc) ((zzdm) this.payload).zza_4();
    }

    /**
     * Only an empty or null name is accepted: the bundle is then logged as "_err" under the origin
     * "auto". Any real event name goes to ErrorReporter.throwIllegalState instead.
     */
    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            ((zzlj) this.payload).r("auto", "_err", bundle);
        } else {
            ErrorReporter.throwIllegalState("Unexpected call on client side");
        }
    }

    @Override
    public final void zza() {
        // Auth callbacks like this one share one pattern. The expected requestType is checked
        // through Preconditions.j with a message naming the actual type, the response is stored on
        // the state, and AuthRequestState.dispatch continues the request. This one expects type 5
        // and stores nothing.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        // The message is built even when the check passes, so it always names the actual type.
        boolean z = authRequestState.requestType == 5;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void zzb() {
        // Same pattern, but it expects type 6 and stores nothing.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        boolean z = authRequestState.requestType == 6;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void n(PhoneAuthCredential phoneAuthCredential) {
        // Expects type 8. The state is marked finished before the credential is posted to the
        // executor as a kind 3 task, which dispatchVerification turns into
        // onVerificationCompleted.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        Preconditions.j("Unexpected response type " + authRequestState.requestType, authRequestState.requestType == 8);
        authRequestState.finished = true;
        postToExecutor(new TaggedPayload(this, phoneAuthCredential, (byte) 3));
    }

    @Override
    public final void m(zzaia zzaia) {
        // Expects type 1 and stores the phone response before dispatching.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        boolean z = authRequestState.requestType == 1;
        StringBuilder sb = new StringBuilder("Unexpected response type: ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        authRequestState.phoneResponse = zzaia;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void c(Status status, PhoneAuthCredential phoneAuthCredential) {
        // Expects type 2. The returned credential is kept, accountId is cleared, and the request
        // ends through notifyFailure with the given status instead of dispatch.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        Preconditions.j("Unexpected response type " + authRequestState.requestType, authRequestState.requestType == 2);
        ErrorHandler errorHandler = authRequestState.errorHandler;
        if (errorHandler != null) {
            errorHandler.handle(status);
        }
        authRequestState.credential = phoneAuthCredential;
        authRequestState.accountId = null;
        ErrorHandler errorHandler2 = authRequestState.errorHandler;
        if (errorHandler2 != null) {
            errorHandler2.handle(status);
        }
        authRequestState.notifyFailure(status);
    }

    @Override
    public final void o(zzaiw zzaiw) {
        // No requestType check here: the enrollment response is stored and the state is dispatched
        // for any type.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        authRequestState.enrollResponse = zzaiw;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void onFailure(Exception exc) {
        // Only network failures reschedule a refresh. Every other exception is ignored here, so
        // nothing is rescheduled for it.
        if (exc instanceof FirebaseNetworkException) {
            Logger logger = TokenRefresher.logger;
            logger.e("Failure to refresh token; scheduling refresh after failure");
            // The payload is a DelayedAction whose target is the TokenRefresher that owns the
            // backoff fields.
            TokenRefresher tokenRefresher = (TokenRefresher) ((DelayedAction) this.payload).target;
            int i = (int) tokenRefresher.backoffSeconds;
            // Doubles the delay up to 960 seconds, restarting at 30 for unexpected values.
            if (i == 30 || i == 60 || i == 120 || i == 240) {
                // For example, 240 becomes 480, and a later failure at 480 or 960 stays at 960. A
                // value such as 45 or 0 resets to 30; the int cast drops any value outside the int
                // range.
                tokenRefresher.backoffSeconds <<= 1;
            } else if (i == 480 || i == 960) {
                tokenRefresher.backoffSeconds = 960;
            } else {
                tokenRefresher.backoffSeconds = 30;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The next refresh time is in milliseconds: with a backoff of 480 it is now plus
            // 480000.
            tokenRefresher.nextRefreshAt = (tokenRefresher.backoffSeconds * 1000) + currentTimeMillis;
            logger.e(TimeFormatter.format(tokenRefresher.nextRefreshAt, "Scheduling refresh for "));
            // The refresh task is posted with the same delay that was just logged, so the logged
            // time and the real schedule agree.
            tokenRefresher.handler.postDelayed(tokenRefresher.refreshTask, tokenRefresher.backoffSeconds * 1000);
        }
    }

    @Override
    public final void onInitializationFailed(String str) {
        // RemoteException is logged and swallowed, so a failed remote call never reaches the
        // mediation caller.
        try {
            ((zzbly) this.payload).zze(str);
        } catch (RemoteException e) {
            zzo.zzh("", e);
        }
    }

    @Override
    public final void onInitializationSucceeded() {
        // Same forwarding as onInitializationFailed, for the success path.
        try {
            ((zzbly) this.payload).zzf();
        } catch (RemoteException e) {
            zzo.zzh("", e);
        }
    }

    @Override
    public final void i(zzaax zzaax) {
        // No type check. The multi-factor data is stored first, so whoever handles the failure can
        // read it along with the status built from "REQUIRES_SECOND_FACTOR_AUTH".
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        authRequestState.mfaRequired = zzaax;
        authRequestState.notifyFailure(StatusFactory.fromCode("REQUIRES_SECOND_FACTOR_AUTH"));
    }

    @Override
    public final void k(zzaia zzaia, zzaht zzaht) {
        // Expects type 2, like c, but this is the success path: both responses are stored before
        // dispatching.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        int i = authRequestState.requestType;
        StringBuilder sb = new StringBuilder("Unexpected response type: ");
        sb.append(i);
        Preconditions.j(sb.toString(), i == 2);
        authRequestState.phoneResponse = zzaia;
        authRequestState.sessionResponse = zzaht;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void h(zzaip zzaip) {
        // The response object is ignored; only the dispatch happens.
        AuthRequestState.dispatch((AuthRequestState) this.payload);
    }

    @Override
    public final void l(zzaib zzaib) {
        // Stores the recaptcha response for any requestType, then dispatches.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        authRequestState.recaptchaResponse = zzaib;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void zzb(String str) {
        // Expects type 8 but, unlike zza(String), leaves finished unset. The string is posted as a
        // kind 22 StringTask.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        Preconditions.j("Unexpected response type " + authRequestState.requestType, authRequestState.requestType == 8);
        postToExecutor(new StringTask(this, str, (byte) 22));
    }

    @Override
    public final void d(zzaik zzaik) {
        // Expects type 4 and stores the response.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        int i = authRequestState.requestType;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(i);
        Preconditions.j(sb.toString(), i == 4);
        authRequestState.response = zzaik;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void e(zzahw zzahw) {
        // Stores the result response without a type check.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        authRequestState.resultResponse = zzahw;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void r(zzaha zzaha) {
        // Expects type 3 and stores the second-factor response.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        boolean z = authRequestState.requestType == 3;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        authRequestState.secondFactorResponse = zzaha;
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void g(zzaay zzaay) {
        // The failure bundle holds a status, a credential and an account id. Both the credential
        // and the id are kept on the state before failure is reported.
        Status status = zzaay.a;
        zzc zzc = zzaay.b;
        String str = zzaay.c;
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        ErrorHandler errorHandler = authRequestState.errorHandler;
        if (errorHandler != null) {
            errorHandler.handle(status);
        }
        authRequestState.credential = zzc;
        authRequestState.accountId = str;
        ErrorHandler errorHandler2 = authRequestState.errorHandler;
        if (errorHandler2 != null) {
            errorHandler2.handle(status);
        }
        authRequestState.notifyFailure(status);
    }

    @Override
    public final void x(String str) {
        // Expects type 7. The string argument is not used.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        boolean z = authRequestState.requestType == 7;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        AuthRequestState.dispatch(authRequestState);
    }

    @Override
    public final void zza(String str) {
        // Expects type 8 and marks the request finished, then posts the string as a kind 23
        // StringTask.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        boolean z = authRequestState.requestType == 8;
        StringBuilder sb = new StringBuilder("Unexpected response type ");
        sb.append(authRequestState.requestType);
        Preconditions.j(sb.toString(), z);
        authRequestState.finished = true;
        postToExecutor(new StringTask(this, str, (byte) 23));
    }

    @Override
    public final void a(Status status) {
        // A null status message leaves the status unchanged.
        AuthRequestState authRequestState = (AuthRequestState) this.payload;
        String str = status.b;
        Status status2 = status;
        // Maps multi-factor server errors to their dedicated status codes.
        if (str != null) {
            // The first matching substring wins. A message containing both "UNVERIFIED_EMAIL" and
            // "SECOND_FACTOR_EXISTS" gives 17086, and a message matching none of these keeps the
            // original status.
            if (str.contains("MISSING_MFA_PENDING_CREDENTIAL")) {
                status2 = new Status(17081);
            } else if (str.contains("MISSING_MFA_ENROLLMENT_ID")) {
                status2 = new Status(17082);
            } else if (str.contains("INVALID_MFA_PENDING_CREDENTIAL")) {
                status2 = new Status(17083);
            } else if (str.contains("MFA_ENROLLMENT_NOT_FOUND")) {
                status2 = new Status(17084);
            } else if (str.contains("ADMIN_ONLY_OPERATION")) {
                status2 = new Status(17085);
            } else if (str.contains("UNVERIFIED_EMAIL")) {
                status2 = new Status(17086);
            } else if (str.contains("SECOND_FACTOR_EXISTS")) {
                status2 = new Status(17087);
            } else if (str.contains("SECOND_FACTOR_LIMIT_EXCEEDED")) {
                status2 = new Status(17088);
            } else if (str.contains("UNSUPPORTED_FIRST_FACTOR")) {
                status2 = new Status(17089);
            } else if (str.contains("EMAIL_CHANGE_NEEDS_VERIFICATION")) {
                status2 = new Status(17090);
            }
        }
        // Type 8 requests report through the executor as a kind 4 task, which dispatchVerification
        // converts into onVerificationFailed. They skip the error handler and notifyFailure.
        if (authRequestState.requestType == 8) {
            authRequestState.finished = true;
            postToExecutor(new TaggedPayload(this, status2, (byte) 4));
            return;
        }
        ErrorHandler errorHandler = authRequestState.errorHandler;
        if (errorHandler != null) {
            errorHandler.handle(status2);
        }
        authRequestState.notifyFailure(status2);
    }

    @Override
    public final Object zza_4() {
        // Each call returns a new snapshot built from the QueueInfo's snapshotSource.
        return new ConfigSnapshot(((QueueInfo) this.payload).snapshotSource);
    }

    @Override
    public final boolean isSupported(Class cls) {
        // The payload must be an array of at least two factories. Index 0 is asked first, and the
        // loop stops at the first match.
        for (int i = 0; i < 2; i++) {
            if (((MessageInfoFactory[]) this.payload)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageSerializer getSerializer(Class cls) {
        // The first factory that supports the class also supplies the serializer, so index 0 takes
        // priority when both match.
        for (int i = 0; i < 2; i++) {
            MessageInfoFactory messageInfoFactory = ((MessageInfoFactory[]) this.payload)[i];
            if (messageInfoFactory.isSupported(cls)) {
                return messageInfoFactory.getSerializer(cls);
            }
        }
        // The null return is reached only if Requirements.fail returns normally.
        Requirements.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    /**
     * The payload is a map from strings to inner maps. For each outer key, keeps the inner values
     * whose inner key is in the given collection. For example, {"a": {1: "x", 2: "y"}} with [2]
     * gives {"a": {"y"}}. A key with no matches maps to an empty set, and duplicate values
     * collapse.
     */
    public final HashMap filterMapKeys(Collection collection) {
        HashMap hashMap = new HashMap();
        Map map = (Map) this.payload;
        for (String key : (Set<String>) map.keySet()) {
            Set values;
            if (!map.containsKey(key)) {
                values = Collections.EMPTY_SET;
            } else {
                HashSet hashSet = new HashSet();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) map.get(key)).entrySet()) {
                    if (collection.contains(entry.getKey())) {
                        hashSet.add((String) entry.getValue());
                    }
                }
                // The result sets are unmodifiable, so callers cannot change them after filtering.
                values = Collections.unmodifiableSet(hashSet);
            }
            hashMap.put(key, values);
        }
        return hashMap;
    }

    @Override
    public final void onCacheFileReady(CacheFileListener cacheFileListener, File file, boolean z) {
        // The payload holds the collected file set and a shared flag. Every reported file is added
        // whatever its outcome.
        TypedHolder typedHolder = (TypedHolder) this.payload;
        ((HashSet) typedHolder.second).add(file);
        // One false report clears the flag, and nothing here sets it back, so the flag stays true
        // only if every report so far was true.
        if (!z) {
            ((AtomicBoolean) typedHolder.third).set(false);
        }
    }

    @Override
    public final MessageInfo findMessageInfo(Class cls) {
        // The first provider in the two-element array that supports the class answers, so index 0
        // takes priority.
        for (int i = 0; i < 2; i++) {
            SchemaProvider schemaProvider = ((SchemaProvider[]) this.payload)[i];
            if (schemaProvider.isSupportedBy(cls)) {
                return schemaProvider.findMessageInfo(cls);
            }
        }
        Requirements.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean isSupportedBy(Class cls) {
        byte kind = this.kind;
        Object payload = this.payload;
        boolean z = false;
        // Kind 20 reads the payload as full SchemaProviders; every other kind reads it as the lite
        // variant. The break only leaves the loop, and the result is returned after it.
        switch (kind) {
            case 20:
                for (int i = 0; i < 2; i++) {
                    if (((SchemaProvider[]) payload)[i].isSupportedBy(cls)) {
                        z = true;
                        break;
                    }
                }
                return z;
            default:
                for (int i = 0; i < 2; i++) {
                    if (((SchemaProviderLite[]) payload)[i].isSupportedBy(cls)) {
                        z = true;
                        break;
                    }
                }
                return z;
        }
    }

    @Override
    public final void writeMessageFor(Class cls) {
        // Writes through the first lite provider that supports the class and stops there. If
        // neither matches, Requirements.fail is called.
        for (int i = 0; i < 2; i++) {
            SchemaProviderLite schemaProviderLite = ((SchemaProviderLite[]) this.payload)[i];
            if (schemaProviderLite.isSupportedBy(cls)) {
                schemaProviderLite.writeMessageFor(cls);
                return;
            }
        }
        Requirements.fail("No factory is available for message type: ".concat(cls.getName()));
    }

    /**
     * Replaces any status already stored for this key.
     */
    public final void setEntry(zzjk zzjk, ConsentStatus consentStatus) {
        ((EnumMap) this.payload).put(zzjk, consentStatus);
    }

    public final void setStatusFromCode(zzjk zzjk, int i) {
        ConsentStatus consentStatus;
        // The code maps to a status: -30 gives TCF, -20 and 0 both give API, -10 gives MANIFEST,
        // 30 gives INITIALIZATION, and any other value, such as 20, gives UNSET.
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i != 0) {
                        consentStatus = i != 30 ? ConsentStatus.UNSET : ConsentStatus.INITIALIZATION;
                    } else {
                        consentStatus = ConsentStatus.API;
                    }
                } else {
                    consentStatus = ConsentStatus.MANIFEST;
                }
            } else {
                consentStatus = ConsentStatus.API;
            }
        } else {
            consentStatus = ConsentStatus.TCF;
        }
        ((EnumMap) this.payload).put(zzjk, consentStatus);
    }

    @Override
    public final String toString() {
        // Only the consent map (kind 11) has a custom form. Every other kind falls back to
        // Object.toString.
        if (this.kind != 11) {
            return super.toString();
        }
        // The output is "1" followed by one status code per zzjk constant in declaration order.
        // Missing entries count as UNSET, so the length depends only on the number of constants.
        StringBuilder sb = new StringBuilder("1");
        for (zzjk zzjk : zzjk.values()) {
            ConsentStatus consentStatus = (ConsentStatus) ((EnumMap) this.payload).get(zzjk);
            if (consentStatus == null) {
                consentStatus = ConsentStatus.UNSET;
            }
            sb.append(consentStatus.code);
        }
        return sb.toString();
    }

    public final void writeBytesOrMessage(int i, Object obj) throws IOException {
        // Any object that is not a zzakb is cast to zzamv, so an unrelated type throws
        // ClassCastException.
        if (obj instanceof zzakb) {
            ((zzaky) this.payload).p(i, (zzakb) obj);
        } else {
            ((zzaky) this.payload).h(i, (zzamv) obj);
        }
    }

    public final void postToExecutor(PendingAction action) {
        ((AuthRequestState) this.payload).executor.execute(new DelayedAction(this, action, (byte) 25));
    }

    public final void writeGroupField(int i, Object obj) throws zzgxu {
        // Both branches write the same sequence: 11, the field number, 26 (here written as (3 <<
        // 3) | 2), the size, the body and 12. The size is computed before the body so that it
        // comes before the contents.
        if (obj instanceof zzgxk) {
            ByteWriter byteWriter = (ByteWriter) this.payload;
            zzgxk zzgxk = (zzgxk) obj;
            byteWriter.writeByte(11);
            byteWriter.writeFieldNumber(i);
            byteWriter.writeByte((3 << 3) | 2);
            int zzd = zzgxk.zzd();
            byteWriter.writeByte(zzd);
            zzgxk.g(byteWriter);
            byteWriter.writeByte(12);
            return;
        }
        ByteWriter byteWriter2 = (ByteWriter) this.payload;
        zzhad zzhad = (zzhad) obj;
        byteWriter2.writeByte(11);
        byteWriter2.writeFieldNumber(i);
        byteWriter2.writeByte(26);
        int size = zzhad.a();
        byteWriter2.writeByte(size);
        zzhad.d(byteWriter2);
        byteWriter2.writeByte(12);
    }

    public final void writeGroupLite(int i, Object obj) {
        TextWriter textWriter;
        // The zzev branch lets writeGroupInstance write both the tag and the body under 3. The
        // other branch writes 26 itself and then the bytes value.
        if (obj instanceof zzev) {
            textWriter = (TextWriter) this.payload;
            zzev zzev = (zzev) obj;
            textWriter.writeVarint32(11);
            textWriter.writeFieldTag(2, i);
            textWriter.writeGroupInstance(3, zzev);
            textWriter.writeVarint32(12);
            return;
        }
        textWriter = (TextWriter) this.payload;
        zzhb zzhb = (zzhb) obj;
        textWriter.writeVarint32(11);
        textWriter.writeFieldTag(2, i);
        textWriter.writeVarint32(26);
        textWriter.writeBytesValue(zzhb);
        textWriter.writeVarint32(12);
    }

    public final void writeLiteOrMessage(int i, Object obj) throws IOException {
        // Anything other than zzacr is cast to zzafc, so an unrelated type throws
        // ClassCastException.
        if (obj instanceof zzacr) {
            ((zzada) this.payload).r(i, (zzacr) obj);
        } else {
            ((zzada) this.payload).q(i, (zzafc) obj);
        }
    }

    public final void writeMessageField(int i, Object obj, MessageWriter messageWriter) throws IOException {
        zzacb zzacb = (zzacb) obj;
        zzada zzada = (zzada) this.payload;
        // Writes the field tag first, then the length computed by the same messageWriter that
        // writes the body, so the stated length matches the bytes that follow. Passing this to
        // writeTo sends nested fields back through these methods.
        zzada.f(i, 2);
        zzada.v(zzacb.i(messageWriter));
        messageWriter.writeTo(zzacb, this);
    }

    public final void writeNestedMessage(int i, Object obj, NestedSchema nestedSchema) throws IOException {
        zzaju zzaju = (zzaju) obj;
        zzaky zzaky = (zzaky) this.payload;
        // Same tag, length, body order for zzaky, with nestedSchema computing the length and
        // writing the body.
        zzaky.v(i, 2);
        zzaky.u(zzaju.c(nestedSchema));
        nestedSchema.writeTo(zzaju, this);
    }

    public final void writeSchemaMessage(int i, Object obj, MessageSchema messageSchema) {
        zzeg zzeg = (zzeg) obj;
        TextWriter textWriter = (TextWriter) this.payload;
        // Same order again on the TextWriter: tag with 2, varint length from messageSchema, then
        // the body written back through this instance.
        textWriter.writeTag(i, 2);
        textWriter.writeVarint32(zzeg.c(messageSchema));
        messageSchema.writeTo(zzeg, this);
    }

    @Override
    public final ListenableTask call() {
        // Submits the wrapped callable to the shared background executor and returns the task at
        // once, without waiting for it to run.
        CallableTask task = new CallableTask((Callable) this.payload);
        BackgroundExecutor.INSTANCE.execute(task);
        return task;
    }

    @Override
    public final void j(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) {
        byte kind = this.kind;
        Object payload = this.payload;
        BaseGmsClient client = (zzku) anyClient;
        // Kind 25 writes a source callback and the payload's bytes and sends them with code 31.
        // Every other kind writes a client callback built from the payload and sends it with code
        // 27. In both cases the callback goes into the parcel first.
        switch (kind) {
            case 25: {
                // Read only to make sure the class is initialised.
                int unused = zzkk.l;
                SourceCallback sourceCallback = new SourceCallback(taskCompletionSource);
                zzbl binder = (zzkt) client.h();
                byte[] bytes = ((zzme) payload).h();
                Parcel parcel = binder.b();
                zzbn.c(parcel, sourceCallback);
                parcel.writeByteArray(bytes);
                binder.c(parcel, 31);
                return;
            }
            default: {
                zzbl binder = (zzkt) client.h();
                ClientCallback clientCallback = new ClientCallback((zzkk) payload, taskCompletionSource);
                Parcel parcel = binder.b();
                zzbn.c(parcel, clientCallback);
                binder.c(parcel, 27);
                return;
            }
        }
    }

    @Override
    public final void dispatchVerification(VerificationListener verificationListener) {
        // A kind 3 instance carries a credential and reports success. Any other kind is taken to
        // carry a Status, which zzaew.a converts into the failure passed to the listener.
        switch (this.kind) {
            case 3:
                verificationListener.onVerificationCompleted((PhoneAuthCredential) this.payload);
                return;
            default:
                verificationListener.onVerificationFailed(zzaew.a((Status) this.payload));
                return;
        }
    }

    @Override
    public final void q(int i, String str, List list, boolean z, boolean z2) {
        zzic measurement = (zzic) ((zzht) this.payload).a;
        // The level is i minus 1. i == 1 uses logs.m, i == 2 picks g, h or f, i == 4 uses n, i ==
        // 5 picks j, k or i, and any other i, including 3, uses l. The flag z takes priority over
        // z2.
        int level = i - 1;
        zzgs log;
        if (level != 0) {
            if (level != 1) {
                if (level != 3) {
                    if (level != 4) {
                        zzgu logs = measurement.f;
                        zzic.l(logs);
                        log = logs.l;
                    } else if (z) {
                        zzgu logs = measurement.f;
                        zzic.l(logs);
                        log = logs.j;
                    } else if (!z2) {
                        zzgu logs = measurement.f;
                        zzic.l(logs);
                        log = logs.k;
                    } else {
                        zzgu logs = measurement.f;
                        zzic.l(logs);
                        log = logs.i;
                    }
                } else {
                    zzgu logs = measurement.f;
                    zzic.l(logs);
                    log = logs.n;
                }
            } else if (z) {
                zzgu logs = measurement.f;
                zzic.l(logs);
                log = logs.g;
            } else if (!z2) {
                zzgu logs = measurement.f;
                zzic.l(logs);
                log = logs.h;
            } else {
                zzgu logs = measurement.f;
                zzic.l(logs);
                log = logs.f;
            }
        } else {
            zzgu logs = measurement.f;
            zzic.l(logs);
            log = logs.m;
        }
        // A list of 1 to 3 items is passed along with the message. An empty list, or one with more
        // than 3 items, logs only the message and drops the arguments.
        int size = list.size();
        if (size == 1) {
            log.b(list.get(0), str);
        } else if (size != 2) {
            if (size != 3) {
                log.a(str);
            } else {
                log.d(str, list.get(0), list.get(1), list.get(2));
            }
        } else {
            log.c(list.get(0), list.get(1), str);
        }
    }

    @Override
    public final void onComplete(Task task) {
        FutureBase futureBase = (FutureImpl) this.payload;
        // Cancellation is checked before success, so a cancelled task never sets a result.
        if (task.isCanceled()) {
            futureBase.cancel(false);
        } else if (task.isSuccessful()) {
            futureBase.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task must carry an exception; if it does not, Guards.fail is called and no
            // result is set.
            if (exception == null) {
                Guards.fail();
            } else {
                futureBase.setException(exception);
            }
        }
    }

    @Override
    public final void onFailure(AdError adError) {
        // The error is converted by zza() before forwarding, and a RemoteException is logged and
        // swallowed.
        try {
            ((zzbrn) this.payload).L(adError.zza());
        } catch (RemoteException e) {
            zzo.zzh("", e);
        }
    }

    @Override
    public final void onFailure(String str) {
        // Forwards the failure message; a RemoteException is only logged.
        try {
            ((zzbrn) this.payload).zzf(str);
        } catch (RemoteException e) {
            zzo.zzh("", e);
        }
    }

    @Override
    public final void onSuccess(String str) {
        // Forwards the success value; a RemoteException is only logged.
        try {
            ((zzbrn) this.payload).zze(str);
        } catch (RemoteException e) {
            zzo.zzh("", e);
        }
    }

    @Override
    public final Object then(Task task) {
        byte kind = this.kind;
        Object obj = this.payload;
        switch (kind) {
            // Kind 6 reads the result directly, so a failed task throws from getResult instead of
            // producing a failed Task. The token is used on the FirebaseAuth instance of the
            // user's app.
            case 6: {
                TokenResponse tokenResponse = (TokenResponse) task.getResult();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(((FirebaseUser) obj).J0());
                String str = tokenResponse.token;
                Preconditions.h(str);
                return firebaseAuth.q(str, null);
            }
            // Kind 8 passes a failure on unchanged. On success it builds a zzao holding the token
            // and the wrapped user.
            case 8: {
                Task result;
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    Preconditions.h(exception);
                    result = Tasks.forException(exception);
                } else {
                    String str2 = ((TokenResponse) task.getResult()).token;
                    zzad zzad2 = ((UserWrapper) obj).user;
                    // Read only to make sure the class is initialised.
                    Parcelable.Creator<zzao> creator = zzao.CREATOR;
                    Preconditions.e(str2);
                    zzao zzao = new zzao();
                    zzao.a = str2;
                    zzao.e = zzad2;
                    result = Tasks.forResult(zzao);
                }
                return result;
            }
            // Kind 10 returns the task untouched when there is no zzc to attach. Otherwise it
            // attaches zzc to a successful result, or to a user-collision exception, before
            // passing that exception on.
            case 10: {
                zzc zzc = ((zzaj) obj).d;
                if (zzc != null) {
                    if (task.isSuccessful()) {
                        AuthResult authResult = (AuthResult) task.getResult();
                        task = Tasks.forResult(new zzx(((zzx) authResult).a, ((zzx) authResult).b, zzc));
                    } else {
                        Exception exception2 = task.getException();
                        if (exception2 instanceof FirebaseAuthUserCollisionException) {
                            ((FirebaseAuthUserCollisionException) exception2).b = zzc;
                        }
                        task = Tasks.forException(exception2);
                    }
                }
                return task;
            }
            // The default branch runs on a kind 15 instance. On success it runs the stored
            // recaptcha action. A zzbw config error is logged at INFO level and replaced by a
            // successful "" result, while any other failure is passed on.
            default: {
                Task result;
                if (task.isSuccessful()) {
                    result = ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) obj);
                } else {
                    Exception exception3 = task.getException();
                    Preconditions.h(exception3);
                    if (exception3 instanceof com.google.firebase.auth.internal.zzbw) {
                        if (Log.isLoggable("RecaptchaHandler", 4)) {
                            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception3.getMessage());
                        }
                        result = Tasks.forResult("");
                    } else {
                        result = Tasks.forException(exception3);
                    }
                }
                return result;
            }
        }
    }
}
