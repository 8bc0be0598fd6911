/*
 * Exposes one process-wide ClientProvider whose static getters forward to the abstract Impl
 * methods of that instance. The instance is read from AppHolder's components when ProviderHolder
 * is first initialized, so AppHolder must be set up before any static getter runs.
 */
package app.facade;

import app.apihost.ApiHostResolver;
import app.apihost.AuthManager;
import app.bridge2.AppHolder;
import environment.AppEnvironment;

public abstract class ClientProvider {

    public static ClientProvider getInstance() {
        return ProviderHolder.INSTANCE;
    }

    public static ApiHostResolver getBridge() {
        return getInstance().getBridgeImpl();
    }

    public static AppEnvironment getLifecycle() {
        return getInstance().getLifecycleImpl();
    }

    public static AuthManager getHost() {
        return getInstance().getHostImpl();
    }

    public abstract ApiHostResolver getBridgeImpl();

    public abstract AppEnvironment getLifecycleImpl();

    public abstract AuthManager getHostImpl();

    public static class ProviderHolder {
        public static ClientProvider INSTANCE = AppHolder.getAppComponents().getClientProvider();
    }

}
