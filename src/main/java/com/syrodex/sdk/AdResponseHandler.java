package com.syrodex.sdk;

import java.util.List;
import java.util.Map;

/**
 * This interface is used to provide an abstraction of the callback mechanism
 * that is used to pass ad response.
 * 
 */
public interface AdResponseHandler {

    /***
     * 
     * @param response - raw response from the server
     * @param responses - list of ad responses parsed into AdResponse
     * @param timeInfo - response time info
     * @param requestIdentifier - identifier of the request
     * @param errorHtml - error message, if any
     */
    void processAdResponse(String response, List<AdResponse> responses, Map<String, String> timeInfo,
            long requestIdentifier, String errorHtml);

}
