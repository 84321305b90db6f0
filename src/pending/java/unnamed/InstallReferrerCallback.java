/*
 * Kotlin one-argument callback that passes its Handler, its shared AtomicBoolean and its
 * InstallReferrerClient to InstallReferrerHelper.disconnect and returns Unit.
 */
package unnamed;

import android.os.Handler;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InstallReferrerCallback implements Function1<Throwable, Unit> {
    public final Handler handler;
    /**
     * The same AtomicBoolean instance is kept and passed to disconnect unchanged, so other holders
     * of it share its state.
     */
    public final AtomicBoolean finished;
    public final InstallReferrerClient client;

    public InstallReferrerCallback(Handler handler, AtomicBoolean atomicBoolean, InstallReferrerClient installReferrerClient) {
        this.handler = handler;
        this.finished = atomicBoolean;
        this.client = installReferrerClient;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Throwable th) {
        Handler handler = this.handler;
        AtomicBoolean atomicBoolean = this.finished;
        InstallReferrerClient installReferrerClient = this.client;
        InstallReferrerHelper.disconnect(handler, atomicBoolean, installReferrerClient);
        return Unit.INSTANCE;
    }
}
