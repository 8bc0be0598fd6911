/*
 * Hosts a DWebView inside a fragment. It reads title, url and a progress-bar flag from the
 * arguments, configures the view in onViewCreated and then loads the first url. The WebViewClient
 * and WebChromeClient fields turn page events into shared state: hasLoadError and pendingRetry
 * decide whether the error view or the web view is shown, and urlTitles maps each query-stripped
 * url to its last title so syncTitle can push it to the host's TitleBarOwner. Urls whose schemes
 * JsApiRegistry lists are sent to activities or the dialer by shouldOverrideUrl, and JS objects
 * are added or removed on each page start and finish depending on whether the registry allows the
 * url. Many methods return early unless isFragmentReady holds, so calls made before attach or
 * after the view is gone do nothing.
 */
package com.dallerel.library.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import web.assets.WebRequestInterceptor;
import web.assets.WebResourceInterceptors;

import com.dallerel.library.webview.JsBridge.BackPressListener;

import com.soldavik.android.library.webview.WebViewSoftInputMonitor;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.layout.callback.LayoutBoundsListener;

import org.json.JSONException;
import org.json.JSONObject;

import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Strings;

import webhost.FileChooserHandler;
import webhost.JsApiRegistry;
import webhost.WebViewLifecycle;
import webhost.TitleBarOwner;

import wendu.dsbridge.DWebView;

/**
 * Back presses reach the page through onBackPressed and handleBackPress, and soft-input bounds
 * reach it through onBoundsChanged and onReady, each forwarded as a JS handler call.
 */
public class WebFragment extends Fragment implements BackPressListener, LayoutBoundsListener {
    public static final String TAG = "WebFragment";
    /**
     * Name of the page-side handler that checkJsBackMethod probes for and handleBackPress calls; a
     * page that registers it takes over back navigation.
     */
    public static final String JS_BACK_METHOD = "onBackPressed";
    public String title;
    public String url;
    public TitleBarOwner hostCallback;
    public DWebView webView;
    public ProgressBar progressBar;
    public View errorView;
    /**
     * Reset to false before each probe in checkJsBackMethod and later set from the asynchronous
     * answer of hasJavascriptMethod; handleBackPress reads it to choose JS or native back
     * handling.
     */
    public AtomicBoolean hasJsBackHandler = new AtomicBoolean(false);
    /**
     * Defaults to true when the argument is absent; when false, onProgressChanged keeps the bar
     * hidden at zero.
     */
    public boolean showProgressBar;
    public HashMap<String, String> urlTitles = new HashMap<>();
    /**
     * Holds the open chooser between onShowFileChooser and onActivityResult, and is cleared after
     * the result so it is not delivered twice.
     */
    public FileChooserHandler fileChooserRequest;
    /**
     * Cleared on each page start and set by connectivity, HTTP, SSL and resource errors; it
     * selects the error page over content and the error title over url-like titles.
     */
    public boolean hasLoadError;
    public AppCompatActivity activity;
    /**
     * Created by the registry in initWebView; it stays null before then or when no activity is
     * present, so each use checks it first.
     */
    @Nullable
    public WebViewLifecycle pageListener;
    public WebChromeClient chromeClient = new WebChromeClient() {

        // Handles pages that open a new window. The new WebView is not added to any layout; its
        // first navigation either goes to an external handler, after which this view steps back in
        // its history, or is loaded into this fragment's own webView. Returning true after
        // sendToTarget tells WebView the window was supplied.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWindowWebView = new WebView(view.getContext());
            newWindowWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (shouldOverrideUrl(url, true)) {
                        goBackIfPossible();
                    } else {
                        loadUrl(url);
                    }
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWindowWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        // Returning true claims the callback, which the FileChooserHandler must answer later; that
        // happens when onActivityResult forwards the chooser's result.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            fileChooserRequest = new FileChooserHandler(filePathCallback, fileChooserParams);
            fileChooserRequest.openChooser(WebFragment.this);
            return true;
        }

        // The bar is hidden only at 100: progress 40 shows it filled to 40, and 100 removes it.
        // The title is resynced on every tick because a cached title can become available
        // mid-load.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (showProgressBar) {
                progressBar.setVisibility(newProgress != 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
            syncTitle();
        }

