// Stand-in for the app server's account paths: guest and phone login, SMS codes, user info, register stages,
// profile answers and logout. Users, tokens and codes live in server.store under "account.*" keys.
package stubserver.routes;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;

public class AccountRoutes implements StubServer.Routes {
    /** Server codes for refused requests. */
    public static final int CODE_NOT_LOGGED_IN = 10001;
    public static final int CODE_BAD_PHONE = 11001002;
    public static final int CODE_WRONG_SMS_CODE = 11001005;
    public static final int CODE_NO_PROVIDER = 11001010;

    /** Fields a new user must answer before the register_info stage is done. */
    static final String[] REGISTER_FIELDS = {"nickname", "gender", "birth", "avatar"};

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        String path = request.path;
        switch (path) {
            case "/web-server/api/v1/user/guest_login":
                return guestLogin(server, request);
            case "/web-server/api/v1/user/login":
            case "/web-server/api/v2/user/login":
                return login(server, request);
            case "/api/app/v2/game-user/phone-verification-code/send":
                return sendSmsCode(server, request);
            case "/web-server/api/v1/user/logout":
                return logout(server, request);
            case "/api/app/v1/game-user/getuserinfo":
                // (profile) your own user info carries your introduction too; the me-tab profile shows it from here
                return withUser(server, request, user -> ok(new JSONObject().put("userinfo",
                        publicInfo(user).put("introduction", user.optString("introduction", null)))));
            case "/api/app/v1/game-user/supply_user_info":
            case "/api/app/v2/game-user/user_info/set":
                return withUser(server, request, user -> {
                    mergeAnswers(user, params(request));
                    return ok(new JSONObject().put("userinfo", publicInfo(user)));
                });
            case "/api/app/v2/game-user/modifyuseravatar":
                return withUser(server, request, user -> {
                    String avatar = params(request).optString("avatar");
                    if (avatar.isEmpty()) {
                        return fail(11001104, "avatar is required");
                    }
                    user.put("avatar", avatar);
                    return ok(new JSONObject().put("avatar", avatar));
                });
            case "/api/app/v1/game-user/info/set_user_gender":
                return withUser(server, request, user -> {
                    JSONObject p = params(request);
                    if (!p.has("gender")) {
                        return fail(1, "gender is required");
                    }
                    user.put("gender", p.optInt("gender"));
                    return ok(new JSONObject());
                });
            case "/api/app/v2/game-user/login/flow/stage":
                return withUser(server, request, user -> ok(new JSONObject().put("need_stage_list", stages(user))));
            case "/api/app/v2/game-user/user/worth_sense/confirm":
                return withUser(server, request, user -> {
                    user.put("worth_sense_confirmed", true);
                    return ok(new JSONObject());
                });
            case "/multimedia/api/image/example_url/list":
                return ok(new JSONObject().put("urls", new JSONObject()
                        .put("popular", new JSONArray().put(server.url() + "img/avatar/popular1.png"))
                        .put("unpopular", new JSONArray().put(server.url() + "img/avatar/plain1.png"))));
            case "/api/v1/anchor/is_anchor":
                return withUser(server, request, user -> ok(new JSONObject().put("is_anchor", user.optBoolean("is_anchor"))));
            case "/api/app/assets/v1/user/is_outer_operator":
                return withUser(server, request,
                        user -> ok(new JSONObject().put("is_outer_operator", user.optBoolean("is_outer_operator"))));
            default:
                return null;
        }
    }

    // ---- store ----

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> map(StubServer server, String key) {
        return (Map<K, V>) server.store.computeIfAbsent(key, k -> new ConcurrentHashMap<K, V>());
    }

    /** user id -> user record (what the server knows about each user). */
    public static Map<Long, JSONObject> users(StubServer server) {
        return map(server, "account.users");
    }

    /** token -> user id, for tokens that are still valid. */
    public static Map<String, Long> tokens(StubServer server) {
        return map(server, "account.tokens");
    }

    /** phone -> SMS code last sent and not used yet. */
    public static Map<String, String> smsCodes(StubServer server) {
        return map(server, "account.smsCodes");
    }

    /** Adds a user under a device (guest) or a phone; returns the record. */
    public static JSONObject newUser(StubServer server, String key, String value) throws JSONException {
        AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("account.nextId", k -> new AtomicLong(100000));
        long id = ids.incrementAndGet();
        // A new user gets a placeholder nickname ("G" and the id) until registration names them.
        JSONObject user = new JSONObject().put("user_id", id).put("nickname", "G" + id);
        if (value != null && !value.isEmpty()) {
            user.put(key, value);
        }
        users(server).put(id, user);
        return user;
    }

    static JSONObject findBy(StubServer server, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject user : users(server).values()) {
            if (value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    // ---- paths ----

    private MockResponse guestLogin(StubServer server, StubServer.Request request) throws JSONException {
        String device = request.headers.get("device-id");
        if (device == null || device.isEmpty()) {
            device = params(request).optString("device_id");
        }
        JSONObject user = findBy(server, "guest_device", device);
        if (user == null) {
            user = newUser(server, "guest_device", device);
        }
        return loggedIn(server, user);
    }

    private MockResponse login(StubServer server, StubServer.Request request) throws JSONException {
        JSONObject p = params(request);
        String type = p.optString("login_type");
        if (!"phone".equals(type)) {
            // Google and Facebook tokens can't be checked here: no outside provider answers.
            return fail(CODE_NO_PROVIDER, "Sign-in with " + (type.isEmpty() ? "this provider" : type) + " is not available");
        }
        String phone = p.optString("phone");
        String code = p.optString("access_token");
        if (!isPhone(phone)) {
            return fail(CODE_BAD_PHONE, "Invalid phone number");
        }
        String sent = smsCodes(server).get(phone);
        if (code.isEmpty() || sent == null || !sent.equals(code)) {
            return fail(CODE_WRONG_SMS_CODE, "Wrong verification code");
        }
        smsCodes(server).remove(phone);
        JSONObject user = findBy(server, "phone", phone);
        if (user == null) {
            user = newUser(server, "phone", phone);
        }
        return loggedIn(server, user);
    }

    private MockResponse sendSmsCode(StubServer server, StubServer.Request request) {
        String phone = params(request).optString("phone");
        if (!isPhone(phone)) {
            return fail(CODE_BAD_PHONE, "Invalid phone number");
        }
        smsCodes(server).put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return ok(new JSONObject());
    }

    private MockResponse logout(StubServer server, StubServer.Request request) {
        String token = request.headers.get("x-auth-token");
        if (token != null) {
            tokens(server).remove(token);
        }
        return ok(new JSONObject());
    }

    private MockResponse loggedIn(StubServer server, JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens(server).put(token, user.getLong("user_id"));
        JSONObject data = new JSONObject()
                .put("token", token)
                .put("userinfo", publicInfo(user))
                .put("reward_amount", 0);
        return ok(data);
    }

    // ---- helpers ----

    interface UserAction {
        MockResponse run(JSONObject user) throws Exception;
    }

    /** Runs the action for the user the request's token belongs to, or refuses it. */
    private MockResponse withUser(StubServer server, StubServer.Request request, UserAction action) throws Exception {
        String token = request.headers.get("x-auth-token");
        if (token == null) {
            token = params(request).optString("token", null);
        }
        Long id = token == null ? null : tokens(server).get(token);
        JSONObject user = id == null ? null : users(server).get(id);
        if (user == null) {
            return fail(CODE_NOT_LOGGED_IN, "Please log in first");
        }
        synchronized (user) {
            return action.run(user);
        }
    }

    static JSONObject publicInfo(JSONObject user) throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[] {"user_id", "nickname", "avatar", "gender", "age", "birth", "phone", "country"}) {
            if (user.has(key)) {
                info.put(key, user.get(key));
            }
        }
        return info;
    }

    static void mergeAnswers(JSONObject user, JSONObject p) throws JSONException {
        for (String key : new String[] {"nickname", "avatar", "birth", "country", "location"}) {
            if (p.has(key) && !p.optString(key).isEmpty()) {
                user.put(key, p.get(key));
            }
        }
        for (String key : new String[] {"gender", "age"}) {
            if (p.has(key)) {
                user.put(key, p.optInt(key));
            }
        }
        // a birthday (the one-page registration sends one and no age) gives the age, as an edited birthday does
        Integer age = ProfileRoutes.ageOf(p.optString("birth"));
        if (age != null) {
            user.put("age", age);
        }
    }

    static JSONArray stages(JSONObject user) throws JSONException {
        JSONArray list = new JSONArray();
        boolean registerInfo = false;
        for (String field : REGISTER_FIELDS) {
            // the age stage is done by a birthday or by an age (the step-by-step register screen sends an age)
            String value = "birth".equals(field) && !user.has("birth") ? user.optString("age") : user.optString(field);
            boolean missing = value.isEmpty() || "0".equals(value) || ("nickname".equals(field) && value.matches("G\\d*"));
            registerInfo |= missing;
            list.put(new JSONObject().put("stage", "birth".equals(field) ? "age" : field).put("is_need_complete", missing));
        }
        list.put(new JSONObject().put("stage", "register_info").put("is_need_complete", registerInfo));
        list.put(new JSONObject().put("stage", "worth_sense").put("is_need_complete", false));
        return list;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{6,15}");
    }

    /** The request's JSON body, or its query/form values as a JSON object. */
    static JSONObject params(StubServer.Request request) {
        JSONObject p = new JSONObject();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            try {
                p.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
        String body = request.body;
        if (body != null && body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, json.get(k));
                }
            } catch (JSONException ignored) {
            }
        }
        return p;
    }

    static MockResponse ok(JSONObject data) {
        try {
            return StubServer.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse fail(int code, String msg) {
        try {
            // client_msg is the text the app shows, per language
            return StubServer.json(new JSONObject().put("code", code).put("msg", msg)
                    .put("client_msg", new JSONObject().put("en", msg)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
