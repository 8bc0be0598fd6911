/*
 * Serves page requests for stored game settings, auth client data, channel features and device
 * info, replying through BridgeScript callbacks sent with sendResult. Settings are read from and
 * written to the GameSettings store, and only keys that isInvalidKey accepts are touched. The
 * constructor registers an AccountChangeNotifier with the shared account manager, so the page's
 * account-change hook runs when the manager runs its logout runnables. destroy removes that
 * notifier, so each constructed instance needs destroy.
 */
package app.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.soldavik.android.core.xlauth.XLAuthClientManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import account.AbstractAccountManager;
import app.device.DeviceInfo2;
import app.json.JsonUtils;
import app.sdk.AuthService;
import app.sdk.ChannelInfoHolder;
import app.settings.GameSettings;
import app.storage2.StoreProvider;
import app.ui.BridgeScript;
import app.ui.ScriptHost;
import logging.Logger;

public class JsInterfaceBridge<T extends JsBaseBridge> extends ReportApi.TypedBridge<T> {
    public static final String TAG = "JsInterface";
    /**
     * Setting keys the page may use without the TP_GAME_KEY_ prefix.
     */
    public static final HashSet<String> SETTING_KEYS =
            new HashSet<>(Arrays.asList("VOLUME_KEY", "VOICE_EFFECT_KEY", "VIBRATION_KEY", "NOTIFICARTION_KEY"));
    public AccountChangeNotifier accountListener = new AccountChangeNotifier();
    public AbstractAccountManager registry;

    /**
     * Runnable held by the account manager; when run, it calls the page's account-change hook if
     * the page defines it, only while its web view is set and not destroyed.
     */
    public static class AccountChangeNotifier implements Runnable {
        public ScriptHost webView;

        @Override
        public void run() {
            evaluateJs("if(window.G_XL_GAME_local_onAccountInfoChange){window.G_XL_GAME_local_onAccountInfoChange();}");
        }

        public final void evaluateJs(String s) {
            ScriptHost webView = this.webView;
            if (webView != null && !webView.isDestroyed()) {
                Logger.log("JsInterface", "JavascriptCall: " + s);
                this.webView.postEvaluate(s, null);
            }
        }
    }

    /**
     * Registers the listener with the account manager, so destroy must follow to unregister it.
     */
    public JsInterfaceBridge(@NonNull T bridge) {
        super(bridge);
        attachWebView(bridge);
    }

    @NonNull
    public static AbstractAccountManager getRegistry() {
        return AbstractAccountManager.getInstance();
    }

    /**
     * Runs the base teardown first, then removes the listener from the registry.
     */
    @Override
    public void destroy() {
        super.destroy();
        detachAccountListener();
    }

    /**
     * Replies with the auth client manager's headers JSON, converted to a map.
     */
    public void getEncryptedUuid(String callback) {
        BridgeScript bridgeScript = new BridgeScript(callback, this.getHost());
        bridgeScript.setParams(JsonUtils.toMap(XLAuthClientManager.getInstance().getHeadersJson()));
        this.sendResult(bridgeScript);
    }

    /**
     * The reply is produced by AuthService through the BridgeScript built for the callback.
     */
    public void sendAuthRequest(JSONObject json, String callback) {
        Logger.log("JsInterface", "xlSendAuthRequest: " + json);
        AuthService.INSTANCE.sendAuthRequest(json, new BridgeScript(callback, getHost()));
    }

    public final void attachWebView(@NonNull T webview) {
        accountListener.webView = webview;
        getRegistry().addLogoutRunnable(accountListener);
    }

    /**
     * Writes each item to the store by its type, matched case-insensitively; items lacking key or
     * value, with a rejected key or an unknown type are skipped, and no reply is sent. Example:
     * {"key":"TP_GAME_KEY_lv","value":3,"type":"int"} stores int 3, while the same item with key
     * "lv" is ignored.
     */
    public void setGameUserDefault(JSONObject json) {
        Logger.log(TAG, "xlSetGameUserDefault: " + json);
        JSONArray items = json.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return;
        }

