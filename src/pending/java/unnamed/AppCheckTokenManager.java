/*
 * Manages App Check tokens for one app instance. The constructor builds the TokenStore and the
 * TokenRefresher, then runs a TaskDispatcher on the background executor and keeps that
 * dispatcher's completion source as initTask. getToken and getTokenResult chain a
 * TokenContinuation onto initTask on the lightweight executor, so a token request waits for
 * initialization to finish. Listeners and observers share one subscriber count that is reported to
 * the refresher. Whenever a subscriber is added and the cached token is still valid, that token is
 * delivered to it at once. fetchProviderToken only succeeds after installProviderFactory has set a
 * provider.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaException;
import com.google.firebase.FirebaseException;

import io.flutter.plugins.firebase.appcheck.TokenChannelStreamHandler;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public class AppCheckTokenManager extends TokenManagerBase {
    /**
     * Holds the TokenListener callbacks added through addTokenListener. Its size plus the size of
     * observers is the subscriber count passed to the refresher.
     */
    public final ArrayList listeners;
    public final ArrayList observers;

    public TokenProvider provider;

    /**
     * Read by hasValidToken, which treats null as having no usable token.
     */
    public AccessToken cachedToken;

    public Task<AccessToken> pendingTokenTask;
    public final AppInstance app;

    public final SourceProvider sourceProvider;
    public final TokenStore tokenStore;
    public final TokenRefresher refresher;
    public final WallClock clock;
    public final Executor blockingExecutor;
    public final Executor lightweightExecutor;
    public final Executor backgroundExecutor;
    public final Task<Void> initTask;

    /**
     * Parameter order matters: executor becomes blockingExecutor, executor2 becomes
     * lightweightExecutor (also handed to the refresher), and executor3 becomes
     * backgroundExecutor, which runs initialization.
     */
    public AppCheckTokenManager(AppInstance app, SourceProvider sourceProvider, Executor executor, Executor executor2, Executor executor3, ScheduledExecutorService scheduledExecutorService) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(sourceProvider);
        this.app = app;
        this.sourceProvider = sourceProvider;
        this.listeners = new ArrayList();
        this.observers = new ArrayList();
        Object obj = TokenStore.LOCK;
        // ensureActive is called before each read of the app's context or storage key.
        app.ensureActive();
        Context context = app.context;
        String key = app.getStorageKey();
        this.tokenStore = new TokenStore(context, key);
        app.ensureActive();
        this.refresher = new TokenRefresher(context, this, executor2, scheduledExecutorService);
        this.blockingExecutor = executor;
        this.lightweightExecutor = executor2;
        this.backgroundExecutor = executor3;
        // initTask completes only when this completion source is set. It is handed to the kind-29
        // TaskDispatcher running on the background executor, so token requests made before that
        // point are deferred rather than rejected.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        executor3.execute(new TaskDispatcher(this, (Object) taskCompletionSource, (byte) 29));
        this.initTask = taskCompletionSource.getTask();
        this.clock = new WallClock();
    }

    @Override
    public final Task getToken(boolean z) {
        // Kind 0 here and kind 1 in getTokenResult select different TokenContinuation behaviour.
        // The boolean z is passed through unchanged.
        TokenContinuation continuation = new TokenContinuation(this, z, (byte) 0);
        return this.initTask.continueWithTask(this.lightweightExecutor, continuation);
    }

    public final void addTokenListener(TokenListener listener) {
        Preconditions.checkNotNull(listener);
        this.listeners.add(listener);
        // Both collections are counted, so the refresher sees the total number of subscribers of
        // either kind.
        int size = this.observers.size() + this.listeners.size();
        TokenRefresher refresher = this.refresher;
        refresher.onListenerCountChanged(size);
        // A new listener gets the current token right away only when more than five minutes of
        // validity remain. Otherwise it gets nothing until the next change.
        if (hasValidToken()) {
            listener.onTokenChanged(TokenResults.fromToken(this.cachedToken));
        }
    }

    @Override
    public final Task fetchProviderToken() {
        TokenProvider provider = this.provider;
        // With no provider installed, the call returns a Task that has already failed instead of
        // throwing.
        return provider == null ? Tasks.forException(new FirebaseException("No AppCheckProvider installed.")) : provider.getToken();
    }

    @Override
    public final void installProviderFactory(ProviderFactory factory) throws ApiException, RecaptchaException {
        // If factory.create throws ApiException or RecaptchaException, neither the provider nor
        // the refresher's auto-refresh flag is changed.
        boolean autoRefresh = this.app.isAutoRefreshEnabled();
        Preconditions.checkNotNull(factory);
        TokenProvider created = factory.create(this.app);
        this.provider = created;
        this.refresher.autoRefreshEnabled = autoRefresh;
    }

    @Override
    public final void removeObserver(TokenObserver observer) {
        Preconditions.checkNotNull(observer);
        // Removing an observer that is not in the list leaves the list unchanged. The refresher is
        // still told the unchanged count.
        this.observers.remove(observer);
        int size = this.listeners.size() + this.observers.size();
        TokenRefresher refresher = this.refresher;
        refresher.onListenerCountChanged(size);
    }

    @Override
    public final void setAutoRefreshEnabled(boolean z) {
        TokenRefresher refresher = this.refresher;
        refresher.autoRefreshEnabled = z;
    }

    public final Task getTokenResult(boolean z) {
        TokenContinuation continuation = new TokenContinuation(this, z, (byte) 1);
        return this.initTask.continueWithTask(this.lightweightExecutor, continuation);
    }

    // A cached token only counts while more than five minutes remain before it expires.
    public final boolean hasValidToken() {
        AccessToken token = this.cachedToken;
        if (token != null) {
            // For example, a token expiring 300001 ms from now counts as valid, while one expiring
            // exactly 300000 ms from now does not.
            if (token.getExpireTimeMillis() - System.currentTimeMillis() > 300000L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void addObserver(StreamTokenObserver observer) {
        this.observers.add(observer);
        int size = this.listeners.size() + this.observers.size();
        this.refresher.onListenerCountChanged(size);
        if (hasValidToken()) {
            AccessToken token = this.cachedToken;
            // Delivers the cached token straight to the observer's sink through
            // TokenChannelStreamHandler.a.
            TokenChannelStreamHandler.a(observer.sink, token);
        }
    }
}
