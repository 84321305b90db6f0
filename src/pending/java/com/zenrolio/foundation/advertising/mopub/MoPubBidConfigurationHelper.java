/*
 * Holds the state shared by MoPub bid helpers: tags built lazily from subclass keyword pairs, a
 * used flag and an Adapter to the ad object. configure(Adapter) stores the adapter and calls the
 * no-argument hook. It then combines the ad's keywords with the tag keywords through d.c and
 * appends this helper to the BidConfigurationHelpers list in the ad's local extras. handleAdLoaded
 * later finds that list and marks each helper used. setLocalExtra needs configure(Adapter) to have
 * run first.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.util.Pair;

import com.zenrolio.foundation.android.l.b.d;
import com.zenrolio.foundation.android.l.b.i.g_2;

import g.a.c.f.e_2;
import g.a.c.f.g.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

abstract class MoPubBidConfigurationHelper implements g_2 {
    protected final f_2 log;
    /**
     * Set only through markUsed and never cleared.
     */
    private boolean isUsed;
    private Adapter adapter;
    /**
     * Cached on the first getTags call; getKeywords is not consulted again after that.
     */
    private String[] tags;

    protected MoPubBidConfigurationHelper(f_2 log) {
        this.log = log;
    }

    /**
     * Folds each tag into the result through d.c, starting from null; an empty array returns null.
     */
    protected static String formatKeywords(String[] tags) {
        String result = null;
        for (String tag : tags) {
            result = d.c(result, tag);
        }
        return result;
    }

    /**
     * A pair becomes key:value, except when e_2.a returns true for its value, in which case only
     * the key is kept; for example ("g","m") gives g:m. Null input gives an empty array.
     */
    private static String[] formatTags(Collection<Pair<String, String>> tags) {
        if (tags == null) return new String[0];
        String[] result = new String[tags.size()];
        int i = 0;
        for (Pair<String, String> tag : tags) {
            String tagResult = tag.first;
            String tagValue = tag.second;
            if (!e_2.a(tagValue)) {
                tagResult = tagResult + ":" + tagValue;
            }
            result[i] = tagResult;
            i++;
        }
        return result;
    }

    /**
     * Reads the list that configure stored; extras without it leave every helper unmarked. Because
     * of the raw cast, an element of another type fails only during iteration.
     */
    public static void handleAdLoaded(Map<String, Object> localExtras) {
        Collection<MoPubBidConfigurationHelper> configurationHelpers = (Collection) localExtras.get("BidConfigurationHelpers");
        if (configurationHelpers != null) {
            for (MoPubBidConfigurationHelper helper : configurationHelpers) {
                helper.markUsed();
            }
        }
    }

    /**
     * Splits on commas, then at the first colon of each token, so a:b:c gives key a and value b:c.
     * A token without a colon gets an empty value. keywords must be non-null, and an empty string
     * yields one pair with both parts empty.
     */
    protected static Collection<Pair<String, String>> parseKeywords(String keywords) {
        String[] contentFlowsTokens = keywords.split(",");
        Collection<Pair<String, String>> parameters = new ArrayList<>();
        for (String token : contentFlowsTokens) {
            int index = token.indexOf(':');
            // A tag without a value has no separator
            String key = index < 0 ? token : token.substring(0, index);
            String value = index < 0 ? "" : token.substring(index + 1);
            parameters.add(new Pair(key, value));
        }
        return parameters;
    }

    protected void configure(Adapter adapter) {
        this.adapter = adapter;
        // The hook runs before getTags, so on a first call the subclass has prepared itself before
        // getKeywords is read.
        configure();
        String userKeywords = adapter.getKeywords();
        log.b("MoPubBidConfigurationHelper user keywords: %s", userKeywords);
        String tagKeywords = formatKeywords(getTags());
        log.b("MoPubBidConfigurationHelper tags: %s", tagKeywords);
        adapter.setKeywords(d.c(userKeywords, tagKeywords));
        // Reuses an existing list so that helpers configured on the same ad share one collection;
        // the list is written back either way.
        Collection<MoPubBidConfigurationHelper> configurationHelpers = (Collection) adapter.getLocalExtras().get("BidConfigurationHelpers");
        if (configurationHelpers == null) {
            configurationHelpers = new ArrayList<>();
        }
        configurationHelpers.add(this);
        setLocalExtra("BidConfigurationHelpers", configurationHelpers);
    }

    /**
     * Empty hook for subclasses; runs inside configure(Adapter).
     */
    public void configure() {
    }

    /**
     * Compares whole formatted tags, so a pair with a value must be looked up as key:value.
     */
    public boolean containsTag(String tag) {
        for (String t : getTags()) {
            if (t.equals(tag)) return true;
        }
        return false;
    }

    protected String[] getTags() {
        if (tags == null) {
            tags = formatTags(getKeywords());
        }
        return tags;
    }

    protected abstract Collection<Pair<String, String>> getKeywords();

    public void handleClicked() {
    }

    public boolean isUsed() {
        return isUsed;
    }

    void markUsed() {
        isUsed = true;
    }

    /**
     * Reads the whole extras map, updates it and writes it back. adapter is null until
     * configure(Adapter) runs.
     */
    protected void setLocalExtra(String key, Object value) {
        Map<String, Object> localExtras = adapter.getLocalExtras();
        localExtras.put(key, value);
        adapter.setLocalExtras(localExtras);
    }

    /**
     * Formats pairs as in formatTags, then folds them as formatKeywords(String[]) does.
     */
    public static String formatKeywords(Collection<Pair<String, String>> tags) {
        return formatKeywords(formatTags(tags));
    }

    protected interface Adapter {
        String getKeywords();

        Map<String, Object> getLocalExtras();

        void setKeywords(String keywords);

        void setLocalExtras(Map<String, Object> localExtras);
    }
}
