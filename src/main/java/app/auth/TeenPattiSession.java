/*
 * Pairs a SessionState, built from the static ChristisConfig and a ChristisAuthApi, with a
 * MagnetViewListener that serves as its environment, plus a controller. All three are created once
 * in the constructor and returned by the getters.
 */
package app.auth;

import app.apihost.AuthApi;
import app.apihost.ChristisAuthApi;
import authcore.RewardManager;
import client.ClientProvider;
import contract.AssetStreams;
import controller.SessionController;
import environment.AppEnvironment;
import environment.MagnetViewListener;
import state.SessionState;

public class TeenPattiSession extends ClientProvider implements AssetStreams {

    public final SessionState state;
    public final MagnetViewListener sessionStore;
    public final SessionController controller;
    public static RewardManager config = createConfig();

    public TeenPattiSession() {
        // Assigned first; createAuth uses the static config, which is already set when the class
        // loads.
        state = createAuth();
        // Gets a fresh ChristisConfig, not the shared static one.
        controller = new SessionController(createConfig(), this);
        // Built last, after state and controller are set, because it is handed this.
        sessionStore = new MagnetViewListener(this, config);
    }

    public static AuthApi createStore() {
        return new ChristisAuthApi();
    }

    public static RewardManager createConfig() {
        return new ChristisConfig();
    }

    @Override
    public MagnetViewListener provideEnvironment() {
        return sessionStore;
    }

    @Override
    public AppEnvironment getEnvironment() {
        return provideEnvironment();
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
    public SessionState createAuth() {
        // Builds a new SessionState on each call, whereas getAuth returns the one made in the
        // constructor.
        return new SessionState(config, createStore());
    }

    @Override
    public ClientProvider getClientProvider() {
        return this;
    }

    @Override
    public SessionState getAuth() {
        return state;
    }

}
