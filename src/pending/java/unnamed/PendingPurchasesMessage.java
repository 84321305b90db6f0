/*
 * Lazily builds a log line: the category's prefixes joined with an empty separator, followed by "
 * No pending purchases to sync".
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PendingPurchasesMessage implements Function0<String> {
    public final LogCategory category;

    public PendingPurchasesMessage(LogCategory category) {
        this.category = category;
    }

    @Override // kotlin.jvm.functions.Function0
    public final String invoke() {
        return TextConcat.appendAll(new StringBuilder(), CollectionsKt.o(this.category.getPrefixes(), "", null, null, null, 62),
                " No pending purchases to sync");
    }
}
