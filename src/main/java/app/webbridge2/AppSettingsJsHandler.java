/*
 * Serves three web-page bridge calls: switching the app language, checking for an app update and
 * reading channel features. canHandle accepts only the names in allowedMethods. onJsMessage
 * dispatches all three asynchronously, while onSyncCall answers only xlGetChannelFeatures with a
 * direct return value. Results go back to the page as BridgeScript callbacks built from the
 * message's callbackId.
 */
package app.webbridge2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.json.JsonUtils;
import app.jsbridge.JsBridge;
import app.language.LanguageUtils;
import app.language.LocaleUtils;
import app.ui.BridgeScript;
import app.ui.JsHandler;
import app.ui.JsMessages;
import app.ui.JsScript;

import com.soldavik.android.update.UpdateInfo;

import env.WebEnv;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import update.UpdateStatus;

public class AppSettingsJsHandler extends JsHandler<JsBridge> {

    /**
     * Message names canHandle accepts; it must stay in step with the case labels of onJsMessage
     * and onSyncCall.
     */
    public HashSet<String> allowedMethods = new HashSet<>();

    public AppSettingsJsHandler(@NonNull JsBridge bridge) {
        super(bridge);
        allowedMethods.addAll(Arrays.asList("xlChangeAppLanguage", "xlCheckAppUpdate", "xlGetChannelFeatures"));
    }

    public final void changeLanguage(JSONObject params, String callbackId) {
        String langCode = params.optString("language");
        // With no language or no host context, the method returns before any callback is sent, so
        // the page gets no reply.
        if (TextUtils.isEmpty(langCode) || getHostContext() == null) return;

        JsScript updateMessage = new BridgeScript(callbackId, getBridge());
        // Every language change replies with a single empty map as its parameter.
        updateMessage.setParamList(Collections.singletonList(Collections.emptyMap()));

        // The tag is normalised through LocaleUtils, with "en" as the second argument, before any
        // comparison below.
        langCode = LocaleUtils.normalizeTag(langCode, "en");

        // 印地语单独处理
        if (LocaleUtils.sameLanguageCode("hi-IN", langCode)) {
            Locale currentLocale = LanguageUtils.getAppLocale(getHostContext());
            if (!LanguageUtils.isSameLanguage(currentLocale, LocaleUtils.hindiLocale)) {
                LanguageUtils.setAppLocale(getHostContext(), LocaleUtils.hindiLocale);
            }
            evaluateCallback(updateMessage);
            return;
        }

        // 遍历语言映射表，找到主语言代码匹配的条目
        for (Map.Entry<String, Locale> entry : LanguageUtils.getLocaleMap().entrySet()) {
            String entryLangCode = entry.getKey();

            if (LocaleUtils.sameLanguageCode(entryLangCode, langCode)) {
                Locale targetLocale = entry.getValue();
                Locale currentLocale = LanguageUtils.getAppLocale(getHostContext());

                // The locale is set only when the language actually differs; the callback is sent
                // either way.
                if (!LanguageUtils.isSameLanguage(currentLocale, targetLocale)) {
                    LanguageUtils.setAppLocale(getHostContext(), targetLocale);
                }
                evaluateCallback(updateMessage);
                return;
            }
        }

        // 未匹配时使用默认语言
        Locale englishLocale = LocaleUtils.englishLocale;
        Locale currentLocale = LanguageUtils.getAppLocale(getHostContext());

        if (!LanguageUtils.isSameLanguage(currentLocale, englishLocale)) {
            LanguageUtils.setAppLocale(getHostContext(), englishLocale);
        }

        evaluateCallback(updateMessage);
    }

    @Override
    public boolean onJsMessage(@NonNull JsMessages.JsMessage msg) {
        String action = msg.name;
        // Names outside these three return false, reporting the message as unhandled.
        switch (action) {
            case "xlChangeAppLanguage":
                changeLanguage(msg.getParams(), msg.callbackId);
                return true;
            case "xlCheckAppUpdate":
                checkAppUpdate(msg.getParams(), msg.callbackId);
                return true;
            case "xlGetChannelFeatures":
                getChannelFeatures(msg.callbackId);
                return true;
        }
        return false;
    }


    public final void checkAppUpdate(JSONObject params, String callbackId) {
        // A missing isManual flag counts as a manual check.
        final boolean userCalled = params.optBoolean("isManual", true);
        final BridgeScript script = new BridgeScript(callbackId, getBridge());
        // Auto-show is switched on before either branch runs.
        UpdateStatus.getInstance().setAutoShow(true);
        // For a manual check while updates are enabled, the update UI opens directly and this
        // method returns without posting any callback.
        if (userCalled && UpdateStatus.getInstance().isEnabled()) {
            UpdateStatus.getInstance().openUpdate(getHostContext());
            return;
        }
        // Otherwise the update info is fetched. On success the dialog is shown with no-op
        // listeners, and the page gets hasUpgrade plus target_version when an upgrade exists. On
        // error the page gets hasUpgrade false.
        final com.soldavik.android.update.UpdateUiHandler updateUiHandler = UpdateStatus.getInstance().createDownloader(userCalled);
        updateUiHandler.requestUpdateInfo(new com.soldavik.android.update.UpdateUiHandler.UpdateCheckCallback() {
            @Override
            public void onSuccess(UpdateInfo info) {
                updateUiHandler.showUpdateDialog(getHostContext(), info, new com.soldavik.android.update.UpdateUiHandler.UpdateDialogListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onFinish(boolean isForceUpdate, boolean success) {

                    }
                });
                if (info.hasUpgrade()) {
                    Map map = new HashMap<String, Object>();
                    map.put("hasUpgrade", true);
                    map.put("target_version", info.getTargetVersion());
                    script.setParams(map);
                } else {
                    script.setParams(Collections.singletonMap("hasUpgrade", false));
                }
                postCallback(script);
            }

            @Override
            public void onError(Throwable e) {
                script.setParams(Collections.singletonMap("hasUpgrade", false));
                postCallback(script);
            }
        });
    }

    @Override
    public boolean onSyncCall(JsMessages.SyncJsMessage jsMsg) {
        // Only the feature query has a synchronous form; other names return false.
        switch (jsMsg.getName()) {
            case "xlGetChannelFeatures":
                jsMsg.setResult(getChannelFeatures(jsMsg.getCallbackId()));
                return true;
        }
        return false;
    }

    /**
     * Sends the features to the page as a callback map and also returns the same JSON, so a
     * synchronous call triggers a callback as well.
     */
    public final JSONObject getChannelFeatures(String callbackId) {
        JSONObject result = WebEnv.getFeatures();

        BridgeScript script = new BridgeScript(callbackId, getBridge());
        final Map<String, Object> data = JsonUtils.toMap(result);
        script.setParams(data);
        evaluateCallback(script);

        return result;

    }

    @Override
    public boolean canHandle(String c) {
        return allowedMethods.contains(c);
    }
}
