/*
 * Parses JSON text with Gson and gives one top-level value back as a string.
 */
package com.bs.fdwm.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads single values out of JSON text.
 */
public class JsonUtils {

    /** The value of a top-level key as text; "" when the key is missing, null or the text is no JSON object. */
    public static String getSinglePara(String json, String key) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            JsonElement value = object.get(key);
            // Strings and numbers come back as text, so 5 gives "5", while objects and arrays come
            // back as their JSON text.
            return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
