/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {
    private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras;

    private final Set<String> keywords;

    private AdRequest(Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras, Set<String> keywords) {
        this.networkExtras = networkExtras;
        this.keywords = keywords;
    }

    public Set<String> getKeywords() { return keywords; }

    public Bundle getNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapter) { return networkExtras.get(adapter); }

    public static class Builder {
        private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras = new HashMap<>();
        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() { return new AdRequest(new HashMap<>(networkExtras), new LinkedHashSet<>(keywords)); }
    }
}
