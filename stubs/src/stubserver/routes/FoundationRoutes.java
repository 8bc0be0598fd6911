package stubserver.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer;

/**
 * Foundation paths: the settings groups the app fetches at start (config.ConfigBase). Each group is
 * kept in server.store under "foundation.config.<group>"; a new server holds a small
 * "global_configure" group.
 */
public class FoundationRoutes implements StubServer.Routes {
    public static final String CONFIG_PATH = "/game-config/config";

    public static String configKey(String group) {
        return "foundation.config." + group;
    }

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        if (!CONFIG_PATH.equals(request.path)) {
            return null;
        }
        String group = "global_configure";
        if (request.body != null && request.body.startsWith("{")) {
            group = new JSONObject(request.body).optString("group", group);
        } else if (request.params.containsKey("group")) {
            group = request.params.get("group");
        }
        server.store.putIfAbsent(configKey("global_configure"), seed());
        Object config = server.store.get(configKey(group));
        if (config == null) {
            return StubServer.json("{\"code\":404,\"msg\":\"no such config group\"}");
        }
        return StubServer.json(new JSONObject().put("code", 0).put("data", new JSONObject(config.toString())).toString());
    }

    private static String seed() throws Exception {
        return new JSONObject()
                .put("chat", new JSONObject()
                        .put("send_image_limit", "9")
                        .put("chat_approach_times", 3)
                        .put("foreground_refresh_interval", 120)
                        .put("call_heartbeat_interval", 20))
                .put("web_urls", new JSONObject().put("js_api_white_hosts", new JSONArray()
                        .put("https://appassets.m.game-b.example")
                        .put("https://appassets.live.game-a.example")
                        .put("https://h5.example")))
                .put("ab_config", new JSONObject().put("ab_default", "a"))
                .put("wait_time", new JSONObject().put("splash", 3))
                .toString();
    }
}
