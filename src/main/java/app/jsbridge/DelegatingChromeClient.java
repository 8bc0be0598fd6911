/*
 * Wraps a WebChromeClient so that the client registered on a WebView can pass its callbacks to
 * another client that may be swapped later. Each overridden callback reads the delegate field at
 * the moment it is invoked. When the field is non-null, the arguments and any return value pass
 * straight through. When it is null, the base WebChromeClient implementation runs instead. Because
 * the check happens on every call, setDelegate or a direct write to the public field redirects all
 * later callbacks without registering anything new on the WebView.
 */
package app.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class DelegatingChromeClient extends WebChromeClient {
    /**
     * The current target for forwarded callbacks. It is public, so it can be replaced directly as
     * well as through setDelegate. Null means every callback gets the base-class behavior.
     */
    public WebChromeClient delegate;

    /**
     * When a delegate is set, the poster comes only from it, even if it returns null; the base
     * default is used only when there is no delegate.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (this.delegate != null) {
            return this.delegate.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (this.delegate != null) {
            return this.delegate.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * The callback goes to whichever client handles the call, so with a delegate set, answering it
     * is left entirely to that delegate.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (this.delegate != null) {
            this.delegate.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    public WebChromeClient getDelegate() {
        return this.delegate;
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (this.delegate != null) {
            this.delegate.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    /**
     * The delegate's boolean alone decides whether the message counts as handled; the base result
     * is never consulted while a delegate exists.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (this.delegate != null) {
            return this.delegate.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * This deprecated overload is still forwarded, so a delegate that overrides this form receives
     * it whenever the WebView invokes it.
     */
    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (this.delegate != null) {
            this.delegate.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Returning true tells the WebView that a new window will be supplied through resultMsg.
     * Because that flag comes from the delegate, sending resultMsg is then the delegate's job.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (this.delegate != null) {
            return this.delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.delegate != null) {
            this.delegate.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (this.delegate != null) {
            this.delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * The delegate grants or denies the origin's permission through the callback it receives;
     * without a delegate, the base implementation runs.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (this.delegate != null) {
            this.delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * For this and the other JS dialog callbacks, the JsResult is passed on unchanged. A handler
     * that returns true takes on confirming or cancelling it, so that duty moves with the
     * delegate.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (this.delegate != null) {
            return this.delegate.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (this.delegate != null) {
            return this.delegate.onJsBeforeUnload(view, url, message, result);
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (this.delegate != null) {
            return this.delegate.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * The prompt's default text and the JsPromptResult reach the delegate unchanged; the delegate
     * supplies or cancels the answer.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.delegate != null) {
            return this.delegate.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    @Deprecated
    public boolean onJsTimeout() {
        if (this.delegate != null) {
            return this.delegate.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    /**
     * PermissionRequest exists from API 21, which this annotation mirrors. The delegate that
     * receives the request must grant or deny it.
     */
    @Override
    @RequiresApi(api = 21)
    public void onPermissionRequest(PermissionRequest request) {
        if (this.delegate != null) {
            this.delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (this.delegate != null) {
            this.delegate.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.delegate != null) {
            this.delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.delegate != null) {
            this.delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (this.delegate != null) {
            this.delegate.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this.delegate != null) {
            this.delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (this.delegate != null) {
            this.delegate.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (this.delegate != null) {
            this.delegate.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    /**
     * The filePathCallback belongs to whichever client returns true. The delegate's return value
     * is passed back so the WebView knows whether a chooser will answer.
     */
    @Override
    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (this.delegate != null) {
            return this.delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Takes effect on the next callback that arrives. Passing null restores the base behavior for
     * all callbacks.
     */
    public void setDelegate(WebChromeClient client) {
        this.delegate = client;
    }

}
