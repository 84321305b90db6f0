/*
 * On completion of the job, this resumes a Kotlin continuation with that job's final outcome. An
 * exceptional state becomes a failure Result holding its cause; any other state is unwrapped and
 * passed on as a success value. It reports itself as not cancellable.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ContinuationResumer extends CancellableResumer {
    public final ResumableContinuation continuation;

    public ContinuationResumer(ResumableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void onCompletion(Throwable th) {
        // The state is read at completion time, so it is already final when it is mapped to a
        // Result.
        Object state = job().getState();
        if (state instanceof CompletedExceptionally) {
            Continuation continuation = this.continuation;
            Throwable th2 = ((CompletedExceptionally) state).cause;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(th2)));
            return;
        }
        Continuation continuation2 = this.continuation;
        Object objUnwrap = ResultUtils.unwrap(state);
        Result.Companion companion2 = Result.Companion;
        continuation2.resumeWith(Result.constructor_impl(objUnwrap));
    }
}
