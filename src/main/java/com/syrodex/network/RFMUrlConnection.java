package com.syrodex.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Pair;

import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * RFMUrlConnection provides network functionalities. It uses HttpUrlConnection
 * via an instance to establish network connection.
 */
public class RFMUrlConnection implements RFMNetworkConnector {

    /** HTTP Connection object */
    private HttpURLConnection httpConnection = null;

    /** The Input inputStream of the data downloaded! */
    private InputStream inputStream = null;

    /** Key value pairs sent with the request */
    private List<Pair> params = null;

    private boolean isRequestProgess = false; // flag to ensure that multiple requests do not run at once

    private static String userAgent = null;

    private static boolean testMode = false;

    /**
     * Constructor for the {@link RFMUrlConnection} class
     *
     * @param uA User Agent string
     */
    public RFMUrlConnection(String uA) {
        // userAgent is static, so this value is shared by every instance and replaced by each
        // later constructor call that names an agent; null keeps the shared one.
        if (uA != null)
            userAgent = uA;
    }

    /**
     * Returns the user agent
     *
     * @return User agent
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Downloads the requested data from the given URL.
     *
     * @param urlString The URL from which data to be downloaded
     * @param method HTTP method to be used to request the server
     * @param params List of key value data pairs to be posted to the server
     * @param userAgent Not used
     *
     * @return The response from server as string
     *
     * @throws IOException if network exception
     */
    @Override
    public String getHttpResponseForURL(final String urlString, final HTTPMETHOD method,
            final List<Pair> params, final String userAgent) throws IOException {
        try {
            this.url = RFMUtils.validateURL(urlString);
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            this.url = urlString;
        }
        this.params = params;

        // While another request on this instance is running, this returns null instead of waiting.
        if (isRequestProgess == true) {
            return null;
        }
        if (RFMLog.canLogDebug()) {
            StringBuilder urlConnParams = new StringBuilder(this.url + "?");

            if (params != null) {
                Iterator<Pair> iter = params.iterator();
                while (iter.hasNext()) {
                    Pair p = iter.next();
                    urlConnParams
                            .append(p.first + "=" + p.second + "&");
                }
            }
            String overAllParams =
                    urlConnParams.substring(0, urlConnParams.toString().length() - 1);

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMUrlConnection", "networkrequest", "url:" + overAllParams);
            }
        }

        String response;
        try {
            isRequestProgess = true;
            // openStream returns null if the URL cannot be parsed or opened. In that case
            // readResponse still runs against httpConnection and returns null when it is null.
            openStream(method);
            response = readResponse();
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
            if (RFMLog.canLogErr()) {
                Map<String, String> street = new WeakHashMap<String, String>();
                street.put("desc",
                        "Failed to request data from network, check network connectivity / url validity ");
                street.put("url", this.url);
                street.put("error", ex.toString());
                RFMLog.formatLog("RFMUrlConnection", "networkerror", street, 1);
            }
            // The flag is cleared on both the failure and success paths so later calls on this
            // instance are not blocked.
            isRequestProgess = false;
            throw ex;
        } finally {

            // The body has already been copied into a String, so disconnecting here loses nothing.
            if (httpConnection != null)
                httpConnection.disconnect();
        }

        isRequestProgess = false;

