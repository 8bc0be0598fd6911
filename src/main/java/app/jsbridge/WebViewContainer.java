/*
 * A FrameLayout that holds an optional WebView and forwards a large set of WebView calls to it.
 * Most instance forwarders do nothing when no WebView is set, or return null, false, zero or an
 * empty array. Scripts sent through evaluate are buffered in pendingScripts until pageLoaded is
 * true. A caller must call setPageLoaded(true) and then flushPendingScripts, in that order,
 * because a flush while the page is not loaded just queues every script again. A JsCall session,
 * started by startSession, turns the visibility changes made by resumePage and pausePage into
 * scripts that run in the page.
 */
package app.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.ui.JsCall;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewContainer extends FrameLayout {
    /**
     * The log tag passed to Logger in notifyVisibilityChanged; it is assigned once, in the static
     * initializer.
     */
    public static final String tag;

    /**
     * The gate for queueScript: while false, scripts that are not forced go into pendingScripts
     * instead of running. Only setPageLoaded changes it; nothing in this class sets it on its own.
     */
    public boolean pageLoaded = false;
    /**
     * Scripts held back until the page is loaded, kept in the order they were queued. Only
     * flushPendingScripts drains this list, and it skips null entries.
     */
    public List<PendingScript> pendingScripts = new ArrayList<>();
    /**
     * Builds the visibility script sent to the page. It is null until startSession and again after
     * clearSession; while it is null, visibility changes are only logged.
     */
    public JsCall session;
    /**
     * The last visibility set by resumePage or pausePage, false at first. startSession replays it
     * to a newly created session.
     */
    public boolean visible = false;
    /**
     * The wrapped WebView, or null. The forwarders copy it into a local and check that local for
     * null before using it.
     */
    @Nullable
    public WebView webView;

    static {
        tag = "b";
    }

    /**
     * The constructors only call super and create no WebView, so setWebView must be called before
     * any forwarder has an effect.
     */
    public WebViewContainer(@NonNull Context context) {
        super(context);
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clearCache(boolean includeDiskFiles) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.clearCache(includeDiskFiles);
        }
    }

    /**
     * Runs the script right away, bypassing pageLoaded and pendingScripts, and discards its
     * result. A null or empty script, or a missing WebView, does nothing.
     */
    public void evaluateScript(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }
        webView.evaluateJavascript(script, null);
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void flushPendingScripts() {
        if (!pendingScripts.isEmpty()) {
            // The list is copied and then cleared before the replay. Any script queued again
            // during the loop goes into the fresh list, so the list being iterated is never
            // modified.
            List<PendingScript> scripts = new ArrayList<>(pendingScripts);
            pendingScripts.clear();
            for (PendingScript pendingScript : scripts) {
                if (pendingScript != null) {
                    // Each replay goes through evaluate, so it runs only if pageLoaded is already
                    // true. Example: two scripts are queued and the flush is called while
                    // pageLoaded is false; both end up back in pendingScripts and neither runs.
                    evaluate(pendingScript.name, pendingScript.callback);
                }
            }
        }
    }

    public void zoomBy(float zoomFactor) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.zoomBy(zoomFactor);
        }
    }

    public void saveArchive(String filename) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.saveWebArchive(filename);
        }
    }

    public void goBack() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.goBack();
        }
    }

    public boolean isPageLoaded() {
        return this.pageLoaded;
    }

    // Scripts wait for the page to load unless forced to run now.
    public void queueScript(String script, ValueCallback<String> callback, boolean forceNow) {
        // A loaded page or forceNow sends the script straight to evaluateNow; otherwise the script
        // and its callback are stored together. Example: evaluate("a", cb) before loading adds one
        // entry; after setPageLoaded(true) and flushPendingScripts, "a" runs and cb receives its
        // result.
        if (this.isPageLoaded() || forceNow) {
            evaluateNow(script, callback);
        } else {
            pendingScripts.add(new PendingScript(script, callback));
        }
    }

    /**
     * Returns false when there is no WebView; otherwise it returns the WebView's own answer for
     * whether the zoom happened.
     */
    public boolean zoomIn() {
        WebView webView = this.webView;
        return webView != null && webView.zoomIn();
    }

    public void openZoomPicker() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    @Deprecated
    @RequiresApi(api = 19)
    public PrintDocumentAdapter createPrintAdapter() {
        WebView webView = this.webView;
        if (webView != null) {
            return webView.createPrintDocumentAdapter();
        }
        return null;
    }

    /**
     * Detaches the WebView from this layout, removes its child views, then destroys it. The
     * webView field itself is left unchanged here.
     */
    public void destroyWebView() {
        WebView webView = this.webView;
        if (webView != null) {
            this.removeView(webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    /**
     * Writes the WebView state into outState and returns its back/forward list, or returns null
     * when there is no WebView and outState is left untouched.
     */
    public WebBackForwardList saveState(Bundle outState) {
        WebView webView = this.webView;
        if (webView != null) {
            return webView.saveState(outState);
        }
        return null;
    }

    public void clearHistory() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.clearHistory();
        }
    }

    /**
     * ExportedProperty exposes this value to view debugging tools under the "webview" category. It
     * returns 0 when there is no WebView.
     */
    @ViewDebug.ExportedProperty(category = "webview")
    public int getContentHeight() {
        WebView webView = this.webView;
        return webView != null ? webView.getContentHeight() : 0;
    }

    public Bitmap getFavicon() {
        WebView webView = this.webView;
        return webView != null ? webView.getFavicon() : null;
    }

    public WebView.HitTestResult getHitTestResult() {
        WebView webView = this.webView;
        return webView != null ? webView.getHitTestResult() : null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getOriginalUrl() {
        WebView webView = this.webView;
        return webView != null ? webView.getOriginalUrl() : null;
    }

    public int getProgress() {
        WebView webView = this.webView;
        return webView != null ? webView.getProgress() : 0;
    }

    @RequiresApi(api = 26)
    public boolean getRendererPriorityWaivedWhenNotVisible() {
        WebView webView = this.webView;
        return webView != null && webView.getRendererPriorityWaivedWhenNotVisible();
    }

    @RequiresApi(api = 26)
    public int getRendererRequestedPriority() {
        WebView webView = this.webView;
        return webView != null ? webView.getRendererRequestedPriority() : 0;
    }

    /**
     * Without a WebView this reports a scale of 0.0f rather than 1.0f, so callers that divide by
     * it must check for that case.
     */
    public float getScale() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            return currentWebView.getScale();
        }
        return 0.0f;
    }

    public WebSettings getSettings() {
        WebView shadowedWebView = this.webView;
        if (shadowedWebView != null) {
            return shadowedWebView.getSettings();
        }
        return null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getTitle() {
        WebView webView = this.webView;
        return webView != null ? webView.getTitle() : null;
    }

    @ViewDebug.ExportedProperty(category = "webview")
    public String getUrl() {
        WebView shadowedWebView = this.webView;
        if (shadowedWebView != null) {
            return shadowedWebView.getUrl();
        }
        return null;
    }

    /**
     * WebView.getWebChromeClient exists only from API 26 (O), so below that this returns null even
     * after a client was set through setWebChromeClient.
     */
    public WebChromeClient getWebChromeClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView webView = this.webView;
            return webView != null ? webView.getWebChromeClient() : null;
        }
        return null;
    }

    @Nullable
    public final WebView getWebView() {
        return this.webView;
    }

    /**
     * Same API 26 limit as getWebChromeClient: on older devices this returns null even when a
     * client is set.
     */
    public WebViewClient getWebViewClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView webView = this.webView;
            return webView != null ? webView.getWebViewClient() : null;
        }
        return null;
    }

    public void checkDocumentHasImages(Message response) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.documentHasImages(response);
        }
    }

    public void clearFormData() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.clearFormData();
        }
    }

    /**
     * This runs immediately, regardless of pageLoaded.
     */
    public void loadUrlOrScript(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        // A "javascript:" URL is not loaded. The text after the 11-character prefix is evaluated
        // with no result callback, and a bare "javascript:" does nothing. Example:
        // "javascript:alert(1)" evaluates "alert(1)".
        if (url.startsWith("javascript:")) {
            String notJavaScript = url.substring("javascript:".length());
            if (TextUtils.isEmpty(notJavaScript)) {
                return;
            }
            webView.evaluateJavascript(notJavaScript, null);
            return;
        }
        // Any other URL goes to loadUrl, and a NullPointerException thrown from inside that call
        // is swallowed.
        try {
            webView.loadUrl(url);
        } catch (NullPointerException e) {
        }
    }

    @RequiresApi(api = 23)
    public void postWebMessage(WebMessage message, Uri targetOrigin) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.postWebMessage(message, targetOrigin);
        }
    }

    /**
     * The annotation silences lint's warnings about adding JavaScript interfaces. The object's
     * methods become reachable from page scripts under the given name.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String name) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.addJavascriptInterface(object, name);
        }
    }

    @RequiresApi(api = 21)
    public PrintDocumentAdapter createNamedPrintAdapter(String name) {
        WebView currentWebView = this.webView;
        return currentWebView != null ? currentWebView.createPrintDocumentAdapter(name) : null;
    }

    public boolean pageDown(boolean bottom) {
        WebView webView = this.webView;
        return webView != null && webView.pageDown(bottom);
    }

    public void pauseTimers() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.pauseTimers();
        }
    }

    public void clearSslPreferences() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.clearSslPreferences();
        }
    }

    /**
     * A non-forced queueScript: the script runs only once the page is loaded and is buffered until
     * then. flushPendingScripts and notifyVisibilityChanged both route scripts through here.
     */
    public void evaluate(String script, ValueCallback<String> callback) {
        queueScript(script, callback, false);
    }

    public void reloadPage() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.reload();
        }
    }

    public void postUrl(String url, byte[] postData) {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.postUrl(url, postData);
        }
    }

    /**
     * visible is recorded even when there is no WebView, but the WebView's onResume and the page
     * notification happen only when one exists.
     */
    public void resumePage() {
        this.visible = true;
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
            notifyVisibilityChanged(true);
        }
    }

    public boolean isPrivateMode() {
        WebView webView = this.webView;
        return webView != null && webView.isPrivateBrowsingEnabled();
    }

    /**
     * Any Throwable from evaluateJavascript is swallowed; in that case the callback is never
     * invoked.
     */
    public final void evaluateNow(String script, ValueCallback<String> callback) {
        WebView webView = this.webView;
        if (webView != null) {
            try {
                webView.evaluateJavascript(script, callback);
            } catch (Throwable e) {
            }
        }
    }

    public void requestFocusNodeHref(Message response) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.requestFocusNodeHref(response);
        }
    }

    public WebBackForwardList restoreState(Bundle inState) {
        WebView shadowedWebView = this.webView;
        if (shadowedWebView != null) {
            return shadowedWebView.restoreState(inState);
        }
        return null;
    }

    /**
     * Negative steps count backward and positive steps count forward in the history, following
     * WebView's convention; returns false without a WebView.
     */
    public boolean canGoBackOrForward(int steps) {
        WebView webView = this.webView;
        return webView != null && webView.canGoBackOrForward(steps);
    }

    @RequiresApi(api = 23)
    public WebMessagePort[] createWebMessageChannel() {
        WebView webView = this.webView;
        // Unlike the other getters, this returns an empty array rather than null when there is no
        // WebView.
        return webView != null ? webView.createWebMessageChannel() : new WebMessagePort[0];
    }

    /**
     * After this, visibility changes are only logged until startSession creates a new session.
     */
    public void clearSession() {
        this.session = null;
    }

    public void goBackOrForward(int steps) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    public void flingScroll(int vx, int vy) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    /**
     * Ignored below API 26 (O), where WebView has no renderer priority policy.
     */
    public void setRendererPriority(int priority, boolean waivedWhenNotVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.setRendererPriorityPolicy(priority, waivedWhenNotVisible);
            }
        }
    }

    public boolean zoomOut() {
        WebView webView = this.webView;
        return webView != null && webView.zoomOut();
    }

    public void loadUrlWithHeaders(String url, Map<String, String> additionalHttpHeaders) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Deprecated
    public Picture capturePicture() {
        WebView webView = this.webView;
        return webView != null ? webView.capturePicture() : null;
    }

    public void clearMatches() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.clearMatches();
        }
    }

    @RequiresApi(api = 23)
    public void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.postVisualStateCallback(requestId, callback);
        }
    }

    /**
     * Mirrors resumePage: visible becomes false at once, while onPause and the "hidden"
     * notification need a WebView.
     */
    public void pausePage() {
        this.visible = false;
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
            notifyVisibilityChanged(false);
        }
    }

    public void removeJsInterface(String name) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    public void setInitialScale(int scaleInPercent) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    public void setNetworkAvailable(boolean networkUp) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    /**
     * Does not flush; after setting this to true, call flushPendingScripts to run the scripts held
     * back so far.
     */
    public void setPageLoaded(boolean loaded) {
        this.pageLoaded = loaded;
    }

    /**
     * Overrides the FrameLayout method and applies the style to the WebView only; the container's
     * own scrollbar style is never set.
     */
    @Override
    public void setScrollBarStyle(int style) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    /**
     * Only stores the reference and does not add the WebView as a child of this layout; any
     * previous WebView is neither removed nor destroyed.
     */
    public final void setWebView(@Nullable WebView webView) {
        this.webView = webView;
    }

    public void setWebViewClient(WebViewClient client) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public boolean canGoBack() {
        WebView webView = this.webView;
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        WebView webView = this.webView;
        return webView != null && webView.canGoForward();
    }

    public void stopLoading() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void notifyVisibilityChanged(boolean isVisible) {
        // The log is always written, even without a session; getUrl contributes null when there is
        // no WebView.
        Logger.log(WebViewContainer.tag, "notifyVisibleChangeToWebPage--isVisible=" + isVisible + "|url=" + this.getUrl());
        if (this.session == null) {
            return;
        }
        // The "visibility" parameter is set to "visible" or "hidden". prepare is then called on
        // the session before getScript reads the resulting script.
        this.session.setParam("visibility", isVisible ? "visible" : "hidden");
        this.session.prepare();
        String script = this.session.getScript();
        // An empty script is skipped. Otherwise it goes through evaluate, so before the page has
        // loaded the notification waits in pendingScripts.
        if (!TextUtils.isEmpty(script)) {
            this.evaluate(script, null);
        }
    }

    public void resumeTimers() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public void goForward() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.goForward();
        }
    }

    public boolean pageUp(boolean top) {
        WebView webView = this.webView;
        return webView != null && webView.pageUp(top);
    }

    public void requestImageRef(Message response) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.requestImageRef(response);
        }
    }

    public WebBackForwardList copyBackForwardList() {
        WebView webView = this.webView;
        return webView != null ? webView.copyBackForwardList() : null;
    }

    public void loadData(String data, String mimeType, String encoding) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    public void saveWebArchiveWithCallback(String basename, boolean autoname, ValueCallback<String> callback) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.saveWebArchive(basename, autoname, callback);
        }
    }

    @Deprecated
    public void clearView() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.clearView();
        }
    }

    @Deprecated
    public boolean canZoomOut() {
        WebView webView = this.webView;
        return webView != null && webView.canZoomOut();
    }

    @Deprecated
    public boolean canZoomIn() {
        WebView webView = this.webView;
        return webView != null && webView.canZoomIn();
    }

    /**
     * The static helpers act on process-wide WebView state and need no instance or wrapped
     * WebView. This one clears stored client-certificate choices and then runs onCleared.
     */
    @RequiresApi(api = 21)
    public static void clearClientCertPreferences(Runnable onCleared) {
        WebView.clearClientCertPreferences(onCleared);
    }

    @RequiresApi(api = 21)
    public static void enableWholeDocumentDraw() {
        WebView.enableSlowWholeDocumentDraw();
    }

    @RequiresApi(api = 26)
    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static String findAddress(String addr) {
        return WebView.findAddress(addr);
    }

    /**
     * Turns remote debugging of web contents on or off for every WebView in the app process.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Replaces any previous session and immediately pushes the current visible value. Example:
     * after resumePage(), startSession(s) produces a script with visibility set to "visible",
     * which runs now or waits in pendingScripts until the page loads.
     */
    public void startSession(String script) {
        this.session = new JsCall(script);
        this.notifyVisibilityChanged(this.visible);
    }
}
