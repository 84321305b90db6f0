/*
 * Supplies App Check tokens from a token source, and fails with FirebaseApiNotAvailableException
 * while no source is assigned. A one-shot force-refresh flag is consumed by the next getToken
 * call, and detach unregisters this provider's listener from the source. Every method is
 * synchronized on the instance, so setting and consuming the flag cannot interleave.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

public final class AppCheckTokenProvider extends InternalTokenProvider {
    public boolean forceRefresh;
    public TokenChangeListener listener;
    public final TokenListenerAdapter tokenListener;
    public TokenSource tokenProvider;

    public AppCheckTokenProvider(ListenerRegistry registry) {
        // Created once so that detach removes the same adapter instance from the manager's
        // callbacks.
        this.tokenListener = new TokenListenerAdapter(this);
        ((OptionalListenerRegistry) registry).register(new CallbackAdapter(this, (byte) 25));
    }

    @Override
    public final synchronized Task getToken() {
        TokenSource tokenSource = this.tokenProvider;
        if (tokenSource == null) {
            return Tasks.forException(new FirebaseApiNotAvailableException("AppCheck is not available"));
        }
        boolean refresh = this.forceRefresh;
        Task limitedToken = ((AppCheckTokenManager) tokenSource).getLimitedToken(refresh);
        // Reset right after use, so only the first request after setForceRefresh asks for a
        // refresh.
        this.forceRefresh = false;
        return limitedToken.continueWithTask(AppExecutors.backgroundExecutor, new TokenResultMapper((byte) 5));
    }

    @Override
    public final synchronized void setForceRefresh() {
        this.forceRefresh = true;
    }

    @Override
    public final synchronized void detach() {
        this.listener = null;
        TokenSource tokenSource = this.tokenProvider;
        if (tokenSource != null) {
            TokenListenerAdapter listener = this.tokenListener;
            AppCheckTokenManager manager = (AppCheckTokenManager) tokenSource;
            Preconditions.checkNotNull(listener);
            manager.callbacks.remove(listener);
            // Passes the refresher the remaining listener total, counting both tokenListeners and
            // callbacks after the removal.
            manager.refresher.update(manager.tokenListeners.size() + manager.callbacks.size());
        }
    }

    @Override
    public final synchronized void setListener(TokenChangeListener listener) {
        this.listener = listener;
    }
}
