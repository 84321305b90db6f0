package com.zenrolio.foundation.android.market;

import android.net.Uri;
import android.util.Pair;

import java.util.Collection;

/**
 * Builds a Uri from a base address and query parameters, added in the given order.
 */
public final class UriBuilder {

    private UriBuilder() {
    }

    public static Uri build(String uri, Collection<Pair<String, String>> parameters) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (Pair<String, String> parameter : parameters) {
            builder.appendQueryParameter(parameter.first, parameter.second);
        }
        return builder.build();
    }
}
