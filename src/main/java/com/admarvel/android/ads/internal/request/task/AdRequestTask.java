/*
 * Runs one ad request on an AsyncTask. doInBackground picks the banner, the owner and the request
 * values out of its arguments, and fetchAd posts a form to the server and turns the XML answer
 * into an AdMarvelAd. Every failure becomes an ERROR ad with a code instead of an exception.
 * onPostExecute then runs on the main thread and either shows the markup, passes an SDK call to
 * the owner's loadAd, or records the ad and reports the failure.
 */
package com.admarvel.android.ads.internal.request.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.internal.AdMarvelViewPrivate;
import com.admarvel.android.ads.internal.AdMarvelXMLElement;
import com.admarvel.android.ads.internal.AdMarvelXMLReader;
import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.EventTrackers;
import com.admarvel.android.ads.internal.util.Logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * Asks the AdMarvel server (system property period.admarvelUrl) for one banner ad and hands the
 * answer to the banner: markup is shown, an SDK call goes to its mediation bridge, anything else
 * reaches the failure listener.
 *
 * Request: form POST of partner_id, site_id, target_params ("k=>v" joined by "||"), retrynum,
 * excluded_banners, android_id, device_orientation, device_connectivity, device_os, sdk_version.
 * Answer: {@code <ad type="javascript|sdkcall|error" id subtype bannerid height retry maxretries
 * errorCode><xhtml>markup</xhtml><eventTracker event="impression"><url>..</url></eventTracker></ad>}.
 */
public class AdRequestTask extends AsyncTask<Object, Void, AdMarvelAd> {
    /**
     * Weak references keep a pending request from holding the context and views alive. If any of
     * them has been collected, the result is dropped.
     */
    private final WeakReference<Context> contextRef;
    private WeakReference<AdMarvelView> viewRef;
    private WeakReference<AdMarvelViewPrivate> ownerRef;

