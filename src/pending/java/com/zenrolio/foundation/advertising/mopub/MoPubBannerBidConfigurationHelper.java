/*
 * Lets a bid helper configure a MoPub banner view. It gives the shared configure logic an Adapter
 * whose four methods read and write the view's keywords and local extras directly.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.util.Pair;

import com.mopub.mobileads.MoPubView;

import g.a.c.f.g.f_2;

import java.util.Collection;
import java.util.Map;

public abstract class MoPubBannerBidConfigurationHelper extends MoPubBidConfigurationHelper {

    public MoPubBannerBidConfigurationHelper(f_2 log) {
        super(log);
    }

    /**
     * Each adapter call reaches moPubView when it is made, so the changes made during configure
     * are on the view before it loads.
     */
    public void configureMoPubView(final MoPubView moPubView) {
        configure(new MoPubBidConfigurationHelper.Adapter() {
            public String getKeywords() {
                return moPubView.getKeywords();
            }

            public Map<String, Object> getLocalExtras() {
                return moPubView.getLocalExtras();
            }

            public void setKeywords(String keywords) {
                moPubView.setKeywords(keywords);
            }

            public void setLocalExtras(Map<String, Object> extras) {
                moPubView.setLocalExtras(extras);
            }
        });
    }

    /**
     * Re-exposes the parser of the base class, which is not public.
     */
    protected static Collection<Pair<String, String>> parseKeywords(String keywords) {
        return MoPubBidConfigurationHelper.parseKeywords(keywords);
    }
}
