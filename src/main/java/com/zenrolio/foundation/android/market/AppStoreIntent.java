/*
 * Builds a VIEW intent that opens an app's store listing. Subclasses supply the store app's
 * package and two URI prefixes. The constructor checks through the package manager whether that
 * store app is installed and picks the market prefix if so, or the web prefix if not. It then
 * hands the URI and any query pairs to UriBuilder and sets the result as the intent's data.
 */
package com.zenrolio.foundation.android.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public abstract class AppStoreIntent extends Intent {
    public AppStoreIntent(Context context) {
        // Targets the calling app's own package and adds no query parameters.
        this(context, context.getPackageName(), Collections.<Pair<String, String>>emptyList());
    }

    public AppStoreIntent(Context context, String packageName, String utmSource, String utmCampaign) {
        // Adds two pairs, utm_source then utm_campaign, in that order.
        this(context, packageName, Arrays.asList(new Pair[]{new Pair("utm_source", utmSource), new Pair("utm_campaign", utmCampaign)}));
    }

    public AppStoreIntent(Context context, String packageName, Collection<Pair<String, String>> pairs) {
        super("android.intent.action.VIEW");
        // The abstract prefix and package methods run from this constructor, before any subclass
        // fields are set, so overrides must not depend on instance state.
        setStoreData(context, packageName, pairs);
    }

    private boolean isAppInstalled(Context context) {
        try {
            // Flags 0 asks only whether the package exists; a NameNotFoundException means the
            // store app is absent.
            context.getPackageManager().getPackageInfo(getStorePackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected abstract String getMarketUriPrefix();

    protected abstract String getStorePackageName();

    protected abstract String getWebUriPrefix();

    protected String buildUri(boolean isAppInstalled, String packageName) {
        String uri;
        if (isAppInstalled) {
            StringBuilder sb = new StringBuilder();
            sb.append(getMarketUriPrefix());
            sb.append(packageName);
            uri = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getWebUriPrefix());
            sb.append(packageName);
            uri = sb.toString();
        }
        return uri;
    }

    protected void setStoreData(Context context, String packageName, Collection<Pair<String, String>> parameters) {
        setData(UriBuilder.build(buildUri(isAppInstalled(context), packageName), parameters));
    }
}
