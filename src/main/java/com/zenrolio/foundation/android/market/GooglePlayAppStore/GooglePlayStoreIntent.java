/*
 * Points the store intent at Google Play. The installed check uses the package name from
 * StoreType.GOOGLE. The two prefixes give either a market-scheme link or an https Play web link,
 * and each ends in "id=" so the package name can be appended directly. The constructors only
 * forward to the base class.
 */
package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import android.content.Context;
import android.util.Pair;

import com.zenrolio.foundation.android.market.AppStoreIntent;

import java.util.Collection;

import com.zenrolio.foundation.android.market.StoreType;

public class GooglePlayStoreIntent extends AppStoreIntent {
    public GooglePlayStoreIntent(Context context) {
        super(context);
    }

    public GooglePlayStoreIntent(Context context, String packageName, String utmSource, String utmCampaign) {
        super(context, packageName, utmSource, utmCampaign);
    }

    public GooglePlayStoreIntent(Context context, String packageName, Collection<Pair<String, String>> pairs) {
        super(context, packageName, pairs);
    }

    @Override
    protected String getStorePackageName() {
        // Called from the base constructor during construction, so it returns a value that needs
        // no instance state.
        return StoreType.GOOGLE.getPackageName();
    }

    @Override
    protected String getMarketUriPrefix() {
        return "market://details?id=";
    }

    @Override
    protected String getWebUriPrefix() {
        return "https://play.google.com/store/apps/details?id=";
    }
}
