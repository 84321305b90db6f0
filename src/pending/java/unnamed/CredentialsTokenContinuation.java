/*
 * Holds an int and a target whose meaning depends on the entry point. get treats them as a
 * BatchStore and a batch id to reject, then returns the documents that batch touched. then treats
 * them as an AuthCredentialsProvider and the token counter value seen when the token request
 * began.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CredentialsTokenContinuation implements Continuation, ValueSupplier {
    public final int id;
    public final Object target;

    public CredentialsTokenContinuation(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        BatchQueue queue;
        int i = this.id;
        BatchStore store = (BatchStore) this.target;
        queue = store.queue;
        Batch batch = queue.lookupBatch(i);
        // AssertUtil.check is given the condition that the batch id exists in the queue.
        AssertUtil.check(batch != null, "Attempt to reject nonexistent batch!");
        store.queue.removeBatch(batch);
        store.queue.verifyState();
        // The batch is removed from the queue and the tracker releases its id before its documents
        // are reloaded.
        store.tracker.release(i);
        DocumentView view = store.documents;
        // The batch's keys are reloaded from the source into the view before they are read back,
        // so the returned documents reflect state without the rejected batch.
        view.refresh(view.source.load(batch.getKeys()));
        return store.documents.getDocuments(batch.getKeys());
    }

    @Override
    public final Object then(Task task) {
        AuthCredentialsProvider provider = (AuthCredentialsProvider) this.target;
        int i2 = this.id;
        synchronized (provider) {
            // A matching counter means no token change happened while the task ran. Otherwise the
            // result is stale: the abort is logged at level 1 and a fresh getToken task is
            // returned instead.
            if (i2 == provider.tokenCounter) {
                if (task.isSuccessful()) {
                    return Tasks.forResult(((TokenHolder) task.getResult()).token);
                }
                return Tasks.forException(task.getException());
            }
            LogUtil.log(1, "FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
            return provider.getToken();
        }
    }
}
