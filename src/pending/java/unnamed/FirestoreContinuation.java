/*
 * Serves two roles for one FirebaseFirestore instance. As a ValueFunction, apply builds a
 * FirestoreClientCore from the instance's stored identifiers, settings and components together
 * with the given AsyncWorkQueue. As a Continuation, then wraps a completed SnapshotResult in a
 * SnapshotWrapper bound to the same instance.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

public final class FirestoreContinuation implements Continuation, ValueFunction {
    public final FirebaseFirestore firestore;

    public FirestoreContinuation(FirebaseFirestore firebaseFirestore) {
        this.firestore = firebaseFirestore;
    }

    @Override
    public final Object apply(Object obj) {
        FirebaseFirestore firestore = this.firestore;
        AsyncWorkQueue queue = (AsyncWorkQueue) obj;
        FirestoreClientCore client;
        // Holding firestore.k keeps the settings, host and provider in one consistent snapshot
        // while the client is built.
        synchronized (firestore.k) {
            FirestoreSettings settings;
            DatabaseInfo databaseInfo = new DatabaseInfo(firestore.c, firestore.d, (settings = firestore.j).host, settings.sslEnabled, settings.options);
            // The component provider is created by applying firestore.a to the current settings,
            // so each client gets components that match those settings.
            client = new FirestoreClientCore(firestore.b, databaseInfo, firestore.e, firestore.f, queue, firestore.l, (ComponentProvider) firestore.a.apply(firestore.j));
        }
        return client;
    }

    @Override
    public final Object then(Task task) {
        SnapshotResult result = (SnapshotResult) task.getResult();
        if (result != null) {
            return new SnapshotWrapper(result, this.firestore);
        }
        // A null task result passes through as null rather than an empty wrapper.
        return null;
    }
}
