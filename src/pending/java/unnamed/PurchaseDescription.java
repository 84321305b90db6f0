/*
 * Builds a purchase log message only when invoked. The message joins the category's prefixes with
 * no separator, adds a space, then formats the transaction's c field and the hash into a sentence.
 */
package unnamed;

import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PurchaseDescription implements Function0 {
    public final LogCategory hashSource;
    public final StoreTransaction transaction;
    public final String hash;

    public PurchaseDescription(LogCategory category, StoreTransaction storeTransaction, String str) {
        this.hashSource = category;
        this.transaction = storeTransaction;
        this.hash = str;
    }

    public final Object invoke() {
        StringBuilder sb = new StringBuilder();
        // The prefixes are joined with an empty separator, so prefixes A and B with hash h produce
        // "AB Purchase of type … with hash h".
        sb.append(CollectionsKt.o(this.hashSource.prefixes(), "", null, null, null, 62)).append(' ');
        return StringFormatter.appendFormat(new Object[]{this.transaction.c, this.hash}, 2, "Purchase of type %s with hash %s", sb);
    }
}
