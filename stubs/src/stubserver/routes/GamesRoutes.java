package stubserver.routes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import stubserver.StubServer;

/**
 * Games paths: private room join, team room check, room tiers (recommend), default room rules,
 * and the game asset package update (hot upgrade check and the archive download).
 *
 * server.store keeps:
 * - "games.rooms": room id -> JSONObject {capacity, players: [user ids], closed}; joining adds the
 *   user; a full room answers 101001, a closed one (game begun) 101002, an unknown one 101000.
 * - "games.teams": team id -> the same shape; 103001 full, 103002 begun, 103000 unknown.
 * - "games.archive": the latest game archive {version, name, bytes (byte[])}; the hot upgrade check
 *   offers it to a client whose version is older, at /games/archives/NAME.
 * - "games.tiers": the room tiers (a JSON array) both tier paths answer, when set; else three tiers.
 * A new server holds one open room "1001" (4 seats), one team "2001" (4 seats) and no archive.
 * The user's game status is the room (type 1) or team (type 3) they joined: status 1 while it is
 * open, 2 once its game has begun; a user in none gets status 0 and no room_id. The status cancel
 * (the user leaves what they sat in) drops the user from every room and team.
 */
public class GamesRoutes implements StubServer.Routes {
    public static final String ROOMS = "games.rooms";
    public static final String TEAMS = "games.teams";
    public static final String ARCHIVE = "games.archive";
    public static final String TIERS = "games.tiers";

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> rooms(StubServer server, String key) {
        return (Map<String, JSONObject>) server.store.computeIfAbsent(key, k -> {
            Map<String, JSONObject> m = new ConcurrentHashMap<>();
            try {
                m.put(ROOMS.equals(k) ? "1001" : "2001", room(4, false));
            } catch (Exception ignored) {
                // JSONObject.put with plain values does not fail
            }
            return m;
        });
    }

    public static JSONObject room(int capacity, boolean closed) throws Exception {
        return new JSONObject().put("capacity", capacity).put("players", new JSONArray()).put("closed", closed);
    }

    /** Puts the archive the next hot upgrade check offers. */
    public static void putArchive(StubServer server, String version, String name, byte[] zip) {
        Map<String, Object> archive = new ConcurrentHashMap<>();
        archive.put("version", version);
        archive.put("name", name);
        archive.put("bytes", zip);
        server.store.put(ARCHIVE, archive);
    }

    @Override
    @SuppressWarnings("unchecked")
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        String path = request.path;
        switch (path) {
            case "/api/app/room/v1/room/join":
                return join(server, ROOMS, body(request).optString("room_id"), body(request), 101000, 101001, 101002);
            case "/api/app/team_room/v1/team/check_join":
                return join(server, TEAMS, body(request).optString("team_id"), body(request), 103000, 103001, 103002);
            case "/api/v1/status/app/user/get":
                return userStatus(server, ChatRoutes.userOf(server, request));
            case "/api/v1/status/app/user/cancel":
                return leave(server, ChatRoutes.userOf(server, request));
            case "/api/app/match_room/v1/room_conf/recommend":
            case "/api/app/team_room/v1/room_conf/recommend":
                Object tiers = server.store.get(TIERS);
                return ok(new JSONObject().put("rooms", tiers != null ? new JSONArray(tiers.toString()) : new JSONArray()
                        .put(tier(0, 10, false))
                        .put(tier(500, 50, true))
                        .put(tier(5000, 200, false))));
            case "/ludo_game/api/default_match_cond/list":
                return ok(new JSONObject().put("game_class_map", new JSONObject()
                        .put("0", rules(4, true, 2))
                        .put("2", rules(2, true, 2))
                        .put("3", rules(4, false, 1))));
            case "/hotupgrade/app/get": {
                Map<String, Object> archive = (Map<String, Object>) server.store.get(ARCHIVE);
                String have = request.params.get("version");
                if (archive == null || compareVersions((String) archive.get("version"), have) <= 0) {
                    return ok(new JSONObject().put("is_upgrade", false).put("download_url", ""));
                }
                return ok(new JSONObject().put("is_upgrade", true)
                        .put("download_url", server.url() + "games/archives/" + archive.get("name")));
            }
            default:
                break;
        }
        if (path.startsWith("/games/archives/")) {
            Map<String, Object> archive = (Map<String, Object>) server.store.get(ARCHIVE);
            if (archive == null || !path.endsWith("/" + archive.get("name"))) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/zip")
                    .setBody(new Buffer().write((byte[]) archive.get("bytes")));
        }
        return null;
    }

    private static MockResponse join(StubServer server, String key, String id, JSONObject body,
                                     int notExist, int full, int begun) throws Exception {
        JSONObject room = rooms(server, key).get(id);
        if (room == null) {
            return error(notExist, "not exist");
        }
        synchronized (room) {
            if (room.optBoolean("closed")) {
                return error(begun, "game has begun");
            }
            JSONArray players = room.getJSONArray("players");
            String user = body.optString("user_id");
            boolean in = false;
            for (int i = 0; i < players.length(); i++) {
                in |= user.equals(players.optString(i));
            }
            if (!in && players.length() >= room.optInt("capacity")) {
                return error(full, "full");
            }
            if (!in) {
                players.put(user);
            }
            return ok(new JSONObject().put(ROOMS.equals(key) ? "room_id" : "team_id", id).put("players", players));
        }
    }

    private static MockResponse userStatus(StubServer server, Long user) throws Exception {
        JSONObject status = new JSONObject().put("game", "ludo").put("status", 0);
        if (user != null) {
            status.put("user_id", user);
            for (String key : new String[] {ROOMS, TEAMS}) {
                for (Map.Entry<String, JSONObject> room : rooms(server, key).entrySet()) {
                    JSONArray players = room.getValue().getJSONArray("players");
                    for (int i = 0; i < players.length(); i++) {
                        if (String.valueOf(user).equals(players.optString(i))) {
                            return ok(status.put("type", ROOMS.equals(key) ? 1 : 3).put("room_id", room.getKey())
                                    .put("status", room.getValue().optBoolean("closed") ? 2 : 1));
                        }
                    }
                }
            }
        }
        return ok(status);
    }

    private static MockResponse leave(StubServer server, Long user) throws Exception {
        if (user != null) {
            for (String key : new String[] {ROOMS, TEAMS}) {
                for (JSONObject room : rooms(server, key).values()) {
                    synchronized (room) {
                        JSONArray players = room.getJSONArray("players");
                        for (int i = players.length() - 1; i >= 0; i--) {
                            if (String.valueOf(user).equals(players.optString(i))) {
                                players.remove(i);
                            }
                        }
                    }
                }
            }
        }
        return ok(new JSONObject());
    }

    private static JSONObject tier(int assetMin, int bets, boolean recommend) throws Exception {
        return new JSONObject().put("asset_min", assetMin).put("asset_max", 0).put("asset_type", 0)
                .put("is_recommend", recommend).put("root_amt", bets);
    }

    private static JSONObject rules(int quantity, boolean magic, int mode) throws Exception {
        return new JSONObject().put("quantity", quantity).put("magic", magic).put("mode", mode);
    }

    private static JSONObject body(StubServer.Request request) throws Exception {
        if (request.body != null && request.body.startsWith("{")) {
            return new JSONObject(request.body);
        }
        return new JSONObject(request.params);
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return StubServer.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString());
    }

    private static MockResponse error(int code, String msg) throws Exception {
        return StubServer.json(new JSONObject().put("code", code).put("msg", msg).toString());
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
