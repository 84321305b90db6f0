/*
 * Signs in with a phone credential and optional session info. execute routes the eventual reply to
 * the completion source, then hands the credential, session info and payload to the API client.
 * finish passes the app and account info to a helper to get a user object. It reports that user
 * with the token response to the listener, then completes the task with a result wrapping the
 * user.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzacv;
import com.google.android.gms.internal.firebase_auth_api.zzaet;
import com.google.android.gms.internal.firebase_auth_api.zzafu;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzad;
import com.google.firebase.auth.internal.zzx;

public final class SignInWithPhoneNumberTask extends AuthRequestState {
    public final PhoneAuthCredential credential;
    public final String sessionInfo;

    public SignInWithPhoneNumberTask(PhoneAuthCredential phoneAuthCredential, String str) {
        super(2);
        Preconditions.h(phoneAuthCredential);
        this.credential = phoneAuthCredential;
        // sessionInfo is stored unchecked and may be null; only the credential goes through a
        // precondition.
        this.sessionInfo = str;
    }

    @Override
    public final void execute(TaskCompletionSource taskCompletionSource, zzaet apiClient) {
        // The handler must be in place before the client call, so the reply reaches
        // taskCompletionSource.
        this.resultHandler = new zzafu(this, taskCompletionSource);
        String str = this.sessionInfo;
        TaggedPayload taggedPayload = this.payload;
        apiClient.d(this.credential, str, taggedPayload);
    }

    @Override
    public final void finish() {
        zzad user = zzacv.c(this.firebaseApp, this.accountInfo);
        ((AuthResultListener) this.listener).onSuccess(this.tokenResponse, user);
        // The task's result wraps the same user that was just handed to the listener.
        succeed(new zzx(user));
    }

    @Override
    public final String zza() {
        return "signInWithPhoneNumber";
    }
}