        StoreProvider store = GameSettings.INSTANCE;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.has("key") && item.has("value")) {
                String key = item.optString("key");
                if (!isInvalidKey(key)) {
                    String type = item.optString("type");
                    if ("boolean".equalsIgnoreCase(type) || "bool".equalsIgnoreCase(type)) {
                        store.getStore().putBoolean(key, item.optBoolean("value"));
                    } else if ("float".equalsIgnoreCase(type)) {
                        // A non-numeric value becomes NaN through optDouble.
                        store.getStore().putFloat(key, (float) item.optDouble("value"));
                    } else if ("long".equalsIgnoreCase(type)) {
                        store.getStore().putLong(key, item.optLong("value"));
                    } else if ("int".equalsIgnoreCase(type)) {
                        store.getStore().putInt(key, item.optInt("value"));
                    } else if ("string".equalsIgnoreCase(type)) {
                        String string = item.optString("value");
                        store.getStore().putString(key, string);
                    }
                }
            }
        }
    }

    /**
     * Reads each requested key, using the item's defValue as default, then sends the collected map
     * to the callback and also returns it. With a missing or empty items array it returns null and
     * sends no reply.
     */
    public Map<String, Object> getGameUserDefault(JSONObject json, String callback) {
        Logger.log(TAG, "xlGetGameUserDefault: " + json);
        BridgeScript script = new BridgeScript(callback, this.getHost());
        JSONArray items = json.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return null;
        }

        StoreProvider store = GameSettings.INSTANCE;
        Map<String, Object> result = new HashMap<>();
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.has("key")) {
                String key = item.optString("key");
                if (this.isInvalidKey(key)) {
                    continue;
                }

                String type = item.optString("type");
                if (!"boolean".equalsIgnoreCase(type) && !"bool".equalsIgnoreCase(type)) {
                    if ("float".equalsIgnoreCase(type)) {
                        result.put(key, store.getStore().getFloat(key, ((float) item.optDouble("defValue"))));
                    } else if ("long".equalsIgnoreCase(type)) {
                        result.put(key, store.getStore().getLong(key, item.optLong("defValue")));
                    } else if ("int".equalsIgnoreCase(type)) {
                        // Int values are widened to Long, so int and long entries both arrive as
                        // Long.
                        result.put(key, (long) store.getStore().getInt(key, item.optInt("defValue")));
                    } else if ("string".equalsIgnoreCase(type)) {
                        String value = store.getStore().getString(key, item.optString("defValue"));
                        // A null stored string is left out of the map rather than sent as null.
                        if (value != null) {
                            result.put(key, value);
                        }
                    }
                } else {
                    // Taken for type "boolean" or "bool".
                    result.put(key, store.getStore().getBoolean(key, item.optBoolean("defValue")));
                }
            }
        }

        script.setParams(result);
        this.sendResult(script);
        return result;
    }

    public final void detachAccountListener() {
        getRegistry().removeLogoutRunnable(accountListener);
    }

    public void setAuthClientInfo(JSONObject json) {
        Logger.log("JsInterface", "xlSetAuthClientInfo: " + json);
        XLAuthClientManager.getInstance().saveFromJson(json);
    }

    public String getAppBasicInfo() {
        return DeviceInfo2.getBasicInfo();
    }

    // Only the listed setting keys and keys prefixed with TP_GAME_KEY_ are accessible from the page
    public final boolean isInvalidKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (SETTING_KEYS.contains(str)) {
            return false;
        }
        // Examples: "VOLUME_KEY" and "TP_GAME_KEY_score" are accepted; "score", an empty key and
        // null are rejected.
        return !str.startsWith("TP_GAME_KEY_");
    }

    /**
     * Replies with the stored auth client user info JSON as a map.
     */
    public void getAuthClientInfo(String callback) {
        BridgeScript bridgeScript = new BridgeScript(callback, this.getHost());
        bridgeScript.setParams(JsonUtils.toMap(XLAuthClientManager.getInstance().getUserInfoJson()));
        this.sendResult(bridgeScript);
    }

    /**
     * Replies with the channel features from the shared channel info holder.
     */
    public void getChannelFeatures(String callback) {
        BridgeScript bridgeScript = new BridgeScript(callback, this.getHost());
        bridgeScript.setParams(ChannelInfoHolder.getInstance().getChannelFeatures());
        this.sendResult(bridgeScript);
    }
}
