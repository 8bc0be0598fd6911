/*
 * Holds the single GameCore, which serves as the app's PlatformBridge, CoreDelegate and
 * ClientCallback. initialize stores the delegate, copies the version name and code into
 * ChannelManager, then starts reporting, web navigation, update management and third-party login
 * providers. Requests for the login manager and debug info go to the delegate. Bridge hubs
 * arriving through onResult pass to the dispatcher, which forwards them to callbacks added with
 * addObserver. Creating the instance registers it with AppContextHolder and makes it CoreLocator's
 * override supplier.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.h52.H5AssetsUpdater;

import app.config4.ChannelManager;

import app.bridge.ClientCallback;

import app.webbridge2.WebNavigator;

import app.context.AppContextHolder;

import app.language.LanguageUtils;

import auth.ThirdPartyLoginManager;

import app.settings.GameSettings;

import app.ludo.GameUpdateManager;

public class GameCore extends PlatformBridge implements CoreDelegate, ClientCallback {
    /**
     * The holder class delays building the instance until getCoreBase, getInstance2 or getInstance
     * first runs, and JVM class initialization does that build only once.
     */
    public static class CoreHolder {
        public static GameCore instance = new GameCore();
    }

    public app.storage2.StoreProvider settings;

    public static PlatformBridge getCoreBase() {
        return CoreHolder.instance;
    }

    public static GameCore getInstance2() {
        return CoreHolder.instance;
    }

    /** The name the login, register and web screens call (same singleton as getInstance2). */
    public static GameCore getInstance() {
        return CoreHolder.instance;
    }

    public CoreDelegate delegate;

    public final commands.ClientDispatcher dispatcher = commands.ClientDispatcher.create();

    /**
     * A null argument leaves the current settings unchanged; getSettings supplies
     * GameSettings.INSTANCE when none have been stored.
     */
    public void setSettings(app.storage2.StoreProvider settings) {
        if (settings == null) {
            return;
        }
        this.settings = settings;
    }

    /**
     * 初始化插件
     */
    public void initPlugins(Context context) {
        GameUpdateManager.getInstance().refreshInstall(context);
    }


    public void attachContext(Context context) {
        initServices(context);
        H5AssetsUpdater.INSTANCE.checkForUpdates(context);
    }

    /**
     * 获取游戏配置
     *
     */
    @Override
    @Nullable
    public account.LoginManagerBase getConfig() {
        if (delegate != null) {
            return delegate.getConfig();
        }

        return account.LoginManagerBase.Companion.getInstance();
    }

    public void addObserver(ClientCallback client) {
        dispatcher.addCallback(client);
    }

    @Override
    public DebugInfoProvider getDebugInfo() {
        // When the delegate returns null, falls back to AppDebugInfo, which always reports
        // non-debuggable.
        DebugInfoProvider debugInfo = delegate.getDebugInfo();
        return debugInfo == null ? AppDebugInfo.instance : debugInfo;
    }

    public void setDelegate(@NonNull CoreDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards activity results to the auth controller of the current login manager; the
        // result is dropped when getConfig returns null.
        if (getConfig() != null) {
            getConfig().getAuthController().onActivityResult2(activity, requestCode, resultCode, data);
        }
    }

    public void initServices(Context context) {
        GameUpdateManager.getInstance().checkUpdateThrottled(context);
    }

    @Override
    public void onResult(@NonNull app.jsbridge.BridgeBase hub) {
        dispatcher.dispatch(hub);
    }

    @NonNull
    @Override
    public VersionProvider getListener() {
        return VersionInfo.instance;
    }

    public void initialize(Context context, @NonNull CoreDelegate config) {

        // The delegate is stored before any service starts, so getConfig and getDebugInfo calls
        // made from here on use it.
        this.delegate = config;

        // ChannelManager receives the version name as its package id and the version code as its
        // minimum version, both read from VersionInfo through getListener.
        ChannelManager.getInstance().setPackageId(getListener().getVersionName());
        ChannelManager.getInstance().setMinVersion(getListener().getVersionCode());

        app.report.StatReporter.INSTANCE.init(context);
        WebNavigator.init();
        GameUpdateManager.getInstance().init(context);

        ThirdPartyLoginManager.INSTANCE.initProviders(context);

    }

    @NonNull
    public app.storage2.StoreProvider getSettings() {
        if (settings == null) {
            settings = GameSettings.INSTANCE;
        }
        return settings;
    }

    public void unregisterListener(ClientCallback client) {
        dispatcher.removeCallback(client);
    }

    /**
     * Maps each VersionProvider query onto AppInfo: build type returns the stored user id, flavor
     * returns the user agent, and channel returns the identifier.
     */
    public static class VersionInfo implements VersionProvider {
        public static VersionInfo instance = new VersionInfo();

        @Override
        public String getVersionName() {
            return AppInfo.getVersionName();
        }

        @Override
        public String getBuildType() {
            return AppInfo.getStoredUserId();
        }

        @Override
        public String getFlavor() {
            return AppInfo.getUserAgent();
        }

        @Override
        public int getVersionCode() {
            return AppInfo.getVersionCode();
        }

        @Override
        public String getChannel() {
            return AppInfo.getIdentifier();
        }
    }

    public static class AppDebugInfo implements DebugInfoProvider {

        public static AppDebugInfo instance = new AppDebugInfo();

        @Override
        public boolean isDebuggable() {
            return false;
        }

        @Override
        public String getBuildTag() {
            return LanguageUtils.getCurrentLanguageCode();
        }
    }

    public GameCore() {
        // When CoreHolder builds the singleton, this registration makes CoreLocator.getCore return
        // it through getCoreBase instead of using the reflective lookup.
        AppContextHolder.getInstance().register(GameCore.class, this);

        CoreLocator.setSupplier(GameCore::getCoreBase);
    }
}
