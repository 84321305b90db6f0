/*
 * Holds one HttpURLConnection so callers can disconnect it.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class HttpConnectionWrapper {
    public final HttpURLConnection connection;

    public HttpConnectionWrapper(HttpURLConnection connection) {
        // getClass() throws NullPointerException for a null connection before it is stored.
        connection.getClass();
        this.connection = connection;
    }

    public final void disconnect() {
        this.connection.disconnect();
    }
}
