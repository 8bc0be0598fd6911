/*
 * Holds the browser screen's options as key/value entries in an Android Bundle and reads them back
 * with defaults. BrowserConfig only reads. Its nested builder writes entries and creates the
 * Bundle lazily when it holds none. build() and toBuilder() pass the same Bundle object across, so
 * writes through a builder are seen by any config that shares it. ColorUtils converts between
 * color strings and ints, and splits text into sets and key/value pairs.
 */
package com.dallerel.library.webview;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BrowserConfig {

    /**
     * Keys under which the builder stores each option. Readers must use the same constants,
     * because a mistyped key just yields the default.
     */
    public static final String lightStatusBarKey = "windowLightStatusBar";
    public static final String translucentStatusKey = "windowTranslucentStatus";
    public static final String translucentNavigationKey = "windowTranslucentNavigation";
    public static final String lightBackgroundKey = "themeLightBackground";
    public static final String titleStyleKey = "browserTitleStyle";
    public static final String backgroundColorKey = "windowBackgroundColor"; // "#aab468"

    public static final String fullscreenKey = "windowFullscreen";

    /**
     * Values for titleStyleKey. 0 matches the default that WebFakeActivity reads when the key is
     * absent.
     */
    public static final int titleStyleDefaultValue = 0;
    public static final int titleStyleLightValue = 1;
    public static final int titleStyleDarkValue = 2;

    /**
     * May be null. Every getter then returns its default value, and hasKey returns false.
     */
    public final Bundle bundle;

    public BrowserConfig(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isLightStatusBar() {
        return getBoolean(lightStatusBarKey, false);
    }

    /**
     * Derived, not stored: there is no separate key, so a config with no light-status-bar entry
     * reports a dark background.
     */
    public boolean isDarkBackground() {
        return !isLightStatusBar();
    }

    public boolean isTranslucentStatus() {
        return getBoolean(translucentStatusKey, false);
    }

    public boolean isTranslucentNavigation() {
        return getBoolean(translucentNavigationKey, false);
    }

    /**
     * The builder wraps this same Bundle, so its setters also change this config's values.
     */
    public BrowserConfigBuilder toBuilder() {
        return new BrowserConfigBuilder(bundle);
    }

    /**
     * Typed reads fall back to defaultValue when the bundle is null, when the key is missing, or,
     * per Bundle, when the stored value has another type.
     */
    public int getInt(String key, int defaultValue) {
        return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle != null ? bundle.getBoolean(key, defaultValue) : defaultValue;
    }

    @Nullable
    public String getString(String key, @Nullable String defaultValue) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }

    public boolean hasKey(String key) {
        return bundle != null && bundle.containsKey(key);
    }

    @Nullable
    public Integer getBackgroundColor() {
        // An absent key becomes "", which parseColor maps to null. A string that Color.parseColor
        // rejects also gives null, so callers must handle null rather than expect a default color.
        String hex = getString(backgroundColorKey, "");
        return ColorUtils.parseColor(hex);
    }

    /**
     * Same value as isLightStatusBar; both read the one lightStatusBarKey entry.
     */
    public boolean isLightTheme() {
        return isLightStatusBar();
    }

    /**
     * Writes options into a Bundle. Each setter returns this for chaining and goes through the
     * null-checking put methods.
     */
    public static class BrowserConfigBuilder {
        public Bundle bundle;

        public BrowserConfigBuilder() {
            // Starts with a fresh Bundle with an initial capacity of 9 entries.
            this(new Bundle(9));
        }

        /**
         * Accepts null; the first put then creates a new Bundle.
         */
        public BrowserConfigBuilder(Bundle bundle) {
            this.bundle = bundle;
        }

        public BrowserConfigBuilder setFullscreen(boolean fullscreen) {
            putBoolean(fullscreenKey, fullscreen);
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        /**
         * The titleStyle*Value constants are the expected values, but any int is stored as given.
         */
        public BrowserConfigBuilder setTitleStyle(int titleStyle) {
            putIntValue(titleStyleKey, titleStyle);
            return this;
        }

        public BrowserConfigBuilder setBackgroundColor(String hex) {
            putString(backgroundColorKey, hex);
            return this;
        }

        /**
         * Stores the color as a hex string, so getBackgroundColor can parse it back to the same
         * int. For example, 0xFF336699 is stored as "#336699" and parses back to 0xFF336699.
         */
        public BrowserConfigBuilder setBackgroundColorInt(int color) {
            String hex = ColorUtils.toHexString(color);
            return setBackgroundColor(hex);
        }

        /**
         * 即 isDarkBackground 的反义
         *
         * @param lightStatusBar 是否为浅色状态栏
         * @return BrowserConfigBuilder
         */
        public BrowserConfigBuilder setLightStatusBar(boolean lightStatusBar) {
            putBoolean(lightStatusBarKey, lightStatusBar);
            return this;
        }

        /**
         * Inverse form: setDarkStatusBar(true) stores lightStatusBar=false.
         */
        public BrowserConfigBuilder setDarkStatusBar(boolean darkStatusBar) {
            return setLightStatusBar(!darkStatusBar);
        }

        public BrowserConfigBuilder setTranslucentStatus(boolean translucentStatus) {
            putBoolean(translucentStatusKey, translucentStatus);
            return this;
        }

        public BrowserConfigBuilder setTranslucentNavigation(boolean translucentNavigation) {
            putBoolean(translucentNavigationKey, translucentNavigation);
            return this;
        }

        /**
         * Passes the builder's Bundle itself, not a copy, so later puts on this builder still
         * change the built config. If the builder was constructed with null and no put has run,
         * the config gets null and answers with defaults.
         */
        public BrowserConfig build() {
            return new BrowserConfig(getBundle());
        }

        public int getInt(String key, int defaultValue) {
            return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return bundle != null ? bundle.getBoolean(key, defaultValue) : defaultValue;
        }

        @Nullable
        public String getString(String key, @Nullable String defaultValue) {
            return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
        }

        public boolean hasKey(String key) {
            return bundle != null && bundle.containsKey(key);
        }

        // =============================== Safe put ===================================
        public void putString(String key, String value) {
            // Lazily creates the Bundle so that a builder built on null still accepts writes. The
            // same check repeats in each put method.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(key, value);
        }

        public void putBoolean(String key, boolean value) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean(key, value);
        }

        public void putInt(String key, int value) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt(key, value);
        }

        public void putLong(String key, long value) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong(key, value);
        }

        /**
         * The *Value methods and putFlag only forward to the matching put, with the same lazy
         * creation.
         */
        public void putStringValue(String key, String value) {
            putString(key, value);
        }

        public void putIntValue(String key, int value) {
            putInt(key, value);
        }

        public void putLongValue(String key, long value) {
            putLong(key, value);
        }

        public void putFlag(String key, boolean flag) {
            putBoolean(key, flag);
        }

        public BrowserConfigBuilder setLightStatusBarEnabled(boolean enable) {
            return setLightStatusBar(enable);
        }
    }

    public static class ColorUtils {

        @Nullable
        public static Integer parseColor(String hex) {
            // Null or empty input yields null without calling Color.parseColor.
            if (TextUtils.isEmpty(hex)) {
                return null;
            }
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names, and throws on
                // anything else. The catch turns that failure into null.
                return Color.parseColor(hex);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The separator is a regular expression (String.split), so "." or "|" must be escaped.
         * Parts are trimmed, empty ones are dropped, and the set removes duplicates: " a, b,,a "
         * split on "," gives {"a", "b"}. Null or empty input returns an empty, mutable HashSet.
         */
        public static Set<String> splitToSet(String str, String separator) {
            Set<String> titles = new HashSet<>();
            if (!TextUtils.isEmpty(str)) {
                String[] parts = str.split(separator);
                for (String part : parts) {
                    String title = part != null ? part.trim() : "";
                    if (!TextUtils.isEmpty(title)) {
                        titles.add(title);
                    }
                }
            }
            return titles;
        }

        /**
         * Turns each entry into a (first, second) pair. "k:v" gives ("k","v"), and "x" with no
         * colon gives ("x","x"). "k:" gives ("k","") because split drops trailing empty parts, and
         * "a:b:c" keeps only ("a","b"). Null and blank entries are skipped, and order follows the
         * collection's iteration.
         */
        public static List<Pair<String, String>> toPairs(Collection<String> collection) {
            // Null or empty input returns the shared immutable empty list; any other input gets a
            // new mutable ArrayList.
            if (collection == null || collection.isEmpty()) {
                return Collections.emptyList();
            }
            List<Pair<String, String>> pairs = new ArrayList<>();
            for (String str : collection) {
                if (str == null) {
                    continue;
                }
                String trimmedStr = str.trim();
                if (TextUtils.isEmpty(trimmedStr)) {
                    continue;
                }
                if (trimmedStr.contains(":")) {
                    String[] parts = trimmedStr.split(":");
                    if (parts.length > 1) {
                        String first = parts[0].trim();
                        String second = parts[1].trim();
                        pairs.add(Pair.create(first, second));
                    } else if (parts.length > 0) {
                        String first = parts[0].trim();
                        pairs.add(Pair.create(first, ""));
                    }
                } else {
                    pairs.add(Pair.create(trimmedStr, trimmedStr));
                }
            }
            return pairs;
        }

        /**
         * Opaque colors drop the alpha byte: 0xFF112233 gives "#112233", while 0x80112233 gives
         * "#80112233". Digits are lowercase, and Locale.ENGLISH keeps the output independent of
         * the device locale.
         */
        @NonNull
        public static String toHexString(@ColorInt int color) {
            int aValue = Color.alpha(color);
            int rValue = Color.red(color);
            int gValue = Color.green(color);
            int bValue = Color.blue(color);
            if (aValue == 255) {
                return String.format(Locale.ENGLISH, "#%02x%02x" + "%02x", rValue, gValue, bValue);
            }
            return String.format(Locale.ENGLISH, "#%02x%02x" + "%02x%02x", aValue, rValue, gValue, bValue);
        }

    }

}
