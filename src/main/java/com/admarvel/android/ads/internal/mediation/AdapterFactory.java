package com.admarvel.android.ads.internal.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * The mediation adapters present in the app, by network name (AdMarvelUtils.SDKAdNetwork).
 */
public class AdapterFactory {
    private final Map<String, AdMarvelAdapter> adapters = new HashMap<String, AdMarvelAdapter>();

    public AdMarvelAdapter getAdapter(String networkName) {
        return adapters.get(networkName);
    }
}
