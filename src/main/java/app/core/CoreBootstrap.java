/*
 * Sets up the GameCore singleton at app start. initialize stores AppPrefs.INSTANCE as the
 * settings, hands BootstrapDelegate to GameCore.initialize, and registers deep-link routes. It
 * then adds an observer that attaches a new commands.CommandHandler to each bridge hub that
 * GameCore reports. BootstrapDelegate supplies the login manager from AccountFacade and debug info
 * from DefaultDebugInfo.
 */
package app.core;

import android.app.Application;

import account.AccountFacade;
import account.LoginManagerBase;

import app.install.DeepLinkRouter;

import app.storage2.AppPrefs;

public class CoreBootstrap {

    public static void initialize(Application context) {
        GameCore.getInstance2().setSettings(AppPrefs.INSTANCE);
        GameCore.getInstance2().initialize(context, BootstrapDelegate.instance);
        DeepLinkRouter.INSTANCE.registerRoutes();

        registerCommands();
    }

    public static void setDelegate() {
        GameCore.getInstance2().setDelegate(BootstrapDelegate.instance);
    }

    public static PlatformBridge getCore() {
        return GameCore.getInstance2();
    }

    /**
     * 注册命令处理器
     */
    public static void registerCommands() {
        // Adds registerCommandHandler as a callback so command handlers are attached to the bridge.
        GameCore.getInstance2().addObserver(CoreBootstrap::registerCommandHandler);
    }

    /**
     * 注册命令处理器
     */
    public static void registerCommandHandler(app.jsbridge.BridgeBase hub) {
        // Each hub passed to GameCore.onResult gets its own handler, bound to that hub.
        hub.addHandler(new commands.CommandHandler(hub));
    }

    /**
     * Stop core
     */
    public static void stopCore() {
        // GameCore.getConfig goes to the delegate, or to LoginManagerBase's instance when no
        // delegate is set, and stop runs only if that result is non-null.
        if (GameCore.getInstance2().getConfig() != null) {
            GameCore.getInstance2().getConfig().stop();
        }
    }

    public static class BootstrapDelegate implements CoreDelegate {

        public static BootstrapDelegate instance = new BootstrapDelegate();

        @Override
        public LoginManagerBase getConfig() {

            return AccountFacade.getSessionHub();
        }

        @Override
        public DebugInfoProvider getDebugInfo() {

            return DefaultDebugInfo.getInstance();
        }
    }
}
