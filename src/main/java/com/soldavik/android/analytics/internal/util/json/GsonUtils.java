/*
 * Keeps one shared Gson for fromJson and toJson. getGson builds a default through
 * JsonUtils.GsonHolder on first use, setGson replaces it, and setting null makes the next call
 * rebuild the default.
 */
package com.soldavik.android.analytics.internal.util.json;

import com.google.gson.Gson;

public class GsonUtils {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = app.json.JsonUtils.GsonHolder.createGson();
        }
        return gson;
    }

    public static void setGson(Gson gson) {
        GsonUtils.gson = gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }
}
