/*
 * Wraps one org.json object. Each get method calls the org.json getter and rethrows its
 * JSONException inside a RuntimeException, while the opt methods return org.json's defaults.
 * Nested objects and arrays come back in new wrappers. put stores this package's wrappers
 * unwrapped, so both building and reading stay within these two types.
 */
package com.cyladex.json;

/**
 * A JSON object whose errors are unchecked: a missing key or a value of the wrong type throws a
 * RuntimeException instead of org.json's checked JSONException. The platform's org.json does the work.
 */
public class JSONObject {
    /**
     * Package-visible so that JSONArray and unwrap can reach the org.json object inside.
     */
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used only by the wrappers, for a value org.json has already parsed, so nothing here can
     * throw.
     */
    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    /**
     * True both for an absent key and for one holding JSON null; use has to tell the two apart.
     */
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public String getString(String name) {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public int getInt(String name) {
        try {
            // org.json also accepts a number held as a string, so "42" gives 42, and it cuts a
            // fractional 3.9 to 3; any other value throws.
            return json.getInt(name);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public long getLong(String name) {
        try {
            return json.getLong(name);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public double getDouble(String name) {
        try {
            return json.getDouble(name);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject getJSONObject(String name) {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONArray getJSONArray(String name) {
        try {
            return new JSONArray(json.getJSONArray(name));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A missing or non-numeric value gives 0, the same as a stored 0; the two-argument form lets
     * the caller choose another fallback.
     */
    public int optInt(String name) {
        return json.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return json.optInt(name, fallback);
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public JSONObject put(String name, Object value) {
        try {
            // As in org.json, a null value removes the name rather than storing JSON null.
            json.put(name, unwrap(value));
            return this;
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** This package's wrappers are stored as the org.json values they hold. */
    static Object unwrap(Object value) {
        // Anything else, such as strings, numbers, booleans, org.json values or null, passes
        // through unchanged.
        return value instanceof JSONArray ? ((JSONArray) value).json
                : value instanceof JSONObject ? ((JSONObject) value).json : value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
