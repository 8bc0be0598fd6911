/*
 * A pass-through activity: it reads url, title, progress-bar and title-style extras from its
 * intent, starts WebBrowserActivity with them, and finishes right away. launch() packs those
 * extras under the same keys that handleIntent reads, so the two must stay in step. Only the title
 * style is carried into the config Bundle passed on.
 */
package com.dallerel.library.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebFakeActivity extends AppCompatActivity {

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OREO
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        handleIntent(intent);
        // Finishing at once leaves only the started browser screen. A reused instance that
        // receives onNewIntent does the same.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        finish();
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Defaults apply when other code starts this activity without these extras: progress bar
        // shown, and title style 0 (titleStyleDefaultValue).
        boolean showProgressBar = intent.getBooleanExtra("showProgressBar", true);
        int titleStyle = intent.getIntExtra(BrowserConfig.titleStyleKey, 0);
        // The new builder's Bundle holds only the title-style entry, so the Bundle passed on
        // carries no other BrowserConfig keys.
        BrowserConfig.BrowserConfigBuilder configBuilder = new BrowserConfig.BrowserConfigBuilder();
        configBuilder.setTitleStyle(titleStyle);
        WebBrowserActivity.start(this, url, title, showProgressBar, configBuilder.getBundle());
    }

    public static void launch(Context context, String url, String title, boolean showProgressBar, int titleStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgressBar", showProgressBar);
        bundle.putInt(BrowserConfig.titleStyleKey, titleStyle);
        Intent intent = new Intent(context, WebFakeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
