/*
 * Parses JSON object text with org.json and exposes it through the IJsonObject interface. parse
 * wraps the root JSONObject in a JsonDocument, and every nested object reached through getObject
 * or getArray is wrapped the same way. Each org.json failure is rethrown as JsonException naming
 * the key or the cause.
 */
package com.zenrolio.foundation.android.json;

import com.zenrolio.foundation.json.IJsonObject;
import com.zenrolio.foundation.json.IJsonParser;
import com.zenrolio.foundation.json.JsonException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements IJsonParser {

    @Override
    public IJsonObject parse(String json) throws JsonException {
        try {
            return new JsonDocument(new JSONObject(json));
        } catch (JSONException e) {
            throw new JsonException("Failed to parse JSON object.", e);
        } catch (Exception e) {
            throw new JsonException("Failed to parse JSON object. " + "Error reason: " + e.getClass().getSimpleName(), e);
        }
    }

    /**
     * Thin view over one JSONObject; lookups read from it directly on each call.
     */
    private class JsonDocument implements IJsonObject {

        private final JSONObject json;

        public JsonDocument(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getString(String key) throws JsonException {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                throw new JsonException("Failed to get string for '" + key + "'.", e);
            }
        }

        @Override
        public int getInt(String key) throws JsonException {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                throw new JsonException("Failed to get int for '" + key + "'.", e);
            }
        }

        @Override
        public IJsonObject getObject(String key) throws JsonException {
            try {
                // A missing key or a value that is not an object throws, which surfaces as
                // JsonException.
                JSONObject jsonObject = json.getJSONObject(key);
                return new JsonDocument(jsonObject);
            } catch (JSONException e) {
                throw new JsonException("Failed to get JSON object for '" + key + "'.", e);
            }
        }

        @Override
        public List<IJsonObject> getArray(String key) throws JsonException {
            try {
                List<IJsonObject> elements = new ArrayList<IJsonObject>();
                JSONArray jsonArray = json.getJSONArray(key);
                // Each element must itself be an object; one non-object element fails the whole
                // call and no partial list is returned. An empty array gives an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    elements.add(new JsonDocument(jsonObject));
                }
                return elements;
            } catch (JSONException e) {
                throw new JsonException("Failed to get JSON array for '" + key + "'.", e);
            }
        }

        @Override
        public boolean has(String key) {
            // Unlike the getters, never throws; a missing key simply gives false.
            return json.has(key);
        }

        @Override
        public Iterable<String> keys() {
            return new Iterable<String>() {
                @SuppressWarnings("unchecked")
                @Override
                public Iterator<String> iterator() {
                    // The double cast through Iterator<?> turns json.keys() into Iterator<String>
                    // under the suppressed unchecked warning; each iterator() call fetches a fresh
                    // iterator from the object.
                    return (Iterator<String>) (Iterator<?>) json.keys();
                }
            };
        }
    }
}