        // The placeholder default title is never cached. An empty or placeholder title defers to
        // the cached value through syncTitle. Otherwise, during an error a url-like or empty title
        // becomes the error title, and without an error a url-like title is sent to the host as
        // null.
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (!TextUtils.equals(getString(Strings.default_title), title)) {
                cacheTitle(title);
            }
            if (TextUtils.isEmpty(title) || TextUtils.equals(getString(Strings.default_title), title)) {
                syncTitle();
            } else {
                if (hasLoadError) {
                    if (!TextUtils.isEmpty(title) && !URLUtil.isValidUrl(title)) {
                        notifyHostTitle(title);
                    } else {
                        notifyHostTitle(getString(Strings.error_title));
                    }
                } else {
                    if (URLUtil.isValidUrl(title)) {
                        title = null;
                    }
                    notifyHostTitle(title);
                }
            }
        }

        // Origins the registry allows are granted at once. Other origins get a dialog whose
        // buttons and cancel each answer the callback, and a fragment that is not ready denies the
        // request. The third argument, false, asks WebView not to remember the decision.
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (JsApiRegistry.getInstance().isAllowedUrl(origin)) {
                callback.invoke(origin, true, false);
            } else if (isFragmentReady()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(origin + " wants to use your location.");
                builder.setPositiveButton("allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.invoke(origin, true, false);
                    }
                });
                builder.setNegativeButton("deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.create().show();
            } else {
                callback.invoke(origin, false, false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };
    public WebViewClient viewClient = new WebViewClient() {
        // For urls that shouldOverrideUrl handles, the view is hidden until onPageCommitVisible or
        // onPageFinished shows it again. All other urls reset the error state and the JS objects
        // through handlePageStarted.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (shouldOverrideUrl(url, true)) {
                view.setVisibility(View.GONE);
            } else {
                handlePageStarted(url);
            }
            syncTitle();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Shows the view as soon as content is drawn, undoing the hide from onPageStarted.
            super.onPageCommitVisible(view, url);
            view.setVisibility(View.VISIBLE);
        }

        // Passing false for touched classifies the url without launching anything again. The
        // visible event is sent only while the view lifecycle is resumed, matching the hidden
        // event that onPause sends.
        @Override
        public void onPageFinished(WebView view, String url) {
            view.setVisibility(View.VISIBLE);

            if (!shouldOverrideUrl(url, false)) {
                onPageLoaded(url);
            }

            if (getView() != null && getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                notifyVisibility(true);
            }

            syncTitle();
        }

        // Returning true stops WebView from loading the url. This happens when the scheme was
        // handled by launching or dialing, and also whenever the scheme is in the registry's
        // handled list, even if nothing could open it. The JS-object check here tests the
        // fragment's initial url field, not the target url.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!JsApiRegistry.getInstance().isAllowedUrl(WebFragment.this.url)) {
                webView.removeJavascriptObject(null);
            }
            return shouldOverrideUrl(url, true) || isExternalScheme(url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, final String failingUrl) {
            // Errors for urls that shouldOverrideUrl handles do not produce the error page.
            if (!shouldOverrideUrl(failingUrl, false)) {
                showErrorPage(errorCode, description, failingUrl);
            }
            syncTitle();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            onHttpError(request, errorResponse);
            syncTitle();
        }

        // Builds a readable reason from the primary error, leaving it empty for other codes, and
        // shows a dialog whose only choices are the cancel button and dismissing it. Both cancel
        // the load, switch to the error page and resync the title.
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, final SslError error) {
            String errorMessage = "";
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    errorMessage = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    errorMessage = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorMessage = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorMessage = "The certificate authority is not trusted.";
                    break;
            }
            errorMessage = getString(Strings.ssl_error_format, errorMessage);
            final AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(errorMessage);

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    handler.cancel();
                    onSslError(handler, error);
                    syncTitle();
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                    onSslError(handler, error);
                    syncTitle();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        // A response from the installed interceptors wins; when they return null the request goes
        // through WebView's normal loading.
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final WebResourceResponse response = WebRequestInterceptor.intercept(view, request);
            if (response != null) {
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Set when a load finishes or fails for lack of network, and cleared on page start. The retry
     * button only reloads while it is true, checkJsBackMethod only probes while it is true, and
     * updateVisibility shows the web view while it is true.
     */
    public boolean pendingRetry;

    /**
     * Callback for hasJavascriptMethod; a null answer leaves the false set before the probe.
     */
    private void setJsBackHandler(Boolean has) {
        if (has != null) {
            hasJsBackHandler.set(has);
        }
    }

    /**
     * When the page's back handler returns false or no value, native back runs with finishing
     * allowed, so with no web history the activity is closed.
     */
    private void onJsBackResult(Boolean success) {
        if (isFragmentReady()) {
            if (success == null || !success) {
                finishIfNoBack(true);
            }
        }
    }

    /**
     * The key is the web view's current url at call time. A stored non-empty title is only
     * replaced by another non-empty one: stored "Home" survives an empty title, while an empty
     * slot accepts even an empty or null title.
     */
    public final void cacheTitle(String title) {
        if (isFragmentReady() && webView != null) {
            final String current = urlTitles.get(stripQuery(webView.getUrl()));
            if (TextUtils.isEmpty(current) || !TextUtils.isEmpty(title)) {
                urlTitles.put(stripQuery(webView.getUrl()), title);
            }
        }
    }

    /**
     * Each navigation starts from a clean state: both flags are cleared, then JS objects are added
     * for urls the registry allows and removed otherwise, before pageListener hears of the start.
     */
    public final void handlePageStarted(String url) {
        if (isFragmentReady()) {
            pendingRetry = false;
            hasLoadError = false;
            if (JsApiRegistry.getInstance().isAllowedUrl(url)) {
                if (pageListener != null) {
                    pageListener.addJsObjects(webView);
                }
            } else {
                webView.removeJavascriptObject(null);

                if (pageListener != null) {
                    pageListener.removeJsObjects(webView);
                }
            }
            onPrepareLoad();

            updateVisibility();

            if (pageListener != null) {
                pageListener.onPageStarted();
            }
        }
    }

    /**
     * Requires the fragment to be added, not removing or detached, with a live view and the
     * activity captured in onAttach; WebView callbacks that arrive after the view is gone
     * therefore fall through.
     */
    public boolean isFragmentReady() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null && activity != null;
    }

    public final String stripQuery(String full) {
        if (TextUtils.isEmpty(full)) {
            return full;
        }
        String base = full;
        int mark = full.indexOf("?");
        if (mark > 0) {
            base = full.substring(0, mark);
        }
        return base;
    }

    /**
     * Only an error on the main page counts. If the failing request's host or path differs from
     * the web view's current url, as with a sub-resource, the flag is cleared again. For the main
     * page the status line, such as "404 Not Found", is shown when the registry enables HTTP
     * errors; otherwise the flag stays set with no message. Parse failures are printed and
     * swallowed.
     */
    public final void onHttpError(WebResourceRequest request, WebResourceResponse response) {
        if (isFragmentReady()) {
            hasLoadError = true;
            resetLoadState();
            try {
                final Uri targetUrl = Uri.parse(webView.getUrl());
                final Uri src = request.getUrl();
                if (!TextUtils.equals(targetUrl.getHost(), src.getHost()) ||
                        !TextUtils.equals(targetUrl.getPath(), src.getPath())) {
                    hasLoadError = false;
                } else {
                    if (!JsApiRegistry.getInstance().showHttpErrors()) {
                        return;
                    }

                    Locale locale = Locale.getDefault();
                    showErrorMessage(String.format(locale, "%d %s", response.getStatusCode(), response.getReasonPhrase()));
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * pendingRetry is set first, so the error page's retry button works and the JS back probe can
     * run. A network url that finishes while no connection is available is treated as failed even
     * if no error callback fired.
     */
    public final void onPageLoaded(String url) {
        if (isFragmentReady()) {
            pendingRetry = true;
            if (JsApiRegistry.getInstance().isAllowedUrl(url)) {
                if (pageListener != null) {
                    pageListener.addJsObjects(webView);
                }
            } else {
                webView.removeJavascriptObject(null);

                if (pageListener != null) {
                    pageListener.removeJsObjects(webView);
                }
            }
            if (!hasLoadError) {
                if (URLUtil.isNetworkUrl(url) && !isNetworkAvailable()) {
                    hasLoadError = true;
                }
            }
            resetLoadState();
            if (hasLoadError) {
                showErrorMessage(getString(Strings.network_error));
            } else {
                updateVisibility();
            }
            checkJsBackMethod();
            if (pageListener != null) {
                pageListener.onPageFinished();
            }
        }
    }

    /**
     * Network urls load only when a connection is available; otherwise the error page is shown at
     * once with retry enabled and the back probe rerun. Urls of other schemes, such as file: or
     * about:, load without the check.
     */
    public final void loadUrl(String url) {
        if (isFragmentReady()) {
            if (URLUtil.isNetworkUrl(url)) {
                if (isNetworkAvailable()) {
                    webView.loadUrl(url);
                } else {
                    hasLoadError = true;
                    pendingRetry = true;
                    showErrorMessage(getString(Strings.network_error));
                    checkJsBackMethod();
                }
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Marks the page as having a JS back handler; handleBackPress reads this flag on the next back
     * press.
     */
    @Override
    public void onBackPressed() {
        if (hasJsBackHandler != null) {
            hasJsBackHandler.set(true);
        }
    }

    /**
     * URLUtil picks the file name from the url, Content-Disposition and MIME type. The system
     * DownloadManager saves the file into the public Downloads directory and posts a notification
     * when it completes. Any exception while building or enqueuing the request is printed and
     * dropped.
     */
    public final void downloadFile(AppCompatActivity activity, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (activity == null) return;
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)));
            DownloadManager manager = (DownloadManager) activity.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.enqueue(request);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Falls back to the configured url when the web view has none yet, for example after the first
     * load failed offline, and then uses loadUrl instead of reload. An offline network url shows
     * the error page again instead of loading.
     */
    public final void reloadPage() {
        if (isFragmentReady()) {
            String pageUrl = webView == null ? null : webView.getUrl();
            String current = pageUrl;
            if (TextUtils.isEmpty(current)) {
                current = url;
            }
            if (URLUtil.isNetworkUrl(current)) {
                if (isNetworkAvailable()) {
                    if (TextUtils.isEmpty(pageUrl)) {
                        loadUrl(current);
                    } else {
                        webView.reload();
                    }
                } else {
                    hasLoadError = true;
                    pendingRetry = true;
                    showErrorMessage(getString(Strings.network_error));
                    checkJsBackMethod();
                }
            } else {
                if (TextUtils.isEmpty(pageUrl)) {
                    loadUrl(current);
                } else {
                    webView.reload();
                }
            }
        }
    }

    /**
     * The stub is looked up in the activity rather than the fragment view and inflated at most
     * once; later calls reuse errorView, replacing only the text and the retry listener.
     */
    public final void showErrorMessage(String msg) {
        if (isFragmentReady() && activity != null) {
            ViewStub stub = activity.findViewById(Ids.error_stub);
            if (errorView == null && stub != null) {
                errorView = stub.inflate();
            }
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                // show error message
                TextView textView = errorView.findViewById(Ids.error_message);
                textView.setText(msg);

                // error message click listener
                View retryBtn = errorView.findViewById(Ids.retry_button);
                retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pendingRetry) {
                            reloadPage();
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing until a title is cached for the current url, so the host keeps its previous
     * title meanwhile. A cached url-like title is replaced by the error title during an error and
     * by null otherwise.
     */
    public final void syncTitle() {
        if (isFragmentReady() && activity != null) {
            String current = urlTitles.get(stripQuery(webView.getUrl()));
            if (!TextUtils.isEmpty(current)) {
                if (hasLoadError) {
                    if (TextUtils.isEmpty(current) || URLUtil.isValidUrl(current)) {
                        current = activity.getString(Strings.error_title);
                    }
                } else {
                    if (URLUtil.isValidUrl(current)) {
                        current = null;
                    }
                }
                notifyHostTitle(current);
            }
        }
    }

    /**
     * Calls a page handler with no arguments and hands its reply to the callback; once onDestroy
     * has nulled the web view the call is skipped.
     */
    public <T> void callJsHandler(String method, Consumer<T> callback) {
        if (webView != null) {
            webView.callHandler(method, callback::accept);
        }
    }

    public final boolean handleSpecialUri(Uri uri) {
        String phone = uri.getHost();
        if (phone == null) {
            return SystemBarUtils.dialUri(getContext(), uri);
        }
        return SystemBarUtils.dialPhone(getContext(), phone);
    }

    /**
     * Compares the url's scheme with the registry's handled schemes, ignoring case, so "MAILTO:x"
     * matches "mailto". An empty url, a missing list or a fragment that is not ready gives false.
     */
    public final boolean isExternalScheme(String url) {
        if (isFragmentReady()) {
            final String[] filters = JsApiRegistry.getInstance().getHandledSchemes();
            if (TextUtils.isEmpty(url) || filters == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri != null) {
                for (String scheme : filters) {
                    if (scheme.equalsIgnoreCase(uri.getScheme())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Arguments must be set, for example through newInstance with a non-null bundle, or
     * requireNonNull throws during onCreate. The registry rewrites the url before any load uses
     * it.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        Bundle data = Objects.requireNonNull(bundle);
        title = data.getString("title", null);
        url = data.getString("url", null);
        showProgressBar = data.getBoolean("showProgressBar", true);
        url = JsApiRegistry.getInstance().transformUrl(url);
    }

    /**
     * Clearing the flag first makes a page without the handler fall back to native back; the
     * probe's answer arrives later through setJsBackHandler.
     */
    public final void checkJsBackMethod() {
        if (isFragmentReady()) {
            hasJsBackHandler.set(false);
            if (webView != null && pendingRetry) {
                webView.hasJavascriptMethod(JS_BACK_METHOD, this::setJsBackHandler);
            }
        }
    }

    public void onPrepareLoad() {
        isFragmentReady();
    }

    /**
     * Gives false before attach or when there is no active network; it only reports whether the
     * active network is available, without testing whether it reaches the internet.
     */
    public boolean isNetworkAvailable() {
        if (activity != null) {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * The chooser is answered only while the fragment is ready. Every result, including the
     * chooser's, is also forwarded to pageListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the file chooser's request code
        if (requestCode == 100 && isFragmentReady()) {
            if (fileChooserRequest != null) {
                fileChooserRequest.onActivityResult(requestCode, resultCode, data);
                fileChooserRequest = null;
            }
        }

        if (pageListener != null) {
            pageListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A host that is not an AppCompatActivity leaves activity null, which keeps isFragmentReady
     * false and so turns the ready-gated methods into no-ops.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        if (context instanceof TitleBarOwner) {
            hostCallback = (TitleBarOwner) context;
        }
    }

    /**
     * Arguments are read here so that url, title and showProgressBar are set before onViewCreated
     * loads the page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        readArguments();
    }

    /**
     * A failed inflation returns null; the fragment then has no view, onViewCreated is not called,
     * and isFragmentReady stays false.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        try {
            view = inflater.inflate(Layouts.fragment_web, container, false);
        } catch (Exception e) {
            view = null;
        }
        return view;
    }

    /**
     * The web view is taken out of its parent before destroy and then nulled, so callJs and
     * callJsHandler skip any later page calls.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostCallback = null;
    }

    /**
     * Mirrors onResume: here the page is told it is hidden and then the web view pauses; there the
     * view resumes and then the page is told it is visible.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            notifyVisibility(false);
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            notifyVisibility(true);
        }

        if (pageListener != null) {
            pageListener.onResume();
        }
    }

    /**
     * Order matters: initWebView sets webView and its clients before loadInitialUrl starts the
     * load, and the argument title is then cached under whatever url the view reports at that
     * point and sent to the host.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
        loadInitialUrl();
        cacheTitle(title);
        syncTitle();
    }

    /**
     * Shows the web view when no error page is up or when a retry is pending. Otherwise both views
     * are hidden and the default title goes through onReceivedTitle, which does not cache it and
     * falls back to syncTitle.
     */
    public final void updateVisibility() {
        if (isFragmentReady() && activity != null) {
            if ((errorView == null || errorView.getVisibility() == View.GONE)
                    || pendingRetry) {
                webView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                chromeClient.onReceivedTitle(webView, activity.getString(Strings.default_title));
            }
        }
    }

    /**
     * Shows SslError's own string on the error page, not the message built for the dialog.
     */
    public final void onSslError(SslErrorHandler handler, SslError error) {
        if (isFragmentReady()) {
            hasLoadError = true;
            resetLoadState();

            showErrorMessage(error.toString());
        }
    }

    /**
     * An empty title keeps the previous one. The new title is only stored in the field and is
     * neither cached nor sent to the host here.
     */
    public void reloadWith(String title, String url, boolean progress) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        showProgressBar = progress;
        loadUrl(url);
    }

    public boolean canGoBackInWebView() {
        return isFragmentReady() && webView != null && webView.canGoBack();
    }

    /**
     * touched says whether to act: with true a matching activity is started or the dialer opened,
     * with false the url is only classified. Schemes in the internal list are pinned to this app's
     * package, and the registry is told whether an activity could handle the url. For example,
     * with touched true, tel:123 listed as a dial scheme goes to handleSpecialUri, while a tel:
     * url outside the handled list is still dialed.
     */
    public final boolean shouldOverrideUrl(String url, boolean touched) {
        if (isFragmentReady()) {
            if (isExternalScheme(url)) {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return false;
                }

                if (containsIgnoreCase(JsApiRegistry.getInstance().getInternalSchemes(), uri.getScheme()) || containsIgnoreCase(JsApiRegistry.getInstance().getExternalSchemes(), uri.getScheme())) {
                    Intent action = new Intent(Intent.ACTION_VIEW, uri);
                    if (containsIgnoreCase(JsApiRegistry.getInstance().getInternalSchemes(), uri.getScheme())) {
                        action.setPackage(getContext().getPackageName());
                    }
                    if (activity != null) {
                        if (action.resolveActivity(activity.getPackageManager()) != null) {
                            if (touched) {
                                // The target activity is started in its own task with these flags;
                                // without touched the launch is skipped but the url still counts
                                // as handled.
                                action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(action);
                            }
                            JsApiRegistry.getInstance().onSchemeHandled(activity, url, uri.getScheme(), true);
                            return true;
                        }
                        JsApiRegistry.getInstance().onSchemeHandled(activity, url, uri.getScheme(), false);
                    }
                } else if (containsIgnoreCase(JsApiRegistry.getInstance().getDialSchemes(), uri.getScheme())) {
                    if (touched && "tel".equalsIgnoreCase(uri.getScheme())) {
                        return handleSpecialUri(uri);
                    }
                }
            } else if (!TextUtils.isEmpty(url)) {
                if (touched && url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    return SystemBarUtils.dialUri(getContext(), uri);
                }
            }
        }
        return false;
    }

    public void resetLoadState() {
        isFragmentReady();
    }

    /**
     * Returns true only when the web view went back. With defaultResult true and no history the
     * host activity is finished, as onJsBackResult requests; handleBackPress passes false, so its
     * caller handles a false result.
     */
    public final boolean finishIfNoBack(boolean defaultResult) {
        boolean success = false;
        if (isFragmentReady()) {
            success = goBackIfPossible();
        }
        if (defaultResult && !success) {
            Activity host = getActivity();
            if (host != null && isFragmentReady()) {
                host.finish();
            }
        }
        return success;
    }

    /**
     * Null titles are passed through unchanged; the host receives null for url-like titles.
     */
    public final void notifyHostTitle(String title) {
        if (hostCallback != null) {
            hostCallback.setTitleText(title);
        }
    }

    /**
     * Sends {"visibilityState":"visible"} or {"visibilityState":"hidden"} to the page handler
     * onUserVisibilityChange.
     */
    public void notifyVisibility(boolean visible) {
        final String state = visible ? "visible" : "hidden";
        JSONObject visibility = new JSONObject();
        try {
            visibility.put("visibilityState", state);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        callJs("onUserVisibilityChange", visibility);
    }

    /**
     * Returns true when the event was consumed: either the JS handler was called, with its reply
     * arriving later in onJsBackResult, or the web view went back in its history.
     */
    public boolean handleBackPress() {
        if (hasJsBackHandler.get()) {
            callJsHandler(JS_BACK_METHOD, this::onJsBackResult);
            return true;
        }
        return finishIfNoBack(false);
    }

    public final void loadInitialUrl() {
        if (isFragmentReady()) {
            loadUrl(url);
        }
    }

    /**
     * Case-insensitive membership test for the registry's scheme lists; a null list or null input
     * gives false.
     */
    public final boolean containsIgnoreCase(String[] values, String input) {
        if (values == null || input == null) {
            return false;
        }
        for (String value : values) {
            if (value.equalsIgnoreCase(input)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the soft input as hidden with no rect, the counterpart of onBoundsChanged.
     */
    @Override
    public void onReady() {
        JSONObject visibility = new JSONObject();
        try {
            visibility.put("visibilityState", "hidden");

            callJs("onSoftInputVisibilityChange", visibility);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    public final boolean goBackIfPossible() {
        if (isFragmentReady() && canGoBackInWebView()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Must run before any load. It binds the views, builds the JS objects, installs the request
     * interceptors that shouldInterceptRequest consults and sets both clients. The registry's
     * interceptor is chained into a fresh WebResourceInterceptors, and configureSettings runs last
     * so the registry can override the defaults set below.
     */
    public final void initWebView(View view) {
        if (isFragmentReady()) {
            DWebView.setWebContentsDebuggingEnabled(JsApiRegistry.getInstance().isDebugEnabled());

            progressBar = view.findViewById(Ids.progress_bar);
            webView = view.findViewById(Ids.web_view);

            View container = view.findViewById(Ids.web_container);
            applyThemeBackground(container, requireActivity().getIntent());

            if (getActivity() != null) {
                pageListener = JsApiRegistry.getInstance().createJsObjects(getActivity(), webView);
            }

            if (JsApiRegistry.getInstance().isAllowedUrl(url)) {
                if (pageListener != null) {
                    pageListener.addJsObjects(webView);
                }
            }

            // The web view is made transparent and its background drawable fully see-through, so
            // the container background chosen by applyThemeBackground shows behind the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = webView.getBackground();
            if (drawable != null) {
                drawable.setAlpha(0);
            }

            WebResourceInterceptors interceptors = new WebResourceInterceptors();
            WebResourceInterceptors appInterceptors;
            if ((appInterceptors = JsApiRegistry.getInstance().getInterceptor()) != null) {
                interceptors.addInterceptor(appInterceptors);
            }
            WebRequestInterceptor.install(webView, interceptors);

            webView.setWebViewClient(viewClient);
            webView.setWebChromeClient(chromeClient);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    downloadFile(activity, url, userAgent, contentDisposition, mimetype, contentLength);
                }
            });

            // The settings are applied only when an activity was captured, because the cache path
            // comes from its cache directory.
            final Context context = activity;
            if (context != null) {
                WebSettings settings = webView.getSettings();
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setSupportMultipleWindows(true);
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setAppCachePath(context.getCacheDir().getPath());
                settings.setAllowFileAccess(true);
                settings.setAppCacheEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setLoadWithOverviewMode(true);
                settings.setTextZoom(100);

                JsApiRegistry.getInstance().configureSettings(settings);
            }
        }
    }

    /**
     * Shows the description WebView supplies as the message.
     */
    public final void showErrorPage(int code, String description, String url) {
        if (isFragmentReady()) {
            hasLoadError = true;
            resetLoadState();

            showErrorMessage(description);
        }
    }

    /**
     * The inset bounds are clipped to the web view by WebViewSoftInputMonitor, then sent as
     * {"visibilityState":"visible","rect":{left,top,right,bottom}} to the page handler
     * onSoftInputVisibilityChange.
     */
    @Override
    public void onBoundsChanged(@NonNull Rect insetBounds) {
        Rect clipped = insetBounds;
        if (webView != null) {
            clipped = WebViewSoftInputMonitor.clipRectToView(webView, insetBounds);
        }

        JSONObject visibility = new JSONObject();
        try {
            JSONObject rect = new JSONObject();
            rect.put("left", clipped.left);
            rect.put("top", clipped.top);
            rect.put("right", clipped.right);
            rect.put("bottom", clipped.bottom);

            visibility.put("visibilityState", "visible");
            visibility.put("rect", rect);

            callJs("onSoftInputVisibilityChange", visibility);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Sends one JSON argument to the named page handler and ignores any reply.
     */
    public <T> void callJs(String method, JSONObject object) {
        if (webView != null) {
            webView.callHandler(method, new Object[]{object});
        }
    }

    /**
     * A null bundle leaves the arguments unset, which makes readArguments throw in onCreate.
     */
    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The dark drawable is used only when both flags are false. windowLightStatusBar defaults to
     * true and themeLightBackground to false, so an intent without extras gets the light one,
     * while windowLightStatusBar false alone gives the dark one. A background color from
     * BrowserConfig then replaces either drawable.
     */
    public static void applyThemeBackground(View container, Intent intent) {
        if (container != null && intent != null) {
            BrowserConfig config = new BrowserConfig(intent.getExtras());

            final boolean windowLight = intent.getBooleanExtra("windowLightStatusBar", true);
            final boolean themeLight = intent.hasExtra("themeLightBackground") ? intent.getBooleanExtra("themeLightBackground", false) : false;

            if (!windowLight && !themeLight) {
                container.setBackgroundResource(Drawables.bg_dark);
            } else {
                container.setBackgroundResource(Drawables.bg_light);
            }

            Integer backgroundColor = config.getBackgroundColor();
            if (backgroundColor != null) {
                container.setBackgroundColor(backgroundColor);
            }
        }
    }
}
