package utils;

import android.content.Context;

import app.launcher.IntentLauncher;

/** Opens links and this app's store page. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** Opens the url (store links in the store app); throws when nothing can open it. */
    public static void openUrl(Context context, String url) {
        IntentLauncher.openUrl(context, url);
    }

    /**
     * Opens the store page of packageName in the store app; when that app is missing and
     * webFallback is set, opens the page's web address instead.
     */
    public static void openStore(Context context, String packageName, boolean webFallback) {
        String page = "https://play.google.com/store/apps/details?id=" + packageName;
        if (IntentLauncher.StoreLinks.openInPlayStore(context, page)) {
            return;
        }
        if (webFallback) {
            IntentLauncher.tryOpenUrl(context, page);
        }
    }
}
