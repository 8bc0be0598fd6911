/*
 * Opens links from native code and from the web engine. dispatchLink first tries a DeepLinkRouter
 * intent, then picks a dialog, an in-app page or the browser by open mode, letting a registered
 * UrlInterceptor take over. JsNavigationHandler registers itself with WebEngineHolder when it is
 * created. UrlParamsBuilder assembles the client-info string returned by getSetting.
 */
package app.webbridge2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.AppInfo;
import app.deeplink.DeepLinkRouter;
import app.deeplink2.DeepLinks;
import app.launcher.IntentLauncher;
import app.permission.DensityUtils;
import app.permission.ScreenUtils;
import app.uri.UriKt;

import clientinfo.ClientInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WebNavigator {
    /**
     * Returns true only when DeepLinkRouter produced an intent and it was started; an empty URL or
     * no intent returns false.
     */
    public static boolean tryStartUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        DeepLinkRouter deepLinkManager = DeepLinkRouter.getInstance();
        Intent intent = deepLinkManager.createIntent(context, uri, null);
        if (intent == null) return false;

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void openInBrowser(Context context, String landingPage) {
        IntentLauncher.tryOpenUrl(context, landingPage);
    }

    public static void openExternal(Context context, String url) {
        IntentLauncher.openUrl(context, url);
    }

    public static void dispatchLink(Context context, int openMode, BrowserIntentBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.getUrl())) return;
        // Only in dialog mode is a deep-link string first resolved to a URL; the builder keeps its
        // URL when resolution yields nothing.
        if (DeepLinks.isDeepLinkString(builder.getUrl()) && openMode == NavigationModes.MODE_DIALOG) {
            String url = DeepLinkRouter.getInstance().resolveUrl(Uri.parse(builder.getUrl()));
            if (!TextUtils.isEmpty(url) && url != null) {
                builder.setUrl(url);
            }
        }
        // Any URL, resolved or not, that DeepLinkRouter can turn into an intent is launched here,
        // and mode handling is skipped.
        if (tryStartUrl(context, builder.getUrl())) return;


        if (openMode == NavigationModes.MODE_NATIVE || openMode == NavigationModes.MODE_DIALOG) {
            UrlInterceptorRegistry.UrlInterceptor urlInterceptor = UrlInterceptorRegistry.getInstance().getInterceptor();
            if (urlInterceptor == null || !urlInterceptor.intercept(context, openMode, builder)) {
                // Dialog mode needs a FragmentActivity; otherwise it falls back to WebPageLauncher
                // just like native mode.
                if (openMode == NavigationModes.MODE_DIALOG && context instanceof FragmentActivity) {
                    WebViewDialog.newDialog((FragmentActivity) context, builder.getUrl(), builder.getReferer(), null);
                } else {
                    WebPageLauncher.open(context, builder.getUrl());
                }
            }
        } else {
            // MODE_WEB and any unrecognised mode value open in the browser.
            openInBrowser(context, builder.getUrl());
        }

    }

    /**
     * Merges the status bar height, in dp, into the JSON held in the xl_ui_data query parameter
     * and writes it back. A missing or malformed value starts from an empty object, so a bare URI
     * gets xl_ui_data={"statusbar_height":N}. Any failure while measuring is ignored and the JSON
     * is written without the height.
     */
    public static Uri appendUiData(Context context, Uri uri) {
        JSONObject uiData = null;
        String uiDataStr = uri.getQueryParameter("xl_ui_data");
        if (!TextUtils.isEmpty(uiDataStr)) {
            try {
                uiData = new JSONObject(uiDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (uiData == null) {
            uiData = new JSONObject();
        }

        try {
            uiData.put("statusbar_height", DensityUtils.px2dp(context, ScreenUtils.getStatusBarHeight(context)));
        } catch (Exception e) {
        }

        return UriKt.setQueryParam(uri, "xl_ui_data", uiData.toString());
    }

    /**
     * The context must be a FragmentActivity; the cast throws ClassCastException otherwise.
     */
    public static void showDialog(Context context, String url, String referer) {
        BrowserIntentBuilder builder = new BrowserIntentBuilder(url).setReferer(referer);
        WebViewDialog.newDialog((FragmentActivity) context, builder.getUrl(), builder.getReferer(), null);
    }

    public static void openLink(Context context, String url, int openMode, String referer) {
        BrowserIntentBuilder builder = new BrowserIntentBuilder(url).setReferer(referer);
        dispatchLink(context, openMode, builder);
    }

    public static void openLinkWithExtras(Context context, String url, String extras, int openMode, String referer) {
        BrowserIntentBuilder builder = new BrowserIntentBuilder(url).setExtras(extras).setReferer(referer);
        dispatchLink(context, openMode, builder);
    }

    /**
     * The first access initialises JsNavigationHandler, whose constructor registers it with
     * WebEngineHolder.
     */
    public static WebEngine getJsHandler() {
        return JsNavigationHandler.instance;
    }

    /** Registers the navigation handler with WebEngineHolder (creating it does that); GameCore calls it at start. */
    public static void init() {
        getJsHandler();
    }

    public static class JsNavigationHandler extends WebEngine {
        /**
         * Created during class initialisation, so registration happens once, on first use of the
         * class.
         */
        public static JsNavigationHandler instance = new JsNavigationHandler();

        public JsNavigationHandler() {
            WebEngineHolder.setEngine(this);
        }

        @NonNull
        @Override
        public String getSetting(@Nullable String path) {
            // The path serves both as the builder's host and as its trailing fragment.
            UrlParamsBuilder builder = createUrlBuilder(path);
            return builder.build().toString();
        }

        @Override
        public void openLandingPage(@Nullable Context context, int openMode, @Nullable BrowserIntentBuilder builder) {
            dispatchLink(context, openMode, builder);
        }

    }


    public static UrlParamsBuilder createUrlBuilder(String url) {
        return UrlParamsBuilder.create(url);
    }

    public static class UrlParamsBuilder extends ClientInfo.Builder {
        public String fragment;

        /**
         * The name/version is set from the WebView user agent and version code, then the host is
         * appended with a ";" separator.
         */
        public UrlParamsBuilder(String host) {
            String userAgent = AppInfo.getWebViewUserAgent();
            String versionCode = String.valueOf(AppInfo.getVersionCode());
            setNameVersion(userAgent, versionCode);

            append(host, ";");
        }

        public static UrlParamsBuilder create(String url) {
            UrlParamsBuilder builder = new UrlParamsBuilder(url);

            // The URL is kept as the fragment too, so build() appends it again after all the
            // pairs.
            builder.setFragment(url);

            builder.addPairSeparated("VersionName", AppInfo.getVersionName(), true);
            builder.addPairSeparated("appFlavor", AppInfo.getChannelName(), true);
            builder.addPairSeparated("channel", AppInfo.getStoredUserId(), true);

            builder.addPairSeparated("productId", AppInfo.getProductName(), true);
            builder.addPairSeparated("language", AppInfo.getOrCacheUserAgent(), true);
            return builder;
        }

        /**
         * Appends "key/value" followed by ";" when encoded is true, or with no separator
         * otherwise. For example ("productId", "abc", true) appends "productId/abc" with ";". A
         * null value becomes the text "null".
         */
        public void addPairSeparated(String key, String value, boolean encoded) {
            key += "/" + value;
            append(key, encoded ? ";" : "");
        }


        /**
         * Always uses the ";" separator.
         */
        public void addPair(String key, String value) {
            addPairSeparated(key, value, true);
        }


        @Override
        public ClientInfo build() {
            // An empty or null fragment adds nothing.
            if (!TextUtils.isEmpty(fragment)) {
                appendText(fragment);
            }
            return super.build();
        }

        public void setFragment(String fragment) {
            this.fragment = fragment;
        }

        /**
         * Replaces the current fragment rather than adding to it.
         */
        public void appendFragment(String key, String value) {
            setFragment(key + "/" + value);
        }
    }
}
