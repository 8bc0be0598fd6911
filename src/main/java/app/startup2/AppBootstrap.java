/*
 * Runs application startup: it wires core dependencies, forces debug logging, sets the fallback
 * channel name, and starts analytics and launch tasks. Messaging, network-change listening and
 * core initialization run only in the main process. attachBaseContext is the early hook and
 * initApp the later full setup, and both run initDependencies.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xl.basic.appcustom.base.AppCustomBase;

import app.core.CoreBootstrap;

import app.report.StatReporter;

import org.cocos2dx.javascript.NetworkChangeReceiver;

import app.headers.ClientInitializer;

import app.bootstrap.StatsSetup;

import app.config4.ChannelManager;

import app.context.AppContextHolder;

import launch.LaunchTasks;

import logging.Logger;

public class AppBootstrap {

    /**
     * True whenever debug logging is off, and enableDebugMode turns it on in both startup paths.
     */
    public static boolean shouldSkipInit() {
        return !Logger.isDebugEnabled();
    }

    public static void initDependencies() {
        CoreBootstrap.setDelegate();
        StatsSetup.init();
    }

    public static void attachBaseContext(Context base) {
        enableDebugMode();

        AppCustomBase.onAttachBaseContext(base);

        initDependencies();
    }

    public static void enableDebugMode() {
        Logger.setDebugEnabled(true);
    }

    public static String defaultName() {
        return "me_base";
    }

    public static void initMessaging(Application app) {
        StatReporter.INSTANCE.init(app);
    }

    /**
     * Returns the channel from ChannelManager, or "me_base" when that channel is null or empty.
     */
    public static String getStoredName() {
        String channel = ChannelManager.getInstance().getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = defaultName();
        }
        return channel;
    }

    public static void resetStoredName() {
        ChannelManager.getInstance().setFallbackChannel(defaultName());
    }

    public static void initAnalytics(Context context) {
        StatsSetup.init();
        ClientInitializer.INSTANCE.init(context);
        ClientInitializer.INSTANCE.start();
    }

    public static void initStats(Application app) {
        CoreBootstrap.initialize(app);
    }

    /**
     * AppContextHolder is set up before any other step, and the fallback channel is set before
     * analytics start. Launch tasks run in every process, while the last three steps run only in
     * the main process.
     */
    public static void initApp(Application app, boolean isMainProcess) {
        AppContextHolder.init(app);
        initDependencies();
        enableDebugMode();
        resetStoredName();
        initAnalytics(app);
        LaunchTasks.run();

        if (isMainProcess) {
            initMessaging(app);
            NetworkChangeReceiver.register(app);
            initStats(app);
        }
    }
}
