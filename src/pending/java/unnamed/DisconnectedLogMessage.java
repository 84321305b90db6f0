/*
 * Builds a billing-disconnect log line only when invoked. The text from the message parts comes
 * first, then a space, then "Billing Service disconnected for" formatted with the current client's
 * string, or null when there is no client.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class DisconnectedLogMessage implements Function0 {

    public final LogLevel $messages;
    public final BillingConnection this$0;

    public DisconnectedLogMessage(LogLevel messages, BillingConnection billingClient) {
        this.$messages = messages;
        this.this$0 = billingClient;
    }

    @Override
    public final Object invoke() {
        StringBuilder builder = new StringBuilder().append(CollectionsKt.o(this.$messages.parts(), "", null, null, null, 62)).append(' ');
        BillingConnection connection = this.this$0;
        com.android.billingclient.api.a client;
        // The client is read while holding the connection's lock, and formatting happens after the
        // lock is released.
        synchronized (connection) {
            client = connection.client;
        }
        return TextFormats.appendFormatted(new Object[]{client != null ? client.toString() : null}, 1, "Billing Service disconnected for %s", builder);
    }
}
