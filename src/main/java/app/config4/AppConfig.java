/*
 * Reads a JSON asset and exposes one named section of it through typed getters that fall back to
 * defaults. The asset text is parsed as it is, or first Base64-decoded as UTF-8 when it holds no
 * "{" character, and a parse failure yields a null root. getSection finds the section on first use
 * and caches it, and setRoot drops that cache so later getters see the new root.
 */
package app.config4;

import android.text.TextUtils;

import app.charset.Base64Codec;
import app.io.FileUtil;

import org.json.JSONObject;

public class AppConfig {

    public String sectionKey;
    public JSONObject rootJson;
    public JSONObject sectionCache;
    public AppConfig(JSONObject json, String key) {
        this.sectionKey = key;
        // A null json leaves rootJson unset, so getSection serves an empty object and every getter
        // returns its default.
        if (json != null) {
            setRoot(json);
        }
    }

    public final void setRoot(JSONObject json) {
        rootJson = json;
        // Clearing the cache makes the next getSection call look the section up again in the new
        // root rather than serve the old one.
        sectionCache = null;
        onRootChanged();
    }

    public void onRootChanged() {
    }

    public int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, int defVal) {
        return getSection().optInt(key, defVal);
    }

    public String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public String getStringWithDefault(String key, String defVal) {
        return getSection().optString(key, defVal);
    }

    public long getLong(String key) {
        return getLongWithDefault(key, 0L);
    }

    public long getLongWithDefault(String key, long defVal) {
        return getSection().optLong(key, defVal);
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defVal) {
        return getSection().optBoolean(key, defVal);
    }

    public String getKey() {
        return sectionKey;
    }

    public static AppConfig load(String assetPath, String sectionKey) {
        return new AppConfig(readJsonAsset(assetPath), sectionKey);
    }

    public static JSONObject readJsonAsset(String assetPath) {
        String text = FileUtil.readAssetText(assetPath);
        // Text without a brace cannot be a JSON object, so it is treated as Base64; empty or
        // missing text skips decoding and then fails in the JSONObject constructor, which returns
        // null.
        if (!TextUtils.isEmpty(text) && !text.contains("{")) {
            text = Base64Codec.decodeStringWithCharset(text, "UTF-8");
        }
        try {
            return new JSONObject(text);
        } catch (Throwable e) {
        }
        return null;
    }

    public JSONObject getSection() {
        if (sectionCache != null) {
            return sectionCache;
        }
        if (rootJson != null) {
            // An empty key makes the whole root the section; otherwise a missing or non-object
            // entry leaves the cache null.
            if (TextUtils.isEmpty(sectionKey)) {
                sectionCache = rootJson;
            } else {
                sectionCache = rootJson.optJSONObject(sectionKey);
            }
        }
        // The empty object is cached too, so a root without the section is not searched again
        // until setRoot runs.
        if (sectionCache == null) {
            sectionCache = new JSONObject();
        }
        return sectionCache;
    }
}
