/*
 * Sends one ad request in the background and passes the raw server text, optionally parsed into
 * AdResponse objects, to an AdResponseHandler on the main thread. sendRequest sets up cookie
 * handling and adds the advertising id, or failing that a device id, to the request parameters. It
 * then posts the request and, when shouldParse is set, fills adResponses. deliverResponse reports
 * the text, the parsed list, a timestamp and any error, but only while running is set. cancelTask
 * clears that flag and the handler.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.HttpContext;

/**
 * The task responsible to send Ad request to RFM servers.
 * 
 */
@SuppressWarnings("rawtypes")
public class AdRequestTask extends AsyncTask implements CancelableTask {

    /**
     * Held only while a request is in flight; the finally block in sendRequest closes and clears
     * it.
     */
    private RFMNetworkConnector connection = null;
    private AdResponseHandler responseHandler;
    /**
     * Set to the exception's localized message on a network failure, or to INVALID_REQUEST for a
     * bad URL. It stays null on success.
     */
    private String errorMessage = null;
    /**
     * Passed both to the RFMUrlConnection constructor and as the last argument of the POST. The
     * request itself goes to the decoded first task parameter.
     */
    private String url;
    /**
     * Set when sending starts. deliverResponse reports only while it is true, and both delivery
     * and cancelTask reset it.
     */
    private Boolean running = false;
    private final Object lock = new Object();
    private long requestId;
    /**
     * Weak so the task does not keep a Context alive. get() may return null once the Context is
     * collected, and the id lookups run inside try blocks that catch whatever follows.
     */
    private WeakReference<Context> contextRef;
    /**
     * Stays null unless shouldParse is set. Then it holds the parsed list, which is empty when the
     * request failed and the response is null.
     */
    private List<AdResponse> adResponses = null;
    // whether the server response should be parsed into AdResponse objects
    private boolean shouldParse = false;

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return sendRequest(params);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        deliverResponse((String) result);
    }

    /**
     * 
     * @param handler - receives the server response
     * @param requestUrl - passed to the network connection
     * @param contextRef - context used to fetch advertising info and device id
     * @param requestId - identifier of the request
     * @param shouldParse - if the response from the server should be parsed or not
     */
    public AdRequestTask(AdResponseHandler handler, String requestUrl, WeakReference<Context> contextRef,
            long requestId, boolean shouldParse) {
        this.responseHandler = handler;
        this.url = requestUrl;
        this.contextRef = contextRef;
        this.requestId = requestId;
        this.shouldParse = shouldParse;
    }

    /**
     * Expects params[0] to be the encoded ad URL and params[1] an optional List of parameter
     * pairs. A URL shorter than two characters skips the network entirely and yields an empty
     * response with INVALID_REQUEST.
     */
    protected String sendRequest(Object... params) {
        running = true;

        String htmlResponse = null;

        // Installs a process-wide default CookieManager only when none is set yet.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
        CookieStore cookieStore;

        // The store from RFMUtils goes into the HTTP context under ClientContext.COOKIE_STORE, the
        // attribute the Apache HTTP client reads its cookies from.
        cookieStore = RFMUtils.getCookieStoreInstance();

        HttpContext httpContext = RFMUtils.getHttpContextInstance();

        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        String encodedAdUrl = (String) params[0];
        boolean isRequestValid = encodedAdUrl != null
                && encodedAdUrl.length() >= 2;

        if (isRequestValid) {
            @SuppressWarnings("unchecked")
            List paramList = new ArrayList();

            // A list passed in is used itself rather than copied, so the id pairs added below also
            // end up in the caller's list.
            if (params[1] != null) {
                // populate the incoming request params into the request param
                // list
                paramList = (List) params[1];
            }
            connection = null;
            
            List<Pair> advertisiztingIdPair = null;

            // Adding google advertising id, if available
            try {
                // An exception from either lookup is only logged. The pair list then stays null
                // and the device id fallback below runs.
                advertisiztingIdPair = RFMAdRequest.getAdvertisingInfoParams(
                        GooglePlayServicesTask.fetchAdvertisingInfo(this.contextRef.get()));
                if (advertisiztingIdPair != null && advertisiztingIdPair.size() > 0) {
                    paramList.addAll (advertisiztingIdPair);
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d("AdRequestTask", "adRequestStatus", "Advertizing Info will be sent with Ad request");
                    }
                }
            } catch (Exception e) {
                RFMLog.e("AdRequestTask", "error",
                        "Error while trying to get google advertisizing info,"
                                + e.getMessage());
            }
            
            // if no advertising id, then use the UDID
            try {
                // Runs when the advertising lookup gave nothing or threw, adding a udid pair
                // instead. At most one of the two kinds of id is ever added.
                if (advertisiztingIdPair == null || advertisiztingIdPair.size() == 0) {
                    if (RFMLog.canLogInfo()) {
                        RFMLog.i("AdRequestTask", "googleplayservices", "Google Advertizing Id not found, adding Device Id to AdRequest");
                    }
                    String deviceId = RFMUtils.fetchDeviceId(this.contextRef.get());
                    paramList.add(new Pair<String, String>("udid", deviceId));
                }
            } catch (Exception e) {
                RFMLog.e("AdRequestTask", "error",
                        "Error occurred while trying to get deviceId info, " + e.getMessage() + (e.getCause()));
            }

            try {
                // create the connection
                connection = new RFMUrlConnection(url);
                // get the actual string
                String requestUrl = RFMUtils.decodeUrl(encodedAdUrl);
                htmlResponse = connection.getHttpResponseForURL(requestUrl,
                        RFMNetworkConnector.HTTPMETHOD.POST, paramList, url);

            } catch (Exception error) {
                if (RFMLog.canLogVerbose()) {
                    error.printStackTrace();
                }
                RFMLog.e("AdRequestTask", "error",
                        "Failed to request ad, could not establish network connection: "
                                + error.getMessage());
                errorMessage = error.getLocalizedMessage();
            } finally {
                if (connection != null) {
                    connection.close();
                }
                connection = null;
            }
            // Runs even after a failed request. With shouldParse set, a null response parses to an
            // empty list rather than leaving adResponses null.
            parseAdResponses(htmlResponse);
        } else {
            errorMessage = "INVALID_REQUEST";
            htmlResponse = "";
        }
        return htmlResponse;
    }

    /**
     * Stamps NWRESPTIME with the delivery time in milliseconds as a decimal string, then calls the
     * handler once. Clearing the handler and running afterwards turns later calls into no-ops.
     */
    protected void deliverResponse(String response) {
        if (running == true) {
            Map<String, String> timeInfo = new HashMap<String, String>();
            timeInfo.put("NWRESPTIME", (new Long(System.currentTimeMillis()))
                    .toString());
            if (responseHandler != null) {
                responseHandler.processAdResponse(response, adResponses, timeInfo,
                        requestId, errorMessage);
            } else {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d("AdRequestTask", "adRequest",
                            "Failed to read response from RFM Server");
                }
            }
            responseHandler = null;
            running = false;
        }
    }

    /**
     * Clears running and the handler under the lock so that a later deliverResponse reports
     * nothing. cancel(false) lets a request already in flight finish without interruption.
     */
    @Override
    public void cancelTask() {
        synchronized (lock) {
            this.running = false;
            this.responseHandler = null;

            try {
                if (!isCancelled()) {
                    cancel(false);
                }
            } catch (Exception e) {
                RFMLog.e("AdRequestTask", "error",
                        "Failed to clean up Ad request tasks");
            }
        }
    }

    /**
     * Parses JSON object into Collection of AdResponse 
     * @param jsonData - the raw server response
     */
    private void parseAdResponses(String jsonData) {
        // Does nothing unless shouldParse is set. An exception during parsing leaves adResponses
        // as it was and is printed only at verbose level.
        try {
            if (shouldParse == true) {
                // Parse JSON response
                adResponses = AdResponse.parseAdResponses(jsonData);   
            }
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }
}
