/*
 * Base for banner adapter bridges: subclasses supply createAdapter, and parseJsonToMap flattens a
 * JSON object into a map of string pairs.
 */
package com.admarvel.android.ads.internal.mediation.banner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParamsAdapter {
    protected abstract Object createAdapter();

    Map<String, String> parseJsonToMap(String jsonString) throws JSONException {
        Map<String, String> adParams = new HashMap<String, String>();
        JSONObject obj = new JSONObject(jsonString);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString gives the text form of non-string values such as numbers, and malformed
            // JSON throws to the caller.
            adParams.put(key, obj.getString(key));
        }
        return adParams;
    }
}
