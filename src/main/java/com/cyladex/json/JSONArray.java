/*
 * Wraps an org.json array and rethrows its checked JSONException as a RuntimeException. Object
 * elements come back in this package's JSONObject, and put unwraps this package's wrappers before
 * storing them.
 */
package com.cyladex.json;

/**
 * A JSON array whose errors are unchecked, like {@link JSONObject}; the platform's org.json does the work.
 */
public class JSONArray {
    /**
     * Package-visible so that JSONObject.unwrap can reach the org.json array inside.
     */
    final org.json.JSONArray json;

    public JSONArray() {
        json = new org.json.JSONArray();
    }

    public JSONArray(String source) {
        try {
            json = new org.json.JSONArray(source);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JSONObject getJSONObject(int index) {
        try {
            return new JSONObject(json.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject object = json.optJSONObject(index);
        // A missing index, or an element that is not an object, gives null rather than an empty
        // wrapper.
        return object == null ? null : new JSONObject(object);
    }

    public int optInt(int index) {
        return json.optInt(index);
    }

    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
