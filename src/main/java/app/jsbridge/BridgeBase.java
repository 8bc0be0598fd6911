/*
 * Extends WebJsBridge with holders for an AppProvider, a BaseClient and a UrlResolver, and
 * overrides readResult to answer synchronous reads from page script. readResult first resolves
 * client_url requests through the resolver. It then tries sync-call messages through
 * handleSyncCall, and otherwise delegates to JsBridgeHandler.readDownloadedContent.
 */
package app.jsbridge;

import android.content.Context;

import app.apihost.BaseClient;
import app.config3.AppProvider;
import app.ui.JsMessages;
import app.ui.WebJsBridge;
import app.ui.WebViewHost;

public abstract class BridgeBase extends WebJsBridge {
    public AppProvider callback;
    public BaseClient jsHandler;
    public UrlResolver urlProvider = new UrlResolver();

    public BridgeBase(Context context) {
        super(context);
    }

    public void setCallback(AppProvider appProvider) {
        this.callback = appProvider;
    }


    public BaseClient getJsHandler() {
        return this.jsHandler;
    }

    public AppProvider getCallback() {
        return this.callback;
    }

    @Override
    public String readResult(String str, String str2) {
        UrlResolver urlProvider2;
        // The assignment inside the condition guards against urlProvider having been set to null
        // through setUrlProvider. In that case a client_url read falls through to the later
        // branches.
        if ("client_url".equals(str) && (urlProvider2 = this.urlProvider) != null) {
            return urlProvider2.resolveUrl(str2);
        }
        if (JsMessages.SyncJsMessage.isSyncCall(str)) {
            JsMessages.SyncJsMessage syncJsMessage = new JsMessages.SyncJsMessage(str, str2);
            if (handleSyncCall(syncJsMessage)) {
                // A handled sync call with a null result yields an empty string rather than the
                // text null that String.valueOf would produce.
                if (syncJsMessage.getResult() == null) {
                    return "";
                }
                return String.valueOf(syncJsMessage.getResult());
            }
        }
        // Reached when the key is neither a resolvable client_url nor a handled sync call,
        // including a sync call that handleSyncCall declines.
        return JsBridgeHandler.readDownloadedContent(str, str2);
    }

    public void setUrlProvider(UrlResolver urlResolver) {
        this.urlProvider = urlResolver;
    }

    public void setJsHandler(BaseClient baseClient) {
        this.jsHandler = baseClient;
    }

    public BridgeBase(Context context, WebViewHost webViewHost) {
        super(context, webViewHost);
    }
}
