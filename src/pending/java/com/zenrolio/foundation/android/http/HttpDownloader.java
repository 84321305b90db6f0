/*
 * Fetches a URL's body as a UTF-8 string with a GET request, optionally made conditional with
 * If-Modified-Since. download gets a wrapped body stream from openStream, reads all of it with
 * readStream and then closes the wrapper, which also disconnects. Opening, configuration and read
 * failures all surface as DownloadException.
 */
package com.zenrolio.foundation.android.http;

import com.zenrolio.foundation.http.DownloadException;
import com.zenrolio.foundation.http.IHttpDownloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpDownloader implements IHttpDownloader {

    @Override
    public String download(String url, int timeout, long lastRequestTime) throws DownloadException {

        // Null here means the server answered 304 to a conditional request, so there is no body to
        // read.
        ConnectionInputStream inputStream = openStream(url, timeout, lastRequestTime);
        if (inputStream != null) {
            try {
                return readStream(inputStream, "UTF-8");

            } catch (IllegalStateException e) {
                // readStream raises IllegalStateException only around a Scanner IOException, so
                // its cause is unwrapped back to IOException for the DownloadException.
                throw new DownloadException("Error reading from '" + url + "'", (IOException) e.getCause());

            } finally {
                try {
                    // Closing the wrapper also disconnects the connection, so this runs on success
                    // and failure alike.
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    private ConnectionInputStream openStream(String url, int timeout, long lastRequestTime) throws DownloadException {

        URL javaUrl = toUrl(url);
        HttpURLConnection connection;
        try {
            
            connection = (HttpURLConnection) javaUrl.openConnection();
            
        } catch (IOException e) {
            
            throw new DownloadException("Error opening connection to '" + url + "'", e);
        }

        try {

            // configure request
            connection.setRequestMethod("GET");
            // A value of zero or less sends an unconditional request; a positive value is taken as
            // milliseconds since the epoch.
            if (lastRequestTime > 0) {
                connection.setIfModifiedSince(lastRequestTime);
            }
            connection.setRequestProperty("Connection", "close");
            // Both the connect and the read phases are bounded.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            
        } catch (ProtocolException e) {
            
            throw new DownloadException("Error configuring connection to '" + url + "'", e);
        }

        try {
            
            InputStream stream = connection.getInputStream();
            
            if (lastRequestTime > 0) {
                // Only a conditional request checks for 304; the connection is dropped here
                // because no wrapper will exist to close it.
                if (connection.getResponseCode() == 304) {
                    connection.disconnect();
                    return null;
                }
            }
            
            return new ConnectionInputStream(connection, stream);
            
        } catch (IOException e) {
            
            // Released before rethrowing, since the caller never receives a stream to close.
            connection.disconnect();
            throw new DownloadException("Failed to get output stream on connection to '" + url + "'", e);
        }
    }

    static String readStream(InputStream inputStream, String charsetName) {
        
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream makes hasNext() false and the result is "".
        java.util.Scanner scanner = new java.util.Scanner(inputStream, charsetName).useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        // Scanner swallows IOExceptions, so they must be checked for explicitly after reading.
        if (scanner.ioException() != null) {
            throw new IllegalStateException("Error reading stream", scanner.ioException());
        }
        return body;
    }

    private URL toUrl(String url) throws DownloadException {
        try {
            return new URL(url);
            
        } catch (MalformedURLException e) {
            throw new DownloadException("Error downloading from URL '" + url + "'", e);
        }
    }

    private class ConnectionInputStream extends FilterInputStream {

        private final HttpURLConnection connection;

        public ConnectionInputStream(HttpURLConnection connection, InputStream inputStream) {
            super(inputStream);
            this.connection = connection;
        }

        @Override
        public void close() {
            try {
                super.close();
                
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            // Runs even if closing the stream failed, so the connection is released either way.
            connection.disconnect();
        }
    }
}
