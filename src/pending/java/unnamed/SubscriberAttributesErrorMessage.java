/*
 * Builds a log message only when invoked. The message is the output of CollectionsKt.o over the
 * source's attributes and a space, followed by the error list placed into a fixed template by
 * Messages.format.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SubscriberAttributesErrorMessage implements Function0 {
    public final List errors;
    public final LogLevel attributeSource;

    public SubscriberAttributesErrorMessage(LogLevel attributeSource, List list) {
        this.attributeSource = attributeSource;
        this.errors = list;
    }

    @Override
    public final Object invoke() {
        StringBuilder sb = new StringBuilder();
        // The trailing space separates the attribute text from the formatted template that
        // follows.
        sb.append(CollectionsKt.o(this.attributeSource.getAttributes(), "", null, null, null, 62));
        sb.append(' ');
        return Messages.format(new Object[]{this.errors}, 1, "There were some subscriber attributes errors: %s", sb);
    }
}
