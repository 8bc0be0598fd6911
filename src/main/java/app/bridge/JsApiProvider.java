/*
 * Routes named JavaScript bridge calls from a web page to native code. Asynchronous requests enter
 * through handleRequest, which calls dispatchMethod. That method switches on the method name and
 * passes the params and callback id to the auth handler, the app handler, or the listener methods
 * here. Synchronous calls go through handleSyncCall, which writes results straight into the
 * message instead of using a callback. Listener registration stores a page-visibility callback on
 * the nearest WebViewContainer, falling back to the host when none is found, and stores a
 * back-press callback on the host.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import annotations.Nullable;

import app.jsbridge.WebViewContainer;
import app.network5.NetworkClientBase;
import app.ui.HostedComponent;
import app.ui.JsCall;
import app.ui.JsMessages;
import app.ui.JsScript;
import app.ui.JsTimeoutCall;
import app.ui.JsUtils;
import app.ui.TrackedComponent;
import app.webbridge2.BrowserIntentBuilder;
import app.webbridge2.WebEngine;
import logging.Logger;
import ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API provider
 */
public final class JsApiProvider<T extends JsBaseBridge> extends TrackedComponent<T> {
    /**
     * Compared against the "listener" param by registerListener and unregisterListener; any other
     * value is silently ignored by both.
     */
    public static final String VISIBLE_CHANGE_EVENT = "visibleChange";
    public static final String BACK_PRESSED_EVENT = "onBackPressed";

    public final JsInterfaceBridge<T>    authHandler;
    public final AppJsHandler<T> appHandler;
    /**
     * hasMethod consults only this set, and names must match exactly, so a new bridge method needs
     * an entry here as well as a case below.
     */
    public HashSet<String> allowedMethods = new HashSet<>();


    public JsApiProvider(@NonNull T host) {
        super(host);
        appHandler = new AppJsHandler<>(host);
        authHandler = new JsInterfaceBridge<>(host);
        // Both handlers are created from the same host and added as children of this component
        // before the method names are filled in.
        addChild(appHandler);
        addChild(authHandler);
        // "xlGetProductApiBaseUrlOfTP" has a case only in handleSyncCall, so dispatchMethod
        // returns false for it.
        allowedMethods.addAll(Arrays.asList(
                "xlCheckAppInstalled",
                "xlFinishSelfActivity",
                "xlGetAppBasicInfo",
                "xlGetAuthClientInfo",
                "xlGetAuthRequestHeaders",
                "xlGetGameUserDefault",
                "xlOpenApp",
                "xlOpenBrowser",
                "xlRegisterListener",
                "xlSendAuthRequest",
                "xlSetAuthClientInfo",
                "xlSetGameUserDefault",
                "xlShowToast",
                "xlUnregisterListener",
                "xlGetProductApiBaseUrlOfTP"
        ));
    }


