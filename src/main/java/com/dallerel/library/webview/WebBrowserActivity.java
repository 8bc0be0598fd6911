package com.dallerel.library.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import resources.R;

import webhost.ImmersiveActivity;
import webhost.JsApiRegistry;
import webhost.TitleBarOwner;

/**
 * Browser page: a title bar over a {@link WebFragment} that loads the "url" extra. The look comes
 * from the intent's {@link BrowserConfig} extras (title style, status bar, fullscreen, background).
 */
public class WebBrowserActivity extends ImmersiveActivity implements TitleBarOwner {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_PROGRESS_BAR = "showProgressBar";
    /** The page's answer when its host asks for a result: request id and message. */
    public static final String EXTRA_RESULT_ID = "resultId";
    public static final String EXTRA_RESULT_MESSAGE = "resultMessage";

    private Toolbar toolbar;
    private WebFragment webFragment;
    private String rightButtonTitle;
    private JsBridge<?> rightButtonBridge;

    /**
     * An intent for the browser activity the registry names (this class when none is set), with
     * the config bundle's entries as plain extras.
     */
    public static Intent buildIntent(Context context, String url, String title, boolean showProgressBar, @Nullable Bundle config) {
        Intent intent = new Intent(context, JsApiRegistry.getInstance().getBrowserActivity());
        if (config != null) {
            intent.putExtras(config);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_PROGRESS_BAR, showProgressBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url, String title, boolean showProgressBar, @Nullable Bundle config) {
        context.startActivity(buildIntent(context, url, title, showProgressBar, config));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        BrowserConfig config = new BrowserConfig(intent.getExtras());
        if (config.getBoolean(BrowserConfig.fullscreenKey, false)) {
            immersiveEnabled = true;
            enableImmersive();
        }
        super.onCreate(savedInstanceState);
        if (config.isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (config.isTranslucentNavigation()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_web_browser);
        toolbar = findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        int titleStyle = config.getInt(BrowserConfig.titleStyleKey, BrowserConfig.titleStyleDefaultValue);
        toolbar.setVisibility(titleStyle == BrowserConfig.titleStyleDarkValue ? View.GONE : View.VISIBLE);
        setTitleText(intent.getStringExtra(EXTRA_TITLE));

        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.web_fragment_container);
        if (existing instanceof WebFragment) {
            webFragment = (WebFragment) existing;
        } else {
            Bundle args = new Bundle();
            args.putString(EXTRA_TITLE, intent.getStringExtra(EXTRA_TITLE));
            args.putString(EXTRA_URL, intent.getStringExtra(EXTRA_URL));
            args.putBoolean(EXTRA_SHOW_PROGRESS_BAR, intent.getBooleanExtra(EXTRA_SHOW_PROGRESS_BAR, true));
            webFragment = WebFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.web_fragment_container, webFragment).commitNow();
        }
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }

    /** Light status bar: dark icons over a light bar. */
    public void setLightStatusBar(boolean light) {
        SystemBarUtils.setStatusBarLightMode(this, light);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsApiRegistry.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(rightButtonTitle)) {
            MenuItem item = menu.add(Menu.NONE, R.id.web_right_button, Menu.NONE, rightButtonTitle);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.web_right_button && rightButtonBridge != null) {
            rightButtonBridge.callHandlerWithoutCallback("onRightButtonClick", null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // TitleBarOwner

    @Override
    public void setTitleText(String title) {
        // Through the action bar, so the activity's own label doesn't replace it later.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title == null ? "" : title);
        } else if (toolbar != null) {
            toolbar.setTitle(title == null ? "" : title);
        }
    }

    @Override
    public void setTitle(String title, String color) {
        setTitleText(title);
        if (toolbar != null && !TextUtils.isEmpty(color)) {
            try {
                toolbar.setTitleTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: keep the current one
            }
        }
    }

    @Override
    public void setRightButton(String title, String img, String color, int size, JsBridge bridge) {
        rightButtonTitle = TextUtils.isEmpty(title) ? img : title;
        rightButtonBridge = bridge;
        invalidateOptionsMenu();
    }

    @Override
    public void clearRightButton() {
        rightButtonTitle = null;
        rightButtonBridge = null;
        invalidateOptionsMenu();
    }

    @Override
    public void openWindow(String url, String mode, String font, int options, JsBridge bridge) {
        start(this, url, null, true, null);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(String oid, String msg) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_ID, oid);
        data.putExtra(EXTRA_RESULT_MESSAGE, msg);
        setResult(RESULT_OK, data);
        finish();
    }
}
