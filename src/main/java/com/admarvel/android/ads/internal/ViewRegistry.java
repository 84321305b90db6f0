/*
 * Holds a process-wide map from banner GUID to a weak reference to the banner.
 */
package com.admarvel.android.ads.internal;

import com.admarvel.android.ads.AdMarvelView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The live banners by their GUID (weakly held).
 */
public class ViewRegistry {
    private static final ViewRegistry instance = new ViewRegistry();
    /**
     * Weak references let banners be collected while still listed here.
     */
    private final Map<String, WeakReference<AdMarvelView>> views = new HashMap<String, WeakReference<AdMarvelView>>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String guid, AdMarvelView view) {
        // Registering a GUID again replaces the earlier banner.
        views.put(guid, new WeakReference<AdMarvelView>(view));
    }
}