    /**
     * Reads "listener", "fn_callback" and an optional "url". Registering again for the same event
     * replaces the earlier session or page state, because each branch sets rather than adds.
     */
    public final void registerListener(JSONObject params) {
        if(getHost() == null || params == null) {
            return ;
        }
        String event = params.optString("listener");
        String task = params.optString("fn_callback");
        // getCurrentUrl() is evaluated even when "url" is present; it yields "" once the host is
        // gone.
        String payload = params.optString("url", getCurrentUrl());
        // The event name and the callback are both required; when either is missing the call only
        // logs a warning.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(task)) {
            Logger.warn("JsInterface","xlRegisterListener--params is Empty");
            return;
        }
        if (VISIBLE_CHANGE_EVENT.equals(event)) {
            WebViewContainer container = findContainer();
            if (container != null) {
                container.startSession(task);
            } else if(getHost()!=null) {
                getHost().setPageState(new JsCall(task));
            }
        } else if (BACK_PRESSED_EVENT.equals(event)){
            // The back-press session wraps the event name, the URL payload and the callback
            // function name as a script, and is handed to the host.
            JsTimeoutCall call = new JsTimeoutCall(event, getHost());
            call.setPayload(payload);
            call.setTask(new JsScript(task));
            if(getHost()!=null) {
                getHost().setCallSession(call);
            }
        }
    }

    @Override
    public boolean hasMethod(String method) {
        return allowedMethods.contains(method);
    }

    /**
     * Returns true whenever the name matches a case, even if the handler then does nothing (for
     * example, null params), and false for any other name. A JSONException thrown by handlers that
     * read required keys with getString, getInt or getJSONArray propagates to handleRequest.
     */
    public boolean dispatchMethod(String method, JSONObject params, String callback) throws JSONException {
        switch(method) {
            case "xlGetAppBasicInfo":
               authHandler.getChannelFeatures(callback);
                return true;
            case "xlSendAuthRequest":
                authHandler.sendAuthRequest(params, callback);
                return true;
            case "xlCheckAppInstalled":
                AppJsHandler.checkAppInstalled(appHandler, params, callback);
                return true;
            case "xlOpenApp":
                AppJsHandler.openApp(appHandler, params);
                return true;
            case "xlRegisterListener":
                registerListener(params);
                return true;
            case "xlUnregisterListener":
                unregisterListener(params);
                return true;
            case "xlOpenBrowser":
                AppJsHandler.openBrowser(appHandler, params, callback);
                return true;
            case "xlGetGameUserDefault":
                authHandler.getGameUserDefault(params, callback);
                return true;
            case "xlSetGameUserDefault":
                authHandler.setGameUserDefault(params);
                return true;
            case "xlGetAuthRequestHeaders":
                authHandler.getEncryptedUuid(callback);
                return true;
            case "xlGetAuthClientInfo":
                authHandler.getAuthClientInfo(callback);
                return true;
            case "xlSetAuthClientInfo":
                authHandler.setAuthClientInfo(params);
                return true;
            case  "xlShowToast" :
                appHandler.showToast(params);
                return true;
            case "xlFinishSelfActivity":
                appHandler.finishActivity(params);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean handleRequest(@NonNull JsMessages.JsMessage msg) {
        try {

            return dispatchMethod(msg.name, msg.getParams(), msg.callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (!JsUtils.isNullOrUndefined(msg.callbackId)) {
                JsCall call = JsCall.ofError(msg.callbackId, 1,
                        "Params error of method " + msg.name);
                sendError(call);
            }
            return true;
        }
    }

    @Override
    public boolean handleSyncCall(JsMessages.SyncJsMessage message) {
        String name = message.getName();
        JSONObject params = message.getParamsJson();
        switch(name){
            case "xlGetNonceUUID":
                String res = authHandler.getNonceUuid();
                message.setResultText(res);
                return true;
            case "xlGetGameUserDefault" :
               Object returnVal = authHandler.getGameUserDefault(params,null);
               message.setResultMap(returnVal);
               return true;
            case "xlGetProductApiBaseUrlOfTP":
                message.setResultText(NetworkClientBase.getInstance5().getApiBaseUrl());
                return true;
            default:
                return false;
        }


    }

    /**
     * The static helpers only forward to the instance methods on the handler passed in, so
     * dispatchMethod can call them with the shared appHandler.
     */
    public static class AppJsHandler<T extends JsBaseBridge> extends BaseJsHandler<T> {

        public AppJsHandler(@NonNull T host) {
            super(host);
        }

        public static void openBrowser(AppJsHandler handler, JSONObject params, String callback) throws JSONException {
            handler.openWebPage(params,callback);
        }


        public static void openApp(AppJsHandler handler, JSONObject params) {
            handler.launchApp(params);
        }

        public static void checkAppInstalled(AppJsHandler handler, JSONObject params, String callback) throws JSONException {
            handler.checkAppsInstalled(params,callback);
        }


        /**
         * "openType" defaults to 0 when absent, and only 0 does anything.
         * getLaunchIntentForPackage returns null when the package is not installed or has no
         * launch activity, in which case nothing starts.
         */
        public final void launchApp(JSONObject params) {
            if (params == null || getContext() == null) {
                return;
            }
            int type = params.optInt("openType");
            String appPkg = params.optString("pkgName");
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            if (type == 0) { //launch activity task
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appPkg);
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }

        }


        /**
         * "url" and "openType" are required and throw JSONException when missing. "from" falls
         * back to "browser" when empty. The remaining optional fields default to "" through
         * optString before the builder receives them.
         */
        public final void openWebPage(JSONObject params, String callback) throws JSONException {

            if (params == null) {
                return;
            }
            String title = params.optString("title");
            String url = params.getString("url");
            int openType = params.getInt("openType");
            String messageSource = params.optString("from");
            Logger.debug("JsInterface", "from" + messageSource);
            if (TextUtils.isEmpty(messageSource)) {
                messageSource = "browser";
            }
            String bgColor = params.optString("bgColor");
            String pojo = params.optString("extra_data");
            BrowserIntentBuilder intentBuilder = new BrowserIntentBuilder(url).setTitle(title).setFrom(messageSource).setExtraData(pojo).setBgColor(bgColor);
            WebEngine.getInstance().openLandingPage(getContext(), openType, intentBuilder);
        }

        @NonNull
        public final Set<String> getInstalledPackageNames(Context context, int flags) {
            if (context == null) {
                return Collections.emptySet();

            }
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = null;
            try {
                packages = pm.getInstalledPackages(flags);
            } catch (Exception e) {

            }
            if (packages == null || packages.isEmpty()) {
                return Collections.emptySet();
            }
            HashSet<String> result = new HashSet<>();
            for (PackageInfo pkg : packages) {
                if (!TextUtils.isEmpty(pkg.packageName)) {
                    result.add(pkg.packageName);
                }
            }
            return result;

        }

        /**
         * An empty or missing "message" shows nothing.
         */
        public void showToast(JSONObject params) {
                String toast = params.optString("message");
                if (TextUtils.isEmpty(toast)) {
                    return;
                }
                ToastUtil.showToastLeft(getContext(), toast);

        }

        /**
         * Finishes only when the handler's context is an Activity; otherwise the call has no
         * effect.
         */
        public void finishActivity(JSONObject paramsJson) {
            if (getContext() != null) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }

        /**
         * Answers with a map from each requested package name to whether it is installed. For
         * example, ["a.b","c.d"] with only a.b present gives {a.b: true, c.d: false}. Repeated
         * names collapse into one key. An empty list returns without calling back.
         */
        public final void checkAppsInstalled(JSONObject params, String callback) throws JSONException {
            if (params == null) {
                return;
            }
            ArrayList<String> pkgList = new ArrayList<>();
            JSONArray appList = params.getJSONArray("pkgNameList");
            for(int i = 0; i < appList.length(); i++) {
                pkgList.add(appList.optString(i));
            }
            int flags = 0;
            if (pkgList.isEmpty()) {
                return;
            }
            // A missing or negative "pm_flags" leaves the query flags at 0; a value of zero or
            // more is passed to getInstalledPackages as given.
            int pmFlags = params.optInt("pm_flags", -1);
            if (pmFlags >= 0) {
                flags = pmFlags;
            }
            HashMap<String, Object> result = new HashMap<>();
            Set<String > installedPkgs = getInstalledPackageNames(getContext(), flags);
            for(String pkg : pkgList) {
                result.put(pkg, installedPkgs.contains(pkg));
            }
            evaluateCallback(callback, result);
        }
    }

    /**
     * Adds callback delivery to HostedComponent for the handlers above.
     */
    public static class BaseJsHandler<T extends JsBaseBridge> extends HostedComponent<T> {
        public BaseJsHandler(@NonNull T host) {
            super(host);
        }

        /**
         * Skips the call when the callback name is null or undefined, or when this component is
         * already destroyed. Otherwise it builds a JsCall from the name and data map, logs its
         * script and sends it.
         */
        public void evaluateCallback(String fnCallback, Map<String, Object> dataBody) {
            if (JsUtils.isNullOrUndefined(fnCallback) || isDestroyed()) {
                return;
            }
            JsCall call = JsCall.ofParams(fnCallback, dataBody);
            Logger.debug("JsInterface", "evaluateJsCallback = " + call.getScript());
            send(call);
        }
    }

    /**
     * Mirrors registerListener and needs only "listener". For visibleChange it clears the
     * container session when a container is found and otherwise nulls the host page state; for
     * onBackPressed it nulls the host call session.
     */
    public final void unregisterListener(JSONObject params) {

        if (getHost() == null || params == null) {
            return;
        }
        String event = params.optString("listener");
        if (TextUtils.isEmpty(event)) {
            Logger.warn("JsInterface","xlUnregisterListener--params is Empty");
            return;
        }

        if (VISIBLE_CHANGE_EVENT.equals(event)) {
            WebViewContainer container = findContainer();
            if (container != null) {
                container.clearSession();
            } else if(getHost()!=null) {
                getHost().setPageState(null);
            }
        } else if (BACK_PRESSED_EVENT.equals(event)) {
            if(getHost() != null) {
                getHost().setCallSession(null);
            }
        }
    }

    /** Returns the host view or one of its three nearest parents that is a {@link WebViewContainer}. */
    @Nullable
    public final WebViewContainer findContainer() {
        if (getHost() == null) {
            return null;
        }
        // A host without a view yields null, so register and unregister fall back to the host page
        // state.
        View v = getHost().getView();
        if (v == null) {
            return null;
        }
        if (v instanceof WebViewContainer) {
            return (WebViewContainer) v;
        } else {
            ViewParent parent = v.getParent();
            int depth = 0;
            while (depth < 3 && parent != null) {
                if (parent instanceof WebViewContainer) {
                    return (WebViewContainer) parent;
                }
                parent = parent.getParent();
                depth++;

            }

        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * Returns "" rather than null when the host is gone, which gives registerListener a non-null
     * default payload.
     */
    public String getCurrentUrl() {
        if (getHost() == null) {
            return "";
        }
        return getHost().getCurrentUrl();
    }


}