    public AdRequestTask(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    /** Arguments in the order AdMarvelViewPrivate passes them (14, owner last). */
    @Override
    @SuppressWarnings("unchecked")
    protected AdMarvelAd doInBackground(Object... args) {
        // Index 6 is the banner, 13 the owner, and 0 to 5, 7 and 8 are the request values in
        // fetchAd's order.
        viewRef = new WeakReference<AdMarvelView>((AdMarvelView) args[6]);
        ownerRef = new WeakReference<AdMarvelViewPrivate>((AdMarvelViewPrivate) args[13]);
        return fetchAd((Map<String, Object>) args[0], (String) args[1], (String) args[2], (String) args[3],
                (Integer) args[4], (String) args[5], (Integer) args[7], (String) args[8]);
    }

    @Override
    protected void onPostExecute(AdMarvelAd ad) {
        Context context = contextRef.get();
        AdMarvelView view = viewRef.get();
        AdMarvelViewPrivate owner = ownerRef.get();
        // Returns without any callback when the screen or banner has gone.
        if (context == null || view == null || owner == null) {
            return;
        }
        if (ad.getAdType() == AdMarvelAd.AdType.JAVASCRIPT) {
            // The request counts as finished before the markup is shown.
            owner.requesting = false;
            owner.showNewAd(ad);
        } else if (ad.getAdType() == AdMarvelAd.AdType.SDKCALL) {
            // SDK-call ads are always routed to the GENERIC network. The requesting flag is not
            // cleared here and stays with the owner's loadAd.
            ad.setSdkAdNetwork(AdMarvelUtils.SDKAdNetwork.GENERIC);
            owner.loadAd(ad, context);
        } else {
            owner.requesting = false;
            owner.setAd(ad);
            // The error code is turned into a reason through AdUtils.getErrorReason, for example
            // 204 into NO_AD_FOUND.
            owner.eventReporter.onFailedToReceiveAd(context, view, ad.getErrorCode(),
                    AdUtils.getErrorReason(ad.getErrorCode()), ad.getSiteId(), ad.getId(), ad.getTargetParams(),
                    ad.getIpAddress());
        }
    }

    /** Runs one request to the server and reads its answer; never null (failures are ERROR ads). */
    public static AdMarvelAd fetchAd(Map<String, Object> targetParams, String partnerId, String siteId,
                                     String androidId, int orientation, String deviceConnectivity, int retryNum,
                                     String excluded) {
        if (partnerId == null || siteId == null || partnerId.length() == 0 || siteId.length() == 0) {
            // Code 201 is returned before any network use when either id is null or empty.
            return errorAd(null, targetParams, partnerId, siteId, androidId, orientation, deviceConnectivity, 201);
        }
        String xml;
        try {
            xml = post(buildForm(targetParams, partnerId, siteId, androidId, orientation, deviceConnectivity,
                    retryNum, excluded));
        } catch (Exception e) {
            Logging.log("AdRequestTask: " + e);
            // Any failure while building or posting, including a non-200 status, becomes code 203.
            return errorAd(null, targetParams, partnerId, siteId, androidId, orientation, deviceConnectivity, 203);
        }
        // The ad keeps the raw answer text along with the request values.
        AdMarvelAd ad = new AdMarvelAd(xml, targetParams, partnerId, siteId, androidId, orientation,
                deviceConnectivity, null);
        try {
            AdMarvelXMLReader reader = new AdMarvelXMLReader();
            reader.parseXMLString(xml);
            AdMarvelXMLElement root = reader.getParsedXMLData();
            Map<String, String> attributes = root.getAttributes();
            String type = attributes.get("type");
            ad.setId(attributes.get("id"));
            ad.setSubtype(attributes.get("subtype"));
            ad.setBannerid(attributes.get("bannerid"));
            ad.setExcluded(excluded);
            ad.setRetrynum(retryNum);
            // Retry is true only for "1" or "true" in any case; an absent attribute means false.
            ad.setRetry("1".equals(attributes.get("retry")) || "true".equalsIgnoreCase(attributes.get("retry")));
            if (attributes.get("maxretries") != null) {
                // A non-numeric value throws NumberFormatException, which the catch below turns
                // into code 303.
                ad.setMaxretries(Integer.parseInt(attributes.get("maxretries")));
            }
            if (attributes.get("height") != null) {
                ad.setAdMarvelViewHeight(Integer.parseInt(attributes.get("height")));
            }
            ArrayList<AdMarvelXMLElement> xhtml = root.getChildren().get("xhtml");
            if (xhtml != null && !xhtml.isEmpty()) {
                // Only the text of the first xhtml child is used.
                ad.setXhtml(xhtml.get(0).getData());
            }
            // Trackers are read from the whole root element.
            ad.setAdMarvelEvent(new EventTrackers(root));
            if ("javascript".equalsIgnoreCase(type)) {
                ad.setAdType(AdMarvelAd.AdType.JAVASCRIPT);
            } else if ("sdkcall".equalsIgnoreCase(type)) {
                ad.setAdType(AdMarvelAd.AdType.SDKCALL);
            } else {
                // Any other type, including a missing one, makes an ERROR ad. Its code is the
                // errorCode attribute, or 204 when that attribute is absent.
                ad.setAdType(AdMarvelAd.AdType.ERROR);
                String code = attributes.get("errorCode");
                ad.setErrorCode(code != null ? Integer.parseInt(code) : 204);
            }
            return ad;
        } catch (Exception e) {
            Logging.log("AdRequestTask: unreadable answer: " + e);
            // The unreadable answer is kept in the error ad.
            return errorAd(xml, targetParams, partnerId, siteId, androidId, orientation, deviceConnectivity, 303);
        }
    }

    private static AdMarvelAd errorAd(String xml, Map<String, Object> targetParams, String partnerId, String siteId,
                                      String androidId, int orientation, String deviceConnectivity, int code) {
        AdMarvelAd ad = new AdMarvelAd(xml, targetParams, partnerId, siteId, androidId, orientation,
                deviceConnectivity, null);
        ad.setAdType(AdMarvelAd.AdType.ERROR);
        ad.setErrorCode(code);
        return ad;
    }

    private static String buildForm(Map<String, Object> targetParams, String partnerId, String siteId,
                                    String androidId, int orientation, String deviceConnectivity, int retryNum,
                                    String excluded) throws Exception {
        // Joins the entries in the map's iteration order, so {age=30, g=m} gives "age=>30||g=>m".
        // A null value is appended as the text "null".
        StringBuilder target = new StringBuilder();
        if (targetParams != null) {
            for (Map.Entry<String, Object> entry : targetParams.entrySet()) {
                if (target.length() > 0) {
                    target.append("||");
                }
                target.append(entry.getKey()).append("=>").append(entry.getValue());
            }
        }
        StringBuilder form = new StringBuilder();
        // Pairs of field name and value. An orientation of 2 is sent as "landscape" and any other
        // value as "portrait".
        String[] fields = {"partner_id", partnerId, "site_id", siteId, "target_params", target.toString(),
                "retrynum", String.valueOf(retryNum), "excluded_banners", excluded, "android_id", androidId,
                "device_orientation", orientation == 2 ? "landscape" : "portrait",
                "device_connectivity", deviceConnectivity, "device_os", "Android " + Build.VERSION.RELEASE,
                "sdk_version", AdMarvelUtils.getSDKVersion()};
        for (int i = 0; i < fields.length; i += 2) {
            // A field whose value is null is left out of the form entirely.
            if (fields[i + 1] == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // Only values are URL-encoded, so "age=>30||g=>m" is sent as
            // "age%3D%3E30%7C%7Cg%3D%3Em".
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    private static String post(String form) throws Exception {
        // The server address is read from the system property on every request.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("period.admarvelUrl")).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            // A non-200 status is raised as an IOException, which fetchAd reports as code 203.
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            connection.disconnect();
        }
    }
}
