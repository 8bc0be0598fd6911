package stubserver.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer;

/**
 * Services paths: stat event batches ({"list": [...]}) posted to the report path are kept in
 * server.store under "services.events" (one JSONObject per event); a push token posted to
 * register_token is kept under "services.push_token", and under "services.push_tokens" by the user whose auth token
 * came with it; each user status posted to the status report
 * path (status_type, time) is kept under "services.user_status", newest last.
 */
public class ServicesRoutes implements StubServer.Routes {
    public static final String REPORT_PATH = "/api/app/v1/stat/report";
    public static final String TOKEN_PATH = "/api/app/push/v1/firebase/register_token";
    public static final String EVENTS_KEY = "services.events";
    public static final String TOKEN_KEY = "services.push_token";
    public static final String USER_TOKENS_KEY = "services.push_tokens";
    public static final String STATUS_PATH = "/api/v1/status/app/user/report";
    public static final String STATUS_KEY = "services.user_status";

    @SuppressWarnings("unchecked")
    public static List<JSONObject> statuses(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent(STATUS_KEY, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    /** The push token each signed-in user registered, by user id. */
    @SuppressWarnings("unchecked")
    public static Map<Long, String> pushTokens(StubServer server) {
        return (Map<Long, String>) server.store.computeIfAbsent(USER_TOKENS_KEY, k -> new ConcurrentHashMap<Long, String>());
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> events(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent(EVENTS_KEY, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        if (REPORT_PATH.equals(request.path)) {
            JSONArray list = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body).optJSONArray("list");
            if (list == null) {
                return StubServer.json("{\"code\":400,\"msg\":\"no list\"}");
            }
            for (int i = 0; i < list.length(); i++) {
                events(server).add(list.getJSONObject(i));
            }
            return StubServer.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("count", list.length())).toString());
        }
        if (TOKEN_PATH.equals(request.path)) {
            String token = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body).optString("token");
            if (token.isEmpty()) {
                return StubServer.json("{\"code\":400,\"msg\":\"no token\"}");
            }
            server.store.put(TOKEN_KEY, token);
            Long user = ChatRoutes.userOf(server, request);
            if (user != null) {
                pushTokens(server).put(user, token);
            }
            return StubServer.json("{\"code\":0,\"data\":{}}");
        }
        if (STATUS_PATH.equals(request.path)) {
            JSONObject status = new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body);
            if (status.optString("status_type").isEmpty()) {
                return StubServer.json("{\"code\":400,\"msg\":\"no status_type\"}");
            }
            statuses(server).add(status);
            return StubServer.json("{\"code\":0,\"data\":{}}");
        }
        return null;
    }
}
