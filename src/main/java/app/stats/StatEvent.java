/*
 * A serializable analytics event made of an id, two reserve strings and an insertion-ordered map
 * of extra values. The put methods turn numbers and booleans into strings and URI-encode values
 * through encodeValue before storing them, returning this so calls can be chained. putAll with
 * encoded true, and putAllEncoded, store values unchanged. toString pads ids so they line up
 * across events, using a static maximum length that all instances share.
 */
package app.stats;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StatEvent implements Serializable {
    private static final long serialVersionUID = 0L;
    public static final String PADDING = "                ";
    public final String eventId;
    /**
     * Declared as HashMap, but the LinkedHashMap keeps insertion order, which shows in toString.
     * getExtraData returns this same map, so callers can change it directly.
     */
    public final HashMap<String, String> extraData = new LinkedHashMap<>();
    public String reserve1 = null;
    public String reserve2 = null;

    public StatEvent(String eventId) {
        this.eventId = eventId;
    }


    public HashMap<String, String> getExtraData() {
        return extraData;
    }


    public final boolean hasExtraData() {
        return extraData.size() != 0;
    }

    public static String encodeValue(String value) {
        // Null and "" both give "". Otherwise Uri.encode is applied, so "a b" becomes "a%20b".
        return (value == null || value.length() == 0) ? "" : Uri.encode(value);
    }

    public final StatEvent putValue(String key, String value) {
        // A null or empty key is ignored. A repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key)) {
            extraData.put(key, value == null ? "" : encodeValue(value));
        }
        return this;
    }

    public final StatEvent putInt(String key, int value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putIntValue(String key, int value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent setReserve2(String reserve2) {
        this.reserve2 = reserve2;
        return this;
    }

    public final StatEvent putString(String key, String value) {
        return putValue(key, value);
    }

    public final StatEvent putFloat(String key, float value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putBoolean(String key, boolean value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putBooleanValue(String key, boolean value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putLong(String key, long value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putLongValue(String key, long value) {
        return putValue(key, String.valueOf(value));
    }

    public final StatEvent putAll(Map<String, String> allValues, boolean encoded) {
        if (allValues != null && (!allValues.isEmpty())) {
            for (Map.Entry<String, String> entry : allValues.entrySet()) {
                // Keys are not checked here, unlike in putValue, so a null or empty key can be
                // stored.
                extraData.put(entry.getKey(), encoded ? entry.getValue() : encodeValue(entry.getValue()));
            }
        }
        return this;
    }

    public final StatEvent putAllEncoded(Map<String, String> allValues) {
        // This passes true, so the values are stored as they are.
        return putAll(allValues, true);
    }


    public StatEvent putAllValues(Map<String, Object> allValues) {
        if (allValues != null && (!allValues.isEmpty())) {
            for (Map.Entry<String, Object> entry : allValues.entrySet()) {
                Object value = entry.getValue();
                // Null values are skipped rather than stored as "".
                if (value != null) {
                    extraData.put(entry.getKey(), encodeValue(String.valueOf(value)));
                }
            }
        }
        return this;
    }

    public final boolean containsKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return extraData.containsKey(key);
    }

    public final StatEvent setReserve1(String reserve1) {
        this.reserve1 = reserve1;
        return this;
    }

    /**
     * Only grows and is updated by toString, so one long id widens the padding for every event
     * printed afterwards.
     */
    public static int maxEventIdLength;

    /**
     * Padding is capped at PADDING's 16 spaces. For example, 5 gives 5 spaces, 20 gives 16 spaces,
     * and 0 or less gives "".
     */
    public static String spaces(int appendCount) {
        if (appendCount <= 0) {
            return "";
        }
        if (appendCount <= StatEvent.PADDING.length()) {
            return StatEvent.PADDING.substring(0, appendCount);
        }
        return StatEvent.PADDING;
    }

    @Override
    @NonNull
    public String toString() {
        // For example, once a 14-character id has been printed, a 4-character id gets 10 spaces of
        // padding.
        maxEventIdLength = Math.max(maxEventIdLength, eventId.length());
        return "StatEvent{EventId='" + eventId + '\'' + spaces(maxEventIdLength - eventId.length()) + ", ExtraData=" + extraData + ", mReserve1='" + reserve1 + '\'' + ", mReserve2='" + reserve2 + '\'' + "}";
    }

    public static StatEvent create(String eventId) {
        return new StatEvent(eventId);
    }
}
