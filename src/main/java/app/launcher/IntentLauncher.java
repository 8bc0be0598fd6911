/*
 * Static helpers that launch Android screens through Intents: app details, system settings, Wi-Fi
 * settings and arbitrary URLs. openUrl first lets StoreLinks try the URL as a Play Store link
 * opened in the Play Store app. Only when that returns false does it fall back to a generic
 * ACTION_VIEW. Every launcher adds FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity, as
 * Android requires for starts from non-Activity contexts. The settings helpers return quietly on a
 * null context, and openAppDetails and openWifiSettings also return when no activity resolves the
 * Intent.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * 发送意图管理器
 */
public class IntentLauncher {

    /**
     * 打开应用详情
     * @param context 上下文
     * @param packageName 包名
     */
    public static void openAppDetails(Context context, @Nullable String packageName) {
        if (context == null) {
            return;
        }
        // A null or empty packageName falls back to this app's own package; the data then reads
        // package:<name>.
        String realPackageName = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", realPackageName, null));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开指定URL
     * @param context 上下文
     * @param url 地址
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        // True means the Play Store app was launched and nothing else should open.
        if (StoreLinks.openStoreLink(context, uri)) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No resolve check is made here, so a URL with no handler surfaces as an exception from
        // startActivity.
        context.startActivity(intent);
    }

    /**
     * 尝试打开指定URL
     * @param context 上下文
     * @param url 地址
     * @return 是否成功
     */
    public static boolean tryOpenUrl(Context context, String url) {
        // Any exception from parsing or launching is printed and turned into false.
        try {
            openUrl(context, url);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开设置页面
     * @param context 上下文
     */
    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开WiFi网络页面
     * @param context 上下文
     */
    public static void openWifiSettings(Context context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 商店链接
     */
    public static class StoreLinks {
        /**
         * Substrings checked by isStoreUrl; http and https links count as store links only through
         * these.
         */
        public static final List<String> STORE_PREFIXES =
                Arrays.asList(
                        "play.google.com/store/apps/details",
                        "play.google.com/store/apps/dev",
                        "play.google.com/store/search",
                        "play.google.com/store/apps/collection");

        public static String toHttpsStoreUrl(String storeUrl) {
            if (!TextUtils.isEmpty(storeUrl)) {
                Uri storeUri = Uri.parse(storeUrl);
                if (storeUrl.contains("market://details")) {
                    return "https://play.google.com/store/apps/details?id="
                            + storeUri.getQueryParameter("id");
                } else if (storeUrl.contains("market://dev")) {
                    return "https://play.google.com/store/apps/dev?id="
                            + storeUri.getQueryParameter("id");
                } else if (storeUrl.contains("market://search")) {
                    return "https://play.google.com/store/search?q="
                            + storeUri.getQueryParameter("q");
                } else if (storeUrl.contains("market://apps/collection")) {
                    return "https://play.google.com/store/apps/collection/"
                            + storeUri.getQueryParameter("id");
                }
            }
            return null;
        }

        public static boolean isStoreUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                for (String storePrefix : STORE_PREFIXES) {
                    // Substring match anywhere in the URL, so a query string that contains a
                    // prefix also counts.
                    if (url.contains(storePrefix)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static boolean openStoreLink(Context context, Uri uri) {

            String scheme = uri.getScheme();
            // Scheme comparison is exact and case-sensitive; http(s) links must match a store
            // prefix, while market links are rewritten to https first.
            if (TextUtils.equals(scheme, "https") || TextUtils.equals(scheme, "http")) {
                return isStoreUrl(uri.toString()) && openInPlayStore(context, uri.toString());
            }

            if (TextUtils.equals(scheme, "market")) {
                // An unrecognised market path converts to null, which openInPlayStore rejects, so
                // openUrl falls back to a generic view.
                return openInPlayStore(context, toHttpsStoreUrl(uri.toString()));
            }

            return false;
        }

        public static boolean openInPlayStore(Context context, String uri) {
            if (TextUtils.isEmpty(uri) || context == null) {
                return false;
            }

            final Uri rider = Uri.parse(uri);
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(rider);
            // Restricts the Intent to the Play Store app; if that app is absent, resolution fails
            // and false is returned.
            intent.setPackage("com.android.vending");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }
    }
}
