/*
 * Static entry point over SdkCore and the environment that AppAuth.getSession returns.
 * initWithSettings stores the settings before initializing the SDK with DeviceInfoProvider as the
 * header source. The other methods forward flags, listeners, requests and shutdown to that
 * environment or its config on each call.
 */
package app.bridge2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.auth.AppAuth;
import client.AppEnvironment;
import client.ClientRequest;
import com.android.volley.Request;
import sdk.AuthResult;
import sdk.StoreListener;

public class EnvironmentProvider {

    public static AppEnvironment getCore() {
        return SdkCore.getAnalytics();
    }

    public static void init(Context context, StoreListener headerProvider) {
        SdkCore.init(context, headerProvider);
    }

    public static void initWithSettings(Context context, AppSettings settings) {
        // Set before init so the header source sees these settings rather than the fallback.
        DeviceInfoProvider.setSettings(settings);
        EnvironmentProvider.init(context, DeviceInfoProvider.getInstance());
    }

    public static void registerCallback(ConfigCallback callback) {
        SdkCore.registerCallback(callback);
    }

    public static void shutdown() {
        EnvironmentProvider.getCore().shutdown();
    }

    public static AppSettings getSettings() {
        return DeviceInfoProvider.getSettings();
    }

    public static void setFlags(boolean errorEnabled, boolean fatalEnabled) {
        EnvironmentProvider.getCore().getConfig().setFlags(errorEnabled, fatalEnabled);
    }

    public static boolean isEnabled() {
        return EnvironmentProvider.getCore().getConfig().isEnabled();
    }

    public static void setListener(AuthResult listener) {
        EnvironmentProvider.getCore().getConfig().setListener(listener);
    }

    public static void setEventListener(@NonNull ClientRequest listener) {
        EnvironmentProvider.getCore().setEventListener(listener);
    }

    public static void addRequest(@NonNull Request<?> request) {
        EnvironmentProvider.getCore().addRequest(request);
    }

    /**
     * A name equal to the build's flavor string returns AppAuth.getSession() directly. Any other
     * name, null included, goes through getCore, which SdkCore also resolves to
     * AppAuth.getSession(), so both branches reach the same call.
     */
    public static AppEnvironment getCoreFor(String sdkName) {
        if ("teenpatti".equals(sdkName)) {
            return AppAuth.getSession();
        }
        return getCore();
    }
}
