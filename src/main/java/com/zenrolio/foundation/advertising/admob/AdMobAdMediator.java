/*
 * Keeps a process-wide registry that maps string keys to weakly held mediated-ad-helper factories,
 * and hands out new keys from a counter. A caller gets a key from createMediationKey, registers a
 * factory under it, and later passes candidate keys to getMediatedAdHelper. That method uses the
 * first key present in the map and asks its factory to build a helper for the given configuration
 * type and provider name. The counter and the map are static and shared by every caller.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelper;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelperFactory;
import com.google.android.gms.ads.AdSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AdMobAdMediator {

    /**
     * Only ever incremented, so each call to createMediationKey in a process yields a different
     * key.
     */
    private static int mediationKeyIndex = 0;
    private static HashMap<String, WeakReference<IMediatedAdHelperFactory>> mediationAdHelperFactoryMap = new HashMap<String, WeakReference<IMediatedAdHelperFactory>>();

    /**
     * A size counts as a smart banner only when it is both auto-height and full-width; either flag
     * alone returns false.
     */
    public static boolean isSmartBannerSize(AdSize adSize) {
        return adSize.isAutoHeight() && adSize.isFullWidth();
    }

    public static String createMediationKey() {
        // The first call yields "_m0", the next "_m1", and so on.
        String key = "_m" + mediationKeyIndex;
        mediationKeyIndex++;
        return key;
    }

    public static void registerMediatedAdHelperFactory(String key, IMediatedAdHelperFactory factory) {

        // Prune dead references.
        for (Iterator<Map.Entry<String, WeakReference<IMediatedAdHelperFactory>>> iterator = mediationAdHelperFactoryMap.entrySet()
                .iterator(); iterator.hasNext();) {
            // Entries whose factory has been garbage-collected are dropped here, so the map does
            // not grow with stale keys.
            WeakReference<IMediatedAdHelperFactory> reference = iterator.next().getValue();
            if (reference.get() == null) {
                iterator.remove();
            }
        }

        // The factory is held weakly, so registering it does not keep it alive, and a later put
        // with the same key replaces the old entry.
        mediationAdHelperFactoryMap.put(key, new WeakReference<IMediatedAdHelperFactory>(factory));
    }

    public static IMediatedAdHelperFactory getMediatedAdHelperFactory(Iterable<String> keys) {
        for (String key : keys) {
            WeakReference<IMediatedAdHelperFactory> reference = mediationAdHelperFactoryMap.get(key);
            // The first key that has an entry decides the result; if that factory was already
            // collected, null is returned without trying later keys.
            if (reference != null) {
                return reference.get();
            }
        }

        // Not found.
        return null;
    }

    public static IMediatedAdHelper<?> getMediatedAdHelper(Iterable<String> keys, Class<? extends AdUnitConfiguration> mediatedType,
            String providerName) {
        
        IMediatedAdHelperFactory factory = getMediatedAdHelperFactory(keys);

        // Returns null when no key resolves to a live factory.
        return factory != null ? factory.create(mediatedType, providerName) : null;
    }
}
