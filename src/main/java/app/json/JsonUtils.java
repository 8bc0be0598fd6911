/*
 * Converts objects to JSON text and parses JSON text back into classes, arrays, maps or reflected
 * types, all through one shared Gson held in GsonHolder. getGson creates that Gson on first use
 * unless setGson has installed one first. Every conversion reads the holder at call time, so a
 * later setGson affects all calls made after it. toJsonObject and toJsonArray serialize with Gson
 * and then reparse the text with org.json. toMap copies a JSONObject's top-level entries into a
 * map.
 */
package app.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavik.android.library.json.GsonEx;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static class GsonHolder {
        public static Gson gson;


        /**
         * The instance is created lazily on the first call; after setGson(null) the next call
         * builds a fresh one.
         */
        public static Gson getGson() {
            if (gson == null) {
                gson = createGson();
            }
            return gson;
        }

        public static void setGson(Gson g) {
            gson = g;
        }

        public static Gson createGson() {
            return GsonEx.create().setVersion(-1D).create();
        }
    }

    public static void setGson(Gson gson) {
        GsonHolder.setGson(gson);
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }


    /**
     * Gson needs a parameterized Type because a plain Class loses generic arguments; for example
     * mapType(String.class, Integer.class) yields Map<String, Integer>.
     */
    public static Type mapType(@NonNull Type mapClass, @NonNull Type valueClass) {
        return TypeToken.getParameterized(Map.class, mapClass, valueClass).getType();
    }

    public static Type listType(@NonNull Type valueClass) {
        return TypeToken.getParameterized(List.class, valueClass).getType();
    }

    public static Type setType(@NonNull Type valueType) {
        return TypeToken.getParameterized(Set.class, valueType).getType();
    }

    /**
     * For example, arrayType(String.class) yields the type String[], which fromJsonArray relies
     * on.
     */
    public static Type arrayType(@NonNull Type valueType) {
        return TypeToken.getArray(valueType).getType();
    }


    public static String toJsonString(Object object) {
        // org.json values already print themselves as JSON text, so they skip Gson.
        if (object instanceof JSONArray || object instanceof JSONObject) {
            return object.toString();
        }
        return getGson().toJson(object);
    }

    @Nullable
    public static <T> T fromJson2(String jsonStr, Class<T> classType) {
        return getGson().fromJson(jsonStr, classType);
    }

    public static String toJson2(Object object) {
        return toJsonString(object);
    }

    public static <K, V> Map<K, V> fromJsonMap(String jsonStr, Class<K> kClass, Class<V> vClass) {
        return getGson().fromJson(jsonStr, mapType(kClass, vClass));
    }

    @Nullable
    public static <T> T[] fromJsonArray(String jsonStr, Class<T> classType) {
        return getGson().fromJson(jsonStr, arrayType(classType));
    }

    @Nullable
    public static <T> T[] fromJsonArrayOf(String jsonStr, Type type) {
        return getGson().fromJson(jsonStr, arrayType(type));
    }

    @Nullable
    public static <T> T fromJsonType(String jsonStr, Type type) {
        return getGson().fromJson(jsonStr, type);
    }


    @Nullable
    public static JSONObject toJsonObject(Object object) {
        String jsonObj = toJsonString(object);
        // A value that is not an object, such as a list or null (Gson renders null as "null"),
        // fails JSONObject parsing; the exception is printed and null is returned.
        if (TextUtils.isEmpty(jsonObj)) {
            return null;
        }
        try {
            return new JSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static JSONArray toJsonArray(Object object) {
        String jsonStr = toJsonString(object);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static Map<String, Object> toMap(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            // The empty map returned here is immutable, unlike the HashMap built for a non-null
            // object.
            return Collections.emptyMap();
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt keeps the raw values, so nested objects and arrays stay JSONObject and
            // JSONArray, and JSON null stays JSONObject.NULL.
            map.put(key, jsonObject.opt(key));
        }
        return map;
    }

}
