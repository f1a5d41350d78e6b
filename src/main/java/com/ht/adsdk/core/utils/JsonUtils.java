/*
 * Parses JSON text into a JSONObject or JSONArray and turns malformed or null input into an empty
 * one, so callers can read with opt methods without handling exceptions. Text of the other shape,
 * such as an array passed to toJSONObject, also gives an empty result.
 */
package com.ht.adsdk.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析，内容无效时返回空对象或空数组
 */
public class JsonUtils {

    public static JSONObject toJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static JSONArray toJSONArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }
}
