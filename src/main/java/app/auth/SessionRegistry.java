/*
 * Lazily creates one ChristisSession and one TeenPattiSession on first request, returns the same
 * object on later calls, and types both as AssetStreams.
 */
package app.auth;

import contract.AssetStreams;

public class SessionRegistry {
    public static ChristisSession christis;
    public static TeenPattiSession teenPatti;

    public static AssetStreams getChristisInstance() {
        if (christis == null) {
            christis = new ChristisSession();
        }
        return christis;
    }

    public static AssetStreams getTeenPattiInstance() {
        if (teenPatti == null) {
            teenPatti = new TeenPattiSession();
        }
        return teenPatti;
    }
}
