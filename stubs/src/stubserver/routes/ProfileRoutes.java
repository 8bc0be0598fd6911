// Stand-in for the app server's profile, friends and block-list paths, and the settings the profile part's screens
// ask for (share texts, gift lists, the approach popup, message timings, A/B settings). Profiles live in the account
// part's user records (AccountRoutes.users); friendships, friend requests, blocks and those settings in server.store
// under "profile.*" keys.
package stubserver.routes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;

public class ProfileRoutes implements StubServer.Routes {
    /** Fields a client may change through modifyuserinfo. */
    private static final String[] EDITABLE = {"nickname", "birth", "height", "weight", "job", "introduction",
        "constellation", "education", "religion"};
    /** Interest catalogue: page key, page name, then interest key/name pairs. */
    private static final String[][] INTERESTS = {
        {"sports", "Sports", "football", "Football", "swimming", "Swimming", "running", "Running"},
        {"music", "Music", "pop", "Pop", "rock", "Rock", "jazz", "Jazz"},
    };
    public static final int CODE_BAD_NICKNAME = 11002001;

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        seed(server);
        switch (request.path) {
            case "/api/app/v1/game-user/user/information/get":
            case "/api/app/v2/game-user/user_info/profile":
                return withUser(server, request, me -> ok(new JSONObject().put("info_map", details(server, me, params(request).optJSONArray("user_ids")))));
            case "/api/app/v1/game-user/getuserinfo/batch":
                return withUser(server, request, me -> {
                    JSONObject list = new JSONObject();
                    JSONArray ids = params(request).optJSONArray("user_id_list");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        JSONObject u = AccountRoutes.users(server).get(ids.optLong(i));
                        if (u != null) {
                            list.put(String.valueOf(ids.optLong(i)), AccountRoutes.publicInfo(u).toString());
                        }
                    }
                    return ok(new JSONObject().put("list", list));
                });
            case "/api/app/v1/game-user/modifyuserinfo":
                return withUser(server, request, me -> modify(server, me, params(request).optJSONObject("userinfo")));
            case "/api/app/v1/game-user/user/album/update":
                return withUser(server, request, me -> {
                    JSONArray album = params(request).optJSONArray("album_image_list");
                    me.put("album_image_list", album == null ? new JSONArray() : album);
                    return ok(new JSONObject().put("reject_image_list", new JSONArray()));
                });
            case "/api/app/v2/game-user/comm/select_item/conf":
                return ok(catalogue());
            case "/api/app/v2/game-user/user/forbid/info":
                return withUser(server, request, me -> {
                    JSONObject u = AccountRoutes.users(server).get(params(request).optLong("user_id"));
                    return ok(new JSONObject().put("modules", u == null ? "" : u.optString("forbid_modules")));
                });
            case "/api/app/v2/game-user/user/status/get":
                return withUser(server, request, me -> {
                    JSONObject map = new JSONObject();
                    JSONArray ids = params(request).optJSONArray("user_ids");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        JSONObject u = AccountRoutes.users(server).get(ids.optLong(i));
                        map.put(String.valueOf(ids.optLong(i)), u != null && u.optBoolean("online") ? 1 : 0);
                    }
                    return ok(new JSONObject().put("user_status_map", map));
                });
            case "/api/app/friends/v1/friend/list":
                return withUser(server, request, me -> friendList(server, me, params(request)));
            case "/api/app/friends/v1/friend/is_friend":
                return withUser(server, request, me -> {
                    JSONObject map = new JSONObject();
                    JSONArray ids = params(request).optJSONArray("user_ids");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        map.put(String.valueOf(ids.optLong(i)), friendsOf(server, id(me)).contains(ids.optLong(i)));
                    }
                    return ok(new JSONObject().put("is_friend_map", map));
                });
            case "/api/app/friends/v1/friend_request/apply":
                return withUser(server, request, me -> apply(server, me, params(request).optLong("user_id")));
            case "/api/app/friends/v1/friend_request/list":
                return withUser(server, request, me -> {
                    JSONArray items = new JSONArray();
                    for (JSONObject r : requests(server)) {
                        JSONObject from = AccountRoutes.users(server).get(r.optLong("from"));
                        if (r.optLong("to") == id(me) && from != null) {
                            JSONObject item = AccountRoutes.publicInfo(from);
                            item.put("id", r.optString("id")).put("state", r.optString("state")).put("apply_time", r.optLong("apply_time"));
                            items.put(item);
                        }
                    }
                    return ok(new JSONObject().put("items", items).put("is_end", true).put("next_cursor", ""));
                });
            case "/api/app/friends/v1/friend_request/agree":
                return withUser(server, request, me -> answer(server, me, params(request).optLong("user_id"), "agreed"));
            case "/api/app/friends/v1/friend_request/reject":
                return withUser(server, request, me -> answer(server, me, params(request).optLong("user_id"), "rejected"));
            case "/api/app/friends/v1/friend/unfriend":
                return withUser(server, request, me -> {
                    long other = params(request).optLong("user_id");
                    friendsOf(server, id(me)).remove(other);
                    friendsOf(server, other).remove(id(me));
                    return ok(new JSONObject());
                });
            case "/api/app/v2/game-user/block/user_list":
                return withUser(server, request, me -> {
                    JSONArray items = new JSONArray();
                    for (Long uid : blocksOf(server, id(me))) {
                        JSONObject u = AccountRoutes.users(server).get(uid);
                        if (u != null) {
                            items.put(AccountRoutes.publicInfo(u));
                        }
                    }
                    return ok(new JSONObject().put("items", items).put("is_end", true).put("next_cursor", ""));
                });
            case "/api/app/v2/game-user/block/block_user":
                return withUser(server, request, me -> {
                    blocksOf(server, id(me)).add(params(request).optLong("block_user_id"));
                    return ok(new JSONObject());
                });
            case "/api/app/v2/game-user/block/remove_user":
                return withUser(server, request, me -> {
                    blocksOf(server, id(me)).remove(params(request).optLong("remove_user_id"));
                    return ok(new JSONObject());
                });
            case "/api/app/v2/game-user/voice_cert/submit":
                return withUser(server, request, me -> {
                    JSONObject p = params(request);
                    // kept as the user's certificate; the server's review has not passed it yet
                    me.put("voice_cert", new JSONObject().put("audio_url", p.optString("audio_url"))
                        .put("audio_seconds", p.optLong("audio_seconds")).put("is_pass", false));
                    me.put(VOICE_AUDIT_STATE, "wait");
                    return ok(new JSONObject());
                });
            case "/api/app/v2/game-user/voice_cert/get_audit_state":
                return withUser(server, request, me -> ok(new JSONObject().put("audit_state", me.optString(VOICE_AUDIT_STATE, "not_submit"))));
            case "/api/app/v2/game-user/voice_cert/get_read_text":
                return withUser(server, request, me -> readTextPage(server, params(request)));
            case "/api/app/share/v1/get_text": {
                String type = params(request).optString("share_type");
                String text = shareTexts(server).get(type);
                return text == null ? fail(11004001, "No share text for " + type) : ok(new JSONObject().put("text", text));
            }
            case "/mall/api/v1/gift/list": {
                JSONArray props = giftLists(server).get(params(request).optString("business"));
                return ok(new JSONObject().put("props", props == null ? new JSONArray() : props));
            }
            case "/api/app/strategymsg/v1/strikeup_chat/popup":
                return withUser(server, request, me -> {
                    JSONObject popup = strikeupPopups(server).get(id(me));
                    return ok(popup == null ? new JSONObject().put("is_pop", false) : popup);
                });
            case "/api/app/strategymsg/v1/strategymsg_v2/timing_config":
                return ok(new JSONObject().put("action_timings", server.store.get(TIMING_CONFIG)));
            case "/api/app/game_config/v1/ab_test/get_config":
                return ok((JSONObject) server.store.get(AB_TEST));
            default:
                return null;
        }
    }

    // ---- store ----

    /** A few users besides those who sign in, for profiles, friends and requests to point at. */
    static void seed(StubServer server) throws JSONException {
        if (server.store.putIfAbsent("profile.seeded", Boolean.TRUE) != null) {
            return;
        }
        Map<Long, JSONObject> users = AccountRoutes.users(server);
        users.put(200001L, new JSONObject().put("user_id", 200001L).put("nickname", "Amira").put("gender", 2).put("age", 24)
            .put("city", "Cairo").put("introduction", "Ludo every evening").put("online", true)
            .put("interest_keys", new JSONArray().put("football").put("pop")));
        users.put(200002L, new JSONObject().put("user_id", 200002L).put("nickname", "Ravi").put("gender", 1).put("age", 27)
            .put("city", "Pune").put("online", false));
        users.put(200003L, new JSONObject().put("user_id", 200003L).put("nickname", "Lina").put("gender", 2).put("age", 22)
            .put("city", "Amman").put("online", true));
        if (readTexts(server).isEmpty()) {
            readTexts(server).add(new JSONObject().put("id", "1").put("lan_map", names("I like to play ludo with my friends in the evening.")));
            readTexts(server).add(new JSONObject().put("id", "2").put("lan_map", names("Roll the dice and let us see who reaches home first.")));
        }
        shareTexts(server).putIfAbsent("", "Come and play Ludo with me! " + server.url() + "invite");
        shareTexts(server).putIfAbsent("share_friend", "Add me as a friend and let's play! " + server.url() + "invite");
        giftLists(server).putIfAbsent("im_say", new JSONArray().put(new JSONObject().put("num", 0).put("prop", new JSONObject()
            .put("id", 3001).put("name", "Say hi").put("main_class", 2000).put("sub_class", 2002)
            .put("price", new JSONArray().put(new JSONObject().put("type", 1).put("value", 10))))));
        server.store.putIfAbsent(TIMING_CONFIG, new JSONObject());
        server.store.putIfAbsent(AB_TEST, new JSONObject().put("force", new JSONObject()).put("soft", new JSONObject()));
    }

    /** The A/B settings the app asks for at start ({"force": {key: value}, "soft": {key: value}}). */
    public static final String AB_TEST = "profile.ab_test";
    /** The strategy-message timings ({"enter_home": {"seconds": [..], "daily_max_times": n}, ...}). */
    public static final String TIMING_CONFIG = "profile.timing_config";

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> named(StubServer server, String key) {
        return (Map<K, V>) server.store.computeIfAbsent(key, k -> new ConcurrentHashMap<K, V>());
    }

    /** The user record's key for the review state of the voice certificate (not_submit, wait, pass, not_pass). */
    public static final String VOICE_AUDIT_STATE = "voice_audit_state";

    /** The texts the voice certificate asks users to read, in order: {id, lan_map (a translation map text)}. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> readTexts(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("profile.read_texts", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Share texts by share type ("" for sharing the app). */
    public static Map<String, String> shareTexts(StubServer server) {
        return named(server, "profile.share_texts");
    }

    /** Gift lists by business ("im_say": the say-hi prop), entries as {prop, num}. */
    public static Map<String, JSONArray> giftLists(StubServer server) {
        return named(server, "profile.gift_lists");
    }

    /** The approach (strike-up) popup each user is offered: {is_pop, user_info}; none means no popup. */
    public static Map<Long, JSONObject> strikeupPopups(StubServer server) {
        return named(server, "profile.strikeup_popups");
    }

    @SuppressWarnings("unchecked")
    static Set<Long> setOf(StubServer server, String key, long userId) {
        Map<Long, Set<Long>> all = (Map<Long, Set<Long>>) server.store.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        return all.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    public static Set<Long> friendsOf(StubServer server, long userId) {
        return setOf(server, "profile.friends", userId);
    }

    public static Set<Long> blocksOf(StubServer server, long userId) {
        return setOf(server, "profile.blocks", userId);
    }

    /** Friend requests, oldest first: {id, from, to, state (waiting, agreed, rejected), apply_time}. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> requests(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("profile.requests", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Records a waiting request from one user to another, as a client's apply would. */
    public static JSONObject addRequest(StubServer server, long from, long to) throws JSONException {
        AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("profile.nextRequestId", k -> new AtomicLong(1));
        JSONObject r = new JSONObject().put("id", String.valueOf(ids.getAndIncrement())).put("from", from).put("to", to)
            .put("state", "waiting").put("apply_time", System.currentTimeMillis() / 1000);
        requests(server).add(r);
        return r;
    }

    // ---- paths ----

    private JSONObject details(StubServer server, JSONObject me, JSONArray ids) throws JSONException {
        JSONObject map = new JSONObject();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            long uid = ids.optLong(i);
            JSONObject u = AccountRoutes.users(server).get(uid);
            if (u == null) {
                continue;
            }
            JSONObject d = AccountRoutes.publicInfo(u);
            for (String key : new String[] {"city", "introduction", "job", "height", "weight", "album_image_list", "online", "voice_cert"}) {
                if (u.has(key)) {
                    d.put(key, u.get(key));
                }
            }
            for (String key : new String[] {"constellation", "education", "religion"}) {
                if (!u.optString(key).isEmpty()) {
                    d.put(key, new JSONObject().put("key", u.optString(key)).put("name", u.optString(key)));
                }
            }
            if (u.has("birth")) {
                d.put("birthday", u.get("birth"));
            }
            d.put("interest_map", interestMap(u.optJSONArray("interest_keys")));
            d.put("friends", friendsOf(server, uid).size());
            map.put(String.valueOf(uid), d);
        }
        return map;
    }

    private MockResponse modify(StubServer server, JSONObject me, JSONObject info) throws JSONException {
        if (info == null) {
            return fail(1, "userinfo is required");
        }
        if (info.has("nickname") && info.optString("nickname").trim().isEmpty()) {
            return fail(CODE_BAD_NICKNAME, "Nickname can't be empty");
        }
        for (String key : EDITABLE) {
            if (info.has(key) && !info.isNull(key)) {
                me.put(key, info.get(key));
            }
        }
        if (info.has("birth")) {
            Integer age = ageOf(info.optString("birth"));
            if (age != null) {
                me.put("age", age);
            }
        }
        JSONArray interests = info.optJSONArray("interest_list");
        if (interests != null) {
            me.put("interest_keys", interests);
        }
        JSONObject userinfo = AccountRoutes.publicInfo(me);
        for (String key : EDITABLE) {
            if (me.has(key)) {
                userinfo.put(key, me.get(key));
            }
        }
        return ok(new JSONObject().put("userinfo", userinfo));
    }

    /** A page of the read texts: size texts from the cursor (an offset; none for the first page), and the next cursor. */
    private MockResponse readTextPage(StubServer server, JSONObject p) throws JSONException {
        List<JSONObject> all = new ArrayList<>(readTexts(server));
        int from = Math.min(all.size(), Math.max(0, p.optInt("cursor")));
        int to = Math.min(all.size(), from + Math.max(1, p.optInt("size", 30)));
        return ok(new JSONObject().put("texts", new JSONArray(all.subList(from, to))).put("cursor", String.valueOf(to)));
    }

    private MockResponse friendList(StubServer server, JSONObject me, JSONObject p) throws JSONException {
        List<Long> ids = new ArrayList<>(friendsOf(server, id(me)));
        Collections.sort(ids);
        int size = Math.max(1, p.optInt("size", 100));
        int page = Math.max(1, p.optInt("page", 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            JSONObject u = AccountRoutes.users(server).get(ids.get(i));
            if (u != null) {
                items.put(AccountRoutes.publicInfo(u));
            }
        }
        return ok(new JSONObject().put("count", ids.size()).put("items", items).put("is_end", page * size >= ids.size()));
    }

    private MockResponse apply(StubServer server, JSONObject me, long other) throws JSONException {
        if (other == 0 || AccountRoutes.users(server).get(other) == null || other == id(me)) {
            return fail(11003001, "No such user");
        }
        if (friendsOf(server, id(me)).contains(other)) {
            return ok(new JSONObject().put("is_friend", true).put("has_apply", false).put("is_new", false));
        }
        for (JSONObject r : requests(server)) {
            if (r.optLong("from") == id(me) && r.optLong("to") == other && "waiting".equals(r.optString("state"))) {
                return ok(new JSONObject().put("is_friend", false).put("has_apply", true).put("is_new", false));
            }
        }
        addRequest(server, id(me), other);
        return ok(new JSONObject().put("is_friend", false).put("has_apply", true).put("is_new", true));
    }

    private MockResponse answer(StubServer server, JSONObject me, long from, String state) throws JSONException {
        for (JSONObject r : requests(server)) {
            if (r.optLong("from") == from && r.optLong("to") == id(me) && "waiting".equals(r.optString("state"))) {
                r.put("state", state);
                if ("agreed".equals(state)) {
                    friendsOf(server, id(me)).add(from);
                    friendsOf(server, from).add(id(me));
                }
                return ok(new JSONObject());
            }
        }
        return fail(11003002, "No such request");
    }

    // ---- helpers ----

    private static JSONObject catalogue() throws JSONException {
        JSONObject pages = new JSONObject();
        for (String[] page : INTERESTS) {
            JSONArray list = new JSONArray();
            for (int i = 2; i < page.length; i += 2) {
                list.put(interest(page[i], page[i + 1]));
            }
            pages.put(page[0], new JSONObject().put("name", names(page[1])).put("interest_info_list", list));
        }
        JSONObject select = new JSONObject();
        for (String kind : new String[] {"religion", "constellation", "education"}) {
            select.put(kind, new JSONArray());
        }
        return new JSONObject().put("interest_info_map", pages).put("select_item_map", select);
    }

    private static JSONObject interestMap(JSONArray keys) throws JSONException {
        JSONObject map = new JSONObject();
        for (String[] page : INTERESTS) {
            JSONArray chosen = new JSONArray();
            for (int i = 2; i < page.length; i += 2) {
                for (int k = 0; keys != null && k < keys.length(); k++) {
                    if (page[i].equals(keys.optString(k))) {
                        chosen.put(interest(page[i], page[i + 1]));
                    }
                }
            }
            if (chosen.length() > 0) {
                map.put(page[0], chosen);
            }
        }
        return map;
    }

    private static JSONObject interest(String key, String name) throws JSONException {
        return new JSONObject().put("key", key).put("name", names(name)).put("icon", "");
    }

    /** Names travel as a translation map text, as the app reads them. */
    private static String names(String english) throws JSONException {
        return new JSONObject().put("en", english).put("ar", english).put("hi-IN", english).toString();
    }

    static Integer ageOf(String birth) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
            f.setLenient(false);
            Date d = f.parse(birth);
            Calendar b = Calendar.getInstance();
            b.setTime(d);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            // month and day, not day of year: a leap year shifts the day of year from March on
            if (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.MONTH) * 32 + b.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age;
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    static long id(JSONObject user) {
        return user.optLong("user_id");
    }

    interface UserAction {
        MockResponse run(JSONObject user) throws Exception;
    }

    /** Runs the action for the signed-in user the request's token names, or refuses it. */
    static MockResponse withUser(StubServer server, StubServer.Request request, UserAction action) throws Exception {
        String token = request.headers.get("x-auth-token");
        Long id = token == null ? null : AccountRoutes.tokens(server).get(token);
        JSONObject user = id == null ? null : AccountRoutes.users(server).get(id);
        if (user == null) {
            return fail(AccountRoutes.CODE_NOT_LOGGED_IN, "Please log in first");
        }
        synchronized (user) {
            return action.run(user);
        }
    }

    static JSONObject params(StubServer.Request request) {
        return AccountRoutes.params(request);
    }

    static MockResponse ok(JSONObject data) {
        return AccountRoutes.ok(data);
    }

    static MockResponse fail(int code, String msg) {
        return AccountRoutes.fail(code, msg);
    }
}
