/*
 * Wraps an environment built by ClientConfig and hands out that environment, its auth manager, a
 * controller and a shared config. The config is a TeenPattiConfig created once when the class
 * loads.
 */
package app.auth;

import app.apihost.AuthManager;
import authcore.RewardManager;
import client.ClientProvider;
import clientconfig.ClientConfig;
import contract.AssetStreams;
import controller.SessionController;
import environment.AppEnvironment;

public class ChristisSession extends ClientProvider implements AssetStreams {

    public final AppEnvironment session;
    public final SessionController controller;
    public static RewardManager config = createConfig();

    public ChristisSession() {
        session = new ClientConfig().createEnvironment();
        // The controller gets its own TeenPattiConfig from createConfig(), which is a separate
        // instance from the static config that getConfig returns.
        controller = new SessionController(createConfig(), this);
    }

    @Override
    public AppEnvironment getEnvironment() {
        return provideEnvironment();
    }

    public static RewardManager createConfig() {
        return new TeenPattiConfig();
    }

    @Override
    public RewardManager getConfig() {
        return config;
    }

    @Override
    public SessionController getController() {
        return controller;
    }

    @Override
    public AuthManager createAuth() {
        // Nothing is cached: each call casts the environment's current auth manager, so getAuth
        // follows it, and a value that is not an AuthManager throws ClassCastException.
        return (AuthManager) session.getAuthManager();
    }

    @Override
    public AppEnvironment provideEnvironment() {
        return session;
    }

    @Override
    public ClientProvider getClientProvider() {
        return this;
    }

    @Override
    public AuthManager getAuth() {
        return createAuth();
    }
}
