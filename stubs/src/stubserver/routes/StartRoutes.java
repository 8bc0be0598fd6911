package stubserver.routes;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;
import stubserver.StubServer;

/**
 * The start's paths: the upgrade check and the home tab's user list. The answer is the upgrade the server holds under
 * "start.upgrade" (a JSON object, as the app reads it) when its target_version is newer than the version the app sends
 * (its Version-Name header), or the app's "no update" code when none is.
 */
public class StartRoutes implements StubServer.Routes {
    public static final String UPGRADE = "start.upgrade";
    public static final String HOME_USERS = "start.home_users";

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        if (request.path.endsWith("/upgrade/get")) {
            Object upgrade = server.store.get(UPGRADE);
            if (upgrade == null || GamesRoutes.compareVersions(new JSONObject(upgrade.toString()).optString("target_version"),
                    request.headers.get("version-name")) <= 0) {
                return StubServer.json("{\"code\":6111,\"msg\":\"no update\"}");
            }
            return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + upgrade + "}");
        }
        if (request.path.endsWith("/recommend/v1/home/list")) {
            // The home tab's users: the list the server holds under "start.home_users" (seeded with two),
            // one page per call; an offset past the end gives an empty last page.
            Object users = server.store.computeIfAbsent(HOME_USERS, k ->
                    "[{\"user_id\":1001,\"nickname\":\"Ana\",\"gender\":2,\"age\":24,\"is_online\":true},"
                    + "{\"user_id\":1002,\"nickname\":\"Omar\",\"gender\":1,\"age\":27,\"is_online\":false}]");
            boolean first = !request.body.contains("\"offset\":\"") || request.body.contains("\"offset\":\"\"");
            String list = first ? users.toString() : "[]";
            return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":" + list
                    + ",\"is_end\":" + !first + ",\"next_offset\":\"" + (first ? "p2" : "") + "\"}}");
        }
        return null;
    }
}
