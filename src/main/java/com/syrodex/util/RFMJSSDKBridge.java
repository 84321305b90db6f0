/*
 * Bridges a web page to native code through console messages. getRFMJSURL strips the rfm_js:
 * prefix, and processRFMJSRequest parses the rest as a URI whose path names the command and whose
 * query holds the parameters. dispatchCommand then passes a recognised command to the registered
 * handler. getDeviceInfoScript builds the javascript: string that returns identifiers, or an
 * error, to the page.
 */
package com.syrodex.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RFMJSSDKBridge {

    /**
     * Receives recognised commands; cleanUp sets it to null, and dispatchCommand checks for null
     * before each call.
     */
    protected RFMJSCommandHandler commandHandler;
    public static final String RFMJS_PREFIX = "rfm_js:";
    public static final String RFMJS_URL_FORMAT = "rfm_js.rfm.rubiconproject";

    public RFMJSSDKBridge(RFMJSCommandHandler rfmjsCommandHandler) {
        commandHandler = rfmjsCommandHandler;
    }

    /*
     *Get rfmjs:<command>?<params> string from the console message log
     */
    public String getRFMJSURL(String consoleMessage) {
        // An empty string is the no-command result. It is also returned when parsing throws, for
        // example on a null message.
        String rfmjsToReturn = "";
        try {
            if (RFMLog.canLogVerbose()) {
                Log.v("RFMJSSDKBridge", "Parsing consoleMessage " + consoleMessage);
            }
            // The prefix must start the message; a match further in, as in "log rfm_js:x", yields
            // no command. For "rfm_js:getDeviceInfo?a=1" the result is "getDeviceInfo?a=1".
            if (consoleMessage.indexOf(RFMJS_PREFIX)==0) {
                int delimitingSymbolIndex = RFMJS_PREFIX.length();

                if (delimitingSymbolIndex > 0) {
                    rfmjsToReturn = consoleMessage.substring(delimitingSymbolIndex);
                }
            }
        } catch (Exception e){
            if (RFMLog.canLogVerbose()) {
                Log.v("RFMJSSDKBridge", "Errors while parsing consoleMessage, " + consoleMessage);
            }
            rfmjsToReturn = "";

        }
        return rfmjsToReturn;
    }


    /**
     * Processes a rfmjs request, this url is the url in the console message log
     * @param rfmjsURL
     * @return whether the command was handled
     */
    public boolean processRFMJSRequest(String rfmjsURL) {
        //check if js command was captured successfully
        URI requestUri = null;
        try {
            requestUri = URI.create(rfmjsURL);
        } catch (Exception e) {
            Log.e("RFMJSSDKBridge", " Could not create URI object of request URL " + rfmjsURL);
            e.printStackTrace();
        }
        if (requestUri == null)
        {
            // try encoding the url
            try {
                // URI.create rejects characters such as spaces, so the second try percent-encodes
                // only spaces; any other illegal character still fails, and the method then
                // returns false.
                requestUri = URI.create(rfmjsURL.replace(" ", "%20"));
            } catch (Exception e) {
                e.printStackTrace();
                if (RFMLog.canLogErr())
                    Log.e("RFMJSSDKBridge", " Could not create URI object of encoded request URL " + rfmjsURL);
                requestUri = null;
            }
        }

        if (requestUri == null){
            if (RFMLog.canLogErr())
                Log.v("RFMJSSDKBridge", "Could not process mraid request Url = " + rfmjsURL);
            return false;
        }

        //path of uri is the command

        String commandType = requestUri.getPath();

        // Drops one leading slash, so both "/getDeviceInfo" and "getDeviceInfo" name the same
        // command.
        if (commandType != null && commandType.indexOf("/") == 0) {
            commandType = commandType.substring(1);
        }

        //read the URI string
        HashMap<String, String> params = new HashMap<String, String>();

        if (RFMLog.canLogVerbose()){
            Log.v("RFMJSSDKBridge", "rfmjs command uri:"+ rfmjsURL + " commandType = " + commandType);
        }

        // Parses the query part, decoding each name and value as UTF-8; "a=1&b=x%20y" gives a as 1
        // and b as "x y". A repeated name keeps its last value in the map.
        List<NameValuePair> listOfParams =  URLEncodedUtils.parse(requestUri, "UTF-8");
        for (NameValuePair param : listOfParams){
            params.put(param.getName(), param.getValue());
            if (RFMLog.canLogVerbose()){
                Log.v("RFMJSSDKBridge", "mrd param key:" + param.getName() + ":val:" + param.getValue());
            }
        }
        return dispatchCommand(commandType, params);
    }


    @SuppressLint("NewApi")
    private boolean dispatchCommand(String commandType, HashMap<String, String> params)
    {
        boolean success = false;

        switch (commandType)
        {
            // Reported as handled even when no handler is set, and the handler's own boolean
            // result is ignored.
            case "getDeviceInfo":
                if (commandHandler != null)
                    commandHandler.processGetDeviceInfo(params);
                success = true;
                break;

            default:
                //unknown command
                if (RFMLog.canLogErr())
                    Log.e("RFMJSSDKBridge", "cannot process rfmjs command:"+ commandType);
        }
        return success;
    }

    public void cleanUp() {
        // After this, processRFMJSRequest still parses getDeviceInfo and reports it as handled,
        // but calls nothing.
        if (commandHandler != null){
            commandHandler = null;
        }
    }

    public static interface RFMJSCommandHandler {
        public boolean processGetDeviceInfo(HashMap<String, String> params);
    }

    /**
     * Builds a javascript: URL string that, when loaded, calls rfm_js.sdkBridge only if that
     * object exists in the page.
     */
    public String getDeviceInfoScript(HashMap<String, String> params, String errorMsg) {
        String gaid=  "";
        String advIdType = "";
        String limittrack="";

        if (params != null){
            // AdvertisingId wins over DeviceId; when both are present the type is gaid and
            // DeviceId is ignored.
            if (params.containsKey("AdvertisingId")){
                gaid = params.get("AdvertisingId");
                advIdType = "gaid";
            }
            else if (params.containsKey("DeviceId")) {
                gaid = params.get("DeviceId");
                advIdType = "udid";
            }
            if (params.containsKey("LimitedAdTracking")) {
                limittrack = params.get("LimitedAdTracking");
            }
        }

        StringBuilder deviceInfo = new StringBuilder();

        // An empty or absent identifier takes the error branch, even if LimitedAdTracking is set.
        if (gaid == null || gaid.length() <= 0){

            if(errorMsg==null || errorMsg.length() ==0)
                errorMsg = "Device Information not available";

            // Example: with no id and a null errorMsg, the page gets
            // nativeFireEvent('error','Device Information not available').
            deviceInfo.append("javascript:if(rfm_js.sdkBridge){")
                    .append("rfm_js.sdkBridge.nativeFireEvent('error',")
                    .append("'").append(errorMsg).append("'").append(");")
                    .append("}");
        }else{
            // Example: AdvertisingId=abc and LimitedAdTracking=1 give
            // nativeCallComplete(eval({id:'abc',type:'gaid',limittrack:'1'})). Values are inserted
            // between single quotes as received.
            deviceInfo.append("javascript:if(rfm_js.sdkBridge){")
                    .append("rfm_js.sdkBridge.nativeCallComplete(eval({")
                    .append("id:'").append(gaid).append("',")
                    .append("type:'").append(advIdType).append("',")
                    .append("limittrack:'").append(limittrack).append("'}));")
                    .append("}");
        }
        return deviceInfo.toString();
    }

    public static WebResourceResponse getWebResourceResponseForRFMJS(String interceptedURLStr) {
        // The replacement body is a one-line script that logs the intercepted URL to the page
        // console.
        String data = "console.log('intercepted rfm js url," + interceptedURLStr + "')";
        WebResourceResponse mraidResponse = null;

        try{
            // Every Java platform must support UTF-8, so the catch below does not normally run and
            // the response is non-null.
            ByteArrayInputStream bitMapStream = new ByteArrayInputStream(new String(data).getBytes("UTF-8"));
            mraidResponse = getUtf8EncodedWebResourceResponse(bitMapStream);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return mraidResponse;

    }

    /**
     * TargetApi tells lint to treat this method as built for API 11, where WebResourceResponse was
     * added.
     */
    @TargetApi(11)
    public static WebResourceResponse getUtf8EncodedWebResourceResponse(InputStream data){
        WebResourceResponse rfmjsResponse = new WebResourceResponse("text/css", "UTF-8", data);
        return rfmjsResponse;
    }
}
