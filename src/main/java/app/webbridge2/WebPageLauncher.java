package app.webbridge2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soldavik.android.core.webview.AppWebBrowserActivity;

/** Opens a url full page in the app's web browser screen. */
public final class WebPageLauncher {

    private WebPageLauncher() {
    }

    public static void open(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = AppWebBrowserActivity.createIntent(context, url, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
