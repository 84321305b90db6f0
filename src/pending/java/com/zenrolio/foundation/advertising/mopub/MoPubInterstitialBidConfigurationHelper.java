/*
 * Lets the base bid helper's configure step work on a MoPubInterstitial by wrapping it in an
 * Adapter whose keyword and local-extras getters and setters delegate straight to the
 * interstitial.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.util.Pair;

import com.mopub.mobileads.MoPubInterstitial;

import shared.foundation.core.platform.logging.Log;

import java.util.Collection;
import java.util.Map;

public abstract class MoPubInterstitialBidConfigurationHelper extends MoPubBidConfigurationHelper
{
    public MoPubInterstitialBidConfigurationHelper(Log log)
    {
        super(log);
    }

    /**
     * The adapter holds the interstitial itself, so any keyword or extras change the base class
     * makes lands directly on the ad.
     */
    public void configureMoPubView(final MoPubInterstitial moPubInterstitial)
    {
        configure(new Adapter()
        {
            public String getKeywords()
            {
                return moPubInterstitial.getKeywords();
            }

            public Map<String, Object> getLocalExtras()
            {
                return moPubInterstitial.getLocalExtras();
            }

            public void setKeywords(String keywords)
            {
                moPubInterstitial.setKeywords(keywords);
            }

            public void setLocalExtras(Map<String, Object> localExtras)
            {
                moPubInterstitial.setLocalExtras(localExtras);
            }
        });
    }

    /**
     * Delegates to the base class's parseKeywords, exposing it under this class for subclasses.
     */
    protected static Collection<Pair<String, String>> parseKeywords(String keywords)
    {
        return MoPubBidConfigurationHelper.parseKeywords(keywords);
    }
}
