/*
 * Wraps one SharedPreferences file with single-call read and write helpers. Each write opens its
 * own editor and calls apply, so several puts become separate commits. getInstance lazily shares
 * one wrapper over the file "basic_main_sp".
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class SharedPrefs {
    public SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPrefs(Context context, String spName) {
        // MODE_PRIVATE limits the file to this app.
        this.prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public SharedPrefs(Context ctx, String spName, int mode) {
        this.prefs = ctx.getSharedPreferences(spName, mode);
    }

    /**
     * The SharedPreferences object is exposed directly, so callers can also batch edits through
     * it.
     */
    public final SharedPreferences prefs;


    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, giving
        // no success result.
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, v);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor pre = prefs.edit();
        pre.putBoolean(key, value);
        pre.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getStringOrEmpty(String key) {
        // A missing key returns an empty string instead of null.
        return prefs.getString(key, "");
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Clears every key in this preferences file, not only keys written through this wrapper.
     */
    public void clear() {
        SharedPreferences.Editor pre = prefs.edit();
        pre.clear();
        pre.apply();
    }

    public static SharedPrefs instance;

    /**
     * Only the Context from the first call is used to open the file; later calls get the same
     * wrapper whatever Context they pass.
     */
    public static SharedPrefs getInstance(Context c) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(c, "basic_main_sp");
                }
            }
        }
        return instance;
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public Set<String> getStringSet(String key, @Nullable Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public void putStringSet2(String key, Set<String> stringSet) {
        prefs.edit().putStringSet(key, stringSet).apply();
    }
}
