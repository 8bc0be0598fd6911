/*
 * Groups accessors for a client provider, environment, SDK facade and auth manager into one
 * interface.
 */
package app.bridge2;

import app.apihost.AuthManager;
import app.facade.ClientProvider;
import client.AppEnvironment;
import sdk.SdkFacade;

public interface AppComponents {
    ClientProvider getOptions();

    AppEnvironment getNetwork();

    SdkFacade getSdk();

    AuthManager getTracker();
}
