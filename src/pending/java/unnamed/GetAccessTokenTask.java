/*
 * Exchanges a stored refresh token for an access token. execute installs a result handler over the
 * completion source, then sends a token request built from the refresh token through the API
 * client. finish runs later with the token response. It fills in the refresh token if the response
 * has none, passes the response and current user to the listener, and completes the task with the
 * access token.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaba;
import com.google.android.gms.internal.firebase_auth_api.zzaet;
import com.google.android.gms.internal.firebase_auth_api.zzaeu;
import com.google.android.gms.internal.firebase_auth_api.zzafu;
import com.google.android.gms.internal.firebase_auth_api.zzaho;
import com.google.android.gms.internal.firebase_auth_api.zzaia;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetAccessTokenTask extends AuthRequestState {
    public final String refreshToken;

    public GetAccessTokenTask(String str) {
        super(1);
        Preconditions.f(str, "refresh token cannot be null");
        this.refreshToken = str;
    }

    @Override
    public final void execute(TaskCompletionSource taskCompletionSource, zzaet apiClient) {
        // Set before the request is sent, so the reply can be routed to taskCompletionSource.
        this.resultHandler = new zzafu(this, taskCompletionSource);
        String str = this.refreshToken;
        // getClass() serves as a null check, throwing NullPointerException at once if apiClient is
        // null.
        apiClient.getClass();
        Preconditions.e(str);
        TaggedPayload taggedPayload = this.payload;
        Preconditions.h(taggedPayload);
        zzaba api = apiClient.a;
        zzaeu callback = new zzaeu(taggedPayload, zzaet.c);
        Preconditions.e(str);
        zzaho request = new zzaho(str);
        api.a.f(request, new TokenRequestCallback(api, callback, (byte) 0));
    }

    @Override
    public final void finish() {
        // A response without a refresh token keeps the one this task was built with, so the stored
        // response still carries one.
        if (TextUtils.isEmpty(this.tokenResponse.a)) {
            zzaia response = this.tokenResponse;
            String str = this.refreshToken;
            response.getClass();
            Preconditions.e(str);
            response.a = str;
        }
        ((AuthResultListener) this.listener).onSuccess(this.tokenResponse, this.currentUser);
        // The task's result is built from field b of the response, the access token.
        succeed(TokenResults.fromAccessToken(this.tokenResponse.b));
    }

    @Override
    public final String zza() {
        return "getAccessToken";
    }
}
