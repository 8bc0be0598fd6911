/*
 * Hosts a web page and, before `super.onCreate` runs, rewrites the launching intent from the page
 * URL. It appends a JSON `xl_ui_data` query parameter, writes the new URL back as the `url` extra,
 * and turns the `xl_orientation`, `xl_titlebar`, `xl_immersion`, `xl_fullscreen` and `xl_theme`
 * query parameters into intent extras. After the base class is created it applies the status-bar
 * light mode and the back icon. Activity results are forwarded to `GameCore`.
 */
package com.soldavik.android.core.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;

import app.core.GameCore;
import core.R;
import app.permission.DensityUtils;
import app.permission.ScreenUtils;

import com.dallerel.library.webview.BrowserConfig;
import com.dallerel.library.webview.SystemBarUtils;
import com.dallerel.library.webview.WebBrowserActivity;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebBrowserActivity extends WebBrowserActivity {


    // 是否为黑色状态栏文字和图标
    public static final String EXTRA_STATUS_DARK_TEXT = "status_dark_text";

    /**
     * The bundle carries title style 0, a light status bar and the dark-text flag, and is handed
     * to `WebBrowserActivity.buildIntent` with `true` as its fourth argument.
     */
    public static Intent createIntent(Context context, String url, String title) {
        BrowserConfig.BrowserConfigBuilder builder = new BrowserConfig.BrowserConfigBuilder();
        builder.setTitleStyle(0);
        builder.setLightStatusBar(true);
        builder.putBoolean(EXTRA_STATUS_DARK_TEXT, true);
        return WebBrowserActivity.buildIntent(context, url, title, true, builder.getBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // This must run before `super.onCreate` so the rewritten `url` extra and the derived
        // window extras are already on the intent when the base activity is created.
        processIntent(intent);
        // If `processIntent` has already written `windowLightStatusBar` (for example false for an
        // immersive page), that value is kept; otherwise true is stored so the extra is always
        // present.
        boolean light = true;
        if (intent.hasExtra("windowLightStatusBar")) {
            light = intent.getBooleanExtra("windowLightStatusBar", true);
        } else {
            intent.putExtra("windowLightStatusBar", true);
        }
        super.onCreate(savedInstanceState);
        // `SystemBarUtils` gets the inverse of `light` while `setLightStatusBar` gets `light`
        // itself: with `light` true, the first call receives false.
        SystemBarUtils.setStatusBarLightMode(this, !light);
        setLightStatusBar(light);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach `GameCore` only after the base class has handled them.
        GameCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no usable parameter the result is portrait, so every page without `xl_orientation` is
     * forced to portrait. A digits-only value too large for an int, such as "99999999999", throws
     * `NumberFormatException`, which is caught and falls back to portrait.
     */
    public final void applyOrientation(Uri uri) {
        if (uri == null) {
            return;
        }
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        String orientationValue = uri.getQueryParameter("xl_orientation");
        if (!TextUtils.isEmpty(orientationValue) && TextUtils.isDigitsOnly(orientationValue)) {
            try {
                orientation = Integer.parseInt(orientationValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        setRequestedOrientation(orientation);
    }

    /**
     * The checks run in order and each can overwrite `browserTitleStyle`. With
     * `xl_titlebar=yes&xl_immersion=1` the style ends as 2, not 1. Any `xl_titlebar` value other
     * than 0/no/1/yes, or none at all, leaves the extra untouched.
     */
    public final void applyTitleBarParams(Uri uri, Intent intent) {
        if (uri == null) {
            return;
        }
        String needTitleBar = uri.getQueryParameter("xl_titlebar");
        if ("0".equals(needTitleBar) || "no".equals(needTitleBar)) {
            intent.putExtra("browserTitleStyle", 2);
        } else if ("1".equals(needTitleBar) || "yes".equals(needTitleBar)) {
            intent.putExtra("browserTitleStyle", 1);
        }
        if ("1".equals(uri.getQueryParameter("xl_immersion"))) {
            intent.putExtra("browserTitleStyle", 2);
            intent.putExtra("windowTranslucentStatus", true);
        }
        if ("1".equals(uri.getQueryParameter("xl_fullscreen"))) {
            intent.putExtra("browserTitleStyle", 2);
            intent.putExtra("windowTranslucentStatus", true);
            intent.putExtra("windowTranslucentNavigation", true);
            intent.putExtra("windowFullscreen", true);
        }
    }

    /**
     * `xl_theme` is split on any run of `|`, `,` or `;`. The tokens `light`, `lightStatusBar` and
     * `darkStatusBar` are matched exactly, and `lightStatusBar` wins if both status-bar tokens
     * appear. When several `background-color` pairs are present, the last non-empty one is kept,
     * because each `putExtra` overwrites the previous value.
     */
    public final void applyThemeParams(Uri uri, Intent intent) {
        if (uri == null) {
            return;
        }
        String xlTheme = uri.getQueryParameter("xl_theme");
        Set<String> tokens = BrowserConfig.ColorUtils.splitToSet(xlTheme, "[|,;]+");
        List<Pair<String, String>> styleList = BrowserConfig.ColorUtils.toPairs(tokens);
        if (tokens.contains("light")) {
            intent.putExtra("themeLightBackground", true);
        }
        for (Pair<String, String> style : styleList) {
            if ("background-color".equals(style.first)) {
                if (!TextUtils.isEmpty(style.second)) {
                    intent.putExtra("windowBackgroundColor", style.second);
                }
            }
        }
        if (tokens.contains("lightStatusBar")) {
            intent.putExtra("windowLightStatusBar", true);
        } else if (tokens.contains("darkStatusBar")) {
            intent.putExtra("windowLightStatusBar", false);
        }
    }

    public final void processIntent(Intent intent) {
        Uri uri = getUrlFromIntent(intent);
        if (intent == null || uri == null) {
            return;
        }
        // The UI data is appended first so the apply methods below see the final URI and the
        // intent's `url` extra already holds it.
        uri = appendUiData(intent, uri);
        applyOrientation(uri);
        applyTitleBarParams(uri, intent);
        applyThemeParams(uri, intent);
        // check lightStatusBar
        BrowserConfig config = new BrowserConfig(intent.getExtras());
        int titleStyle = config.getInt("browserTitleStyle", 0);
        // Translucent or title-style-2 pages default to `windowLightStatusBar` false only when no
        // explicit value exists. For example, `xl_immersion=1` alone yields false, but adding
        // `xl_theme=lightStatusBar` keeps true.
        if ((config.isTranslucentStatus() || titleStyle == 2) && !intent.hasExtra("windowLightStatusBar")) {
            intent.putExtra("windowLightStatusBar", false);
        }
    }

    /**
     * A non-empty `url` extra takes precedence over the intent data; an empty or missing extra
     * falls back to `getData()`, which may be null.
     */
    @Nullable
    public final Uri getUrlFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            if (intent.getData() != null) {
                return intent.getData();
            }
            return null;
        }
        return Uri.parse(url);
    }

    public final void putUrlExtra(Uri uri, Intent intent) {
        if (intent == null || uri == null) {
            return;
        }
        intent.putExtra("url", uri.toString());
    }

    /**
     * The status-bar height is converted to dp. Any failure there is swallowed and the key is
     * simply left out, whereas the debuggable flag is added only when the application's
     * `FLAG_DEBUGGABLE` bit is set. A URL such as `…?a=1` becomes `…?a=1&xl_ui_data=<JSON>`, and
     * the same URI is stored back on the intent.
     */
    public final Uri appendUiData(Intent intent, Uri uri) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("statusbar_height", DensityUtils.pxToDp(this, ScreenUtils.getStatusBarHeight(this)));
        } catch (Exception ignored) {
        }
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0x00000000) {
            // debuggable build
            try {
                jsonObject.put("debuggable", true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        uri = uri.buildUpon().appendQueryParameter("xl_ui_data", jsonObject.toString()).build();
        putUrlExtra(uri, intent);
        return uri;
    }
}
