package com.midenor.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the model beans that read themselves from JSON. Every getter is null-safe: a null
 * object, a missing key or a value of the wrong kind gives the default (null for strings,
 * objects and arrays).
 */
public class JSONObjectHelper implements Serializable {

    /**
     * The has() check keeps a missing key from costing a thrown exception.
     */
    protected String getString(JSONObject jo, String key) {
        if (jo == null || !jo.has(key))
            return null;
        try {
            return jo.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    protected int getInt(JSONObject jo, String key, int def) {
        if (jo == null || !jo.has(key))
            return def;
        try {
            // getInt coerces numbers and numeric strings, so "12" reads as 12 and 1.9 as 1;
            // anything else gives def.
            return jo.getInt(key);
        } catch (Exception e) {
            return def;
        }
    }

    protected long getLong(JSONObject jo, String key, long def) {
        if (jo == null || !jo.has(key))
            return def;
        try {
            return jo.getLong(key);
        } catch (Exception e) {
            return def;
        }
    }

    protected boolean getBoolean(JSONObject jo, String key, boolean def) {
        if (jo == null || !jo.has(key))
            return def;
        try {
            return jo.getBoolean(key);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * optJSONObject also gives null for a missing key or a value that is not an object, matching
     * the other getters.
     */
    protected JSONObject getJSonObject(JSONObject jo, String key) {
        return jo == null ? null : jo.optJSONObject(key);
    }

    protected JSONArray getJSonArray(JSONObject jo, String key) {
        return jo == null ? null : jo.optJSONArray(key);
    }
}