        return response;
    }

    /**
     * Downloads the Bitmap from the given location.
     *
     * @param urlString The local or remote path from which data has to be downloaded
     * @param userAgent Not used
     *
     * @return Bitmap downloaded. Null if the URL is null or a request is in progress.
     *
     * @throws IOException if network exception
     */
    @Override
    public synchronized Bitmap getBitmapFromURL(final String urlString, String userAgent)
            throws IOException {
        if (urlString == null)
            return null;

        // Shares the in-progress flag with getHttpResponseForURL. A call made during any other
        // request returns null.
        if (isRequestProgess == true) {

            return null;
        }

        Bitmap bitmap = null;
        try {
            isRequestProgess = true;
            // A null agent keeps the shared static user agent.
            InputStream is = getResponseAsStream(urlString, HTTPMETHOD.GET, null, null);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception ex) {

            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }

            isRequestProgess = false;
            throw ex;
        } finally {

            if (httpConnection != null)
                httpConnection.disconnect();
            // Clearing the field makes getContentLength return -1 after a bitmap download.
            httpConnection = null;
        }

        isRequestProgess = false;

        return bitmap;
    }

    /** The URL of the current request */
    private String url = null;

    /**
     * Requests for the stream available at the specified location.
     *
     * @param urlString URL from which the data to be downloaded
     * @param method HTTP method to be used to request the server
     * @param params List of key value data pairs to be posted to the server
     * @param userAgent UserAgent tag to be used with the request
     *
     * @return The response as InputStream from the server
     *
     * @throws IOException If network exception
     */
    @Override
    public InputStream getResponseAsStream(final String urlString, final HTTPMETHOD method,
            final List<Pair> params, final String userAgent) throws IOException {
        try {
            this.url = RFMUtils.validateURL(urlString);
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            this.url = urlString;
        }
        // This writes the static field, so the agent given here applies to all instances. Null
        // keeps the shared agent; empty means no User-Agent header is sent.
        if (userAgent != null)
            this.userAgent = userAgent;

        this.params = params;

        try {
            InputStream is = openStream(method);

            return is;
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            if (RFMLog.canLogErr()) {
                RFMLog.e("RFMUrlConnection", "networkerror",
                        "Errors while trying to retrieve data from URL, " + urlString + ".");
            }
            throw e;
        }
    }

    /**
     * Encode's the list of parameters specified as name,value pairs into data string.
     *
     * @param params list of name,value pairs where each name, value is url encoded as UTF-8
     *
     * @throws UnsupportedEncodingException When the string UTF-8 is not a supported encoding for
     *         URLEncoder
     */
    private String encodeParams(List<Pair> params) throws UnsupportedEncodingException {

        StringBuilder bufferData = new StringBuilder();

        // Null or empty params encode to "", and openStream then writes no body.
        if (params == null || params.size() == 0) {
            return bufferData.toString();
        }

        boolean firstParam = true;
        Iterator<Pair> iter = params.iterator();

        while (iter.hasNext()) {
            Pair keyValuePair = iter.next();
            if (firstParam) {
                firstParam = false;
            } else {
                bufferData.append("&");
            }

            // Form-encodes as UTF-8, for example key "a b" and value "x&y" become "a+b=x%26y". A
            // null key or value throws a NullPointerException.
            bufferData.append(URLEncoder.encode(keyValuePair.first.toString(), "UTF-8"));
            bufferData.append("=");
            bufferData.append(URLEncoder.encode(keyValuePair.second.toString(), "UTF-8"));
        }
        return bufferData.toString();
    }

    /**
     * Opens the connection for the current URL, sends the parameters and returns the
     * response stream. Returns null if the connection could not be created.
     */
    private InputStream openStream(HTTPMETHOD method) throws IOException {
        URL urlVar = null;
        try {
            // Failures here are logged and turned into a null return, not an exception, so callers
            // must handle a null stream.
            urlVar = new URL(this.url);
            httpConnection = (HttpURLConnection) urlVar.openConnection();
        } catch (Exception e) {
            Map<String, String> map = new WeakHashMap<String, String>();
            map.put("url", this.url);
            map.put("error", e.toString());
            RFMLog.formatLog("RFMUrlConnection", "networkerror", map, 1);
            return null;
        }

        BufferedWriter out = null;
        java.io.OutputStream os = null;
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || testMode)
                httpConnection.setDoOutput(true);

            // Both timeouts are in milliseconds: 30000 gives 30 seconds to connect and 30 seconds
            // between reads.
            httpConnection.setConnectTimeout(RFMUrlConnection.HTTP_CONNECTION_TIMEOUT);
            httpConnection.setReadTimeout(RFMUrlConnection.HTTP_CONNECTION_TIMEOUT);

            // Request properties must be set before getOutputStream or connect, because
            // HttpURLConnection rejects them once connected.
            if (userAgent != null && userAgent.length() > 0)
                httpConnection.setRequestProperty("User-Agent", userAgent);

            // Any method other than POST is sent as GET.
            if (method.toString().equalsIgnoreCase(HTTPMETHOD.POST.toString())) {
                httpConnection.setRequestMethod("POST");
            } else if (method.toString().equalsIgnoreCase(HTTPMETHOD.GET.toString())) {
                httpConnection.setRequestMethod("GET");
            } else {
                httpConnection.setRequestMethod("GET");
            }

            // Params always go in the request body, not the query string, even for GET.
            if (this.params != null && this.params.size() > 0) {

                os =
                        new java.io.BufferedOutputStream(httpConnection.getOutputStream());

                out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                out.write(encodeParams(this.params));
                out.flush();
            }

            httpConnection.connect();
            // For error statuses HttpURLConnection throws an IOException here, so readResponse
            // never sees them.
            inputStream = httpConnection.getInputStream();
            return inputStream;

        } catch (final Exception ex) {

            throw ex;

        } finally {
            if (out != null) {
                out.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Returns the content length of the downloading data. If the content length is invalid, returns
     * -1
     *
     * @return The content length, or -1 if there is no connection.
     */
    public int getContentLength() {

        // -1 is returned when there is no connection, and also when the response has no usable
        // length.
        int length = -1;

        if (httpConnection != null) {

            // The raw header is read only for the debug log. The returned value comes from
            // getContentLength.
            String contentLengthKey = "content-length";
            String contentLength = httpConnection.getHeaderField(contentLengthKey);

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMUrlConnection", "URLConnection",
                        "Content-Length :" + contentLength);
            }

            length = httpConnection.getContentLength();
        }

        return length;
    }

    /**
     * Reads the response returned over the HTTP connection.
     *
     * This returns the plain text response from the server, or null if the response code is
     * neither 200 nor 201.
     *
     * @throws IOException if network exception
     *
     */
    private String readResponse() throws IOException {

        if (httpConnection == null) {
            return null;
        }

        StringBuilder textBuilder = new StringBuilder();

        BufferedReader bReader = null;

        try {
            int httpResponse = httpConnection.getResponseCode();

            switch (httpResponse) {
                // Only 201 and 200 are read as text. Every other status returns null.
                case java.net.HttpURLConnection.HTTP_CREATED:
                case java.net.HttpURLConnection.HTTP_OK: {

                    // Reuses the stream that openStream already obtained, so the body is not
                    // requested a second time.
                    if (inputStream != null)
                        bReader = new BufferedReader(new InputStreamReader(inputStream));
                    else
                        bReader =
                                new BufferedReader(new InputStreamReader(
                                        httpConnection.getInputStream()));

                    String line = null;
                    while ((line = bReader.readLine()) != null) {
                        // Every line gets "\n", so line endings become "\n" and non-empty text
                        // always ends with one. An empty body gives "".
                        textBuilder.append(line + "\n");
                    }

                    bReader.close();

                    return textBuilder.toString();
                }

                default:
                    return null;
            }

        } catch (Exception ex) {
            if (RFMLog.canLogVerbose())
                ex.toString();

            throw ex;

        } finally {

            if (bReader != null)
                bReader.close();
        }
    }

    /**
     * Checks if the device is in connected state.
     *
     * @param context The reference to {@link Context} of app.
     *
     * @return True if device is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // True as soon as any network reports CONNECTED. A null context throws here.
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null) {
                for (NetworkInfo n : ni) {
                    if (n.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method posts data to backend without querying for it
     * 
     * @param strURL
     *            url of the server endpoint
     * 
     * @param postObject
     *            Any json object can be sent
     * 
     * @return the response body if the server answers 200, otherwise a status string
     */
    public String postDataToServer(String strURL, Object postObject) {
        BufferedWriter writer = null;
        try {
        	if (RFMLog.canLogVerbose()) {
                RFMLog.v("RFMUrlConnection", "network",
                        "Into postDataToServer - for URL =  " + strURL);
            }
            URL url = new URL(strURL);
            // Uses its own connection, independent of httpConnection and the in-progress flag, so
            // close() does not affect it.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestProperty("Content-Type", "application/json;");
            conn.setRequestProperty("Accept", "application/json");
            // This only adds a header named "Method". The actual verb is set by setRequestMethod
            // below.
            conn.setRequestProperty("Method", "POST");

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(RFMUrlConnection.HTTP_CONNECTION_TIMEOUT);
            conn.setReadTimeout(RFMUrlConnection.HTTP_CONNECTION_TIMEOUT);
            writer = new BufferedWriter(new OutputStreamWriter(conn
                    .getOutputStream()));

            String output = "";

            // With a null postObject nothing is written. Unless the server answers 200, the caller
            // gets "INVALID REQUEST, EMPTY REQUEST".
            if (postObject != null){

                if (RFMLog.canLogVerbose()) {
                    RFMLog.v("RFMUrlConnection", "network",
                            "Writing postObject to OutputStreamWriter");
                }

                if (postObject instanceof JSONObject) {
                    writer.write(((JSONObject) postObject).toString());
                } else {
                    writer.write(postObject.toString());
                }
                writer.flush();
            } else
                output = "INVALID REQUEST, EMPTY REQUEST";

            StringBuilder response = new StringBuilder();
            int responseCode = conn.getResponseCode();
            // Only 200 returns the body. 201 and every other code return output, which is "" when
            // a body was sent.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bReader = null;
                String line = null;
                bReader = new BufferedReader(new InputStreamReader(conn
                        .getInputStream(), "utf-8"));
                while ((line = bReader.readLine()) != null) {
                    response.append(line).append('\n');
                }
                bReader.close();
                return response.toString();
            }

            if (RFMLog.canLogVerbose()) {
                RFMLog.v("RFMUrlConnection", "network",
                        "Response Code is = " + responseCode + " Message = " + conn.getResponseMessage());
            }

            return output;
        } catch (Exception e) {
            // Rethrows checked exceptions such as IOException without declaring them, so callers
            // are not forced to catch them.
            throw sneakyThrow(e);
        }
    }

    /**
     * Terminates the current Http Connection.
     */
    @Override
    public synchronized void close() {
        if (httpConnection != null) {
            httpConnection.disconnect();
            httpConnection = null;
        }
    }

    /**
     * Static and never reset: once set, every instance in the process forces setDoOutput(true).
     */
    public static void setTestMode() {
        testMode = true;
    }

    public String test_getHttpResponseForURL(final String urlString,
            final HTTPMETHOD method, final List<Pair> params, final String userAgent)
            throws IOException {

        // Calling this switches test mode on for all later requests, not just this one.
        setTestMode();
        return getHttpResponseForURL(urlString, method, params, userAgent);
    }
    
    static final int HTTP_CONNECTION_TIMEOUT = 30000; 

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception is thrown unchanged. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
