/*
 * Adds the bid returned by an ad response to Google Ad Manager (DFP) requests, as AdMob network
 * extras or as plain custom parameters for video. Each public method checks the response first: if
 * it holds no ads, or is not a video bid, the request or map is left without bid data. Otherwise
 * the shared private helper builds a Bundle from the response's price points and bid id, plus the
 * host name from DtbSharedPreferences, and attaches it to a request builder.
 */
package com.amazon.device.ads;

import android.os.Bundle;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.HashMap;
import java.util.Map;

public class DTBAdUtil {
    /**
     * Single shared instance; the private constructor keeps callers from creating others.
     */
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    /**
     * A built PublisherAdRequest takes extras only through a Builder, so a request that already
     * exists is copied into a fresh Builder field by field. The result carries only the settings
     * copied below plus the bid extras. With an ad count of 0 the caller's request is returned
     * unchanged.
     */
    public PublisherAdRequest loadDTBParams(PublisherAdRequest publisherAdRequest, DTBAdResponse response) {
        PublisherAdRequest publisherRequest = publisherAdRequest;
        if (response.getAdCount() != 0) {
            Builder pubRequestBuilder = new Builder();
            pubRequestBuilder.setManualImpressionsEnabled(publisherRequest.getManualImpressionsEnabled());
            if (publisherRequest.getBirthday() != null) {
                pubRequestBuilder.setBirthday(publisherRequest.getBirthday());
            }
            if (publisherRequest.getContentUrl() != null) {
                pubRequestBuilder.setContentUrl(publisherRequest.getContentUrl());
            }
            // A gender of 0 is treated as unset and not copied.
            if (publisherRequest.getGender() != 0) {
                pubRequestBuilder.setGender(publisherRequest.getGender());
            }
            if (publisherRequest.getKeywords() != null) {
                for (String keyword : publisherRequest.getKeywords()) {
                    pubRequestBuilder.addKeyword(keyword);
                }
            }
            if (publisherRequest.getLocation() != null) {
                pubRequestBuilder.setLocation(publisherRequest.getLocation());
            }
            if (publisherRequest.getPublisherProvidedId() != null) {
                pubRequestBuilder.setPublisherProvidedId(publisherRequest.getPublisherProvidedId());
            }
            loadDTBParameters(response, pubRequestBuilder);
            publisherRequest = pubRequestBuilder.build();
        }
        return publisherRequest;
    }

    /**
     * Adds the extras straight to a Builder the caller still owns, so no copy is needed; a count
     * of 0 or less adds nothing.
     */
    public void loadDTBParams(Builder publisherAdRequest, DTBAdResponse response) {
        if (response.getAdCount() > 0) {
            loadDTBParameters(response, publisherAdRequest);
        }
    }

    public Builder createPublisherAdRequestBuilder(DTBAdResponse response) {
        Builder publisherAdRequest = new Builder();
        if (response.getAdCount() > 0) {
            loadDTBParameters(response, publisherAdRequest);
        }
        return publisherAdRequest;
    }

    /**
     * Returns a new map every time. It is empty when the response is null or not video, so callers
     * can always merge it. The bid id goes under amzn_vid here, whereas banner extras use amzn_b.
     */
    public Map<String, String> getVideoAdsRequestCustomParams(DTBAdResponse response) {
        Map<String, String> customParams = new HashMap<>(2);
        if (response != null && response.isVideo()) {
            customParams.put("amznslots", response.getDefaultPricePoints());
            customParams.put("amzn_vid", response.getBidId());
            customParams.put("amzn_h", DtbSharedPreferences.getInstance().getAaxHostname());
        }
        return customParams;
    }

    /**
     * For example, a response with price points P and bid id B yields the Bundle {amzn_h: stored
     * host, amznslots: P, amzn_b: B}, wrapped in AdMobExtras.
     */
    private void loadDTBParameters(DTBAdResponse response, Builder publisherAdRequest) {
        Bundle dtbParams = new Bundle();
        dtbParams.putString("amzn_h", DtbSharedPreferences.getInstance().getAaxHostname());
        dtbParams.putString("amznslots", response.getDefaultPricePoints());
        dtbParams.putString("amzn_b", response.getBidId());
        publisherAdRequest.addNetworkExtras(new AdMobExtras(dtbParams));
    }
}
