/*
 * Static facade over the Christis session: each getter resolves the environment through
 * SessionRegistry, which builds the session on first use, and addListener forwards to
 * ClientRegistry.
 */
package app.auth;

import android.content.Context;

import authcore.StoreListener;
import clientconfig.ClientRegistry;
import contract.LikeTracker;
import environment.AppEnvironment;
import app.network.NetworkManager;

public class AppAuth {

    /**
     * NetworkManager is set up first, and the listener is attached before start() is called on the
     * same environment.
     */
    public static void init(Context context, StoreListener listener) {
        NetworkManager.init(context);
        getChristisSession().setStoreListener(listener);
        getChristisSession().start();
    }

    public static AppEnvironment getSession() {
        return getChristisSession();
    }

    public static AppEnvironment getChristisSession() {
        return SessionRegistry.getChristisInstance().provideEnvironment();
    }

    public static void addListener(LikeTracker listener) {
        ClientRegistry.getInstance().addListener(listener);
    }
}
