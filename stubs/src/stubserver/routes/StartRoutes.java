package stubserver.routes;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer;

/**
 * The start's paths: the upgrade check. The answer is the upgrade the server holds under
 * "start.upgrade" (a JSON object, as the app reads it), or the app's "no update" code when none.
 */
public class StartRoutes implements StubServer.Routes {
    public static final String UPGRADE = "start.upgrade";

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) {
        if (request.path.endsWith("/upgrade/get")) {
            Object upgrade = server.store.get(UPGRADE);
            if (upgrade == null) {
                return StubServer.json("{\"code\":6111,\"msg\":\"no update\"}");
            }
            return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + upgrade + "}");
        }
        return null;
    }
}
