// Stand-in for the app server's community paths: the moment feed (list, post, detail, delete, pin),
// likes and comments, and the message-center notices they raise for a moment's author. Moments,
// comments, likes and notices live in server.store under "community.*" keys.
package stubserver.routes;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;

public class CommunityRoutes implements StubServer.Routes {
    public static final int CODE_EMPTY_MOMENT = 11019001;
    public static final int CODE_NOT_FOUND = 11019004;
    public static final int CODE_NOT_AUTHOR = 11019005;
    public static final int CODE_EMPTY_COMMENT = 11019006;
    public static final int CODE_TOO_MANY = 11019002;
    public static final int DAILY_LIMIT = 10;
    /** Moments the seed puts in the feed, more than one page of 20. */
    public static final int SEEDED_MOMENTS = 26;

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/oss/") || path.startsWith("/multimedia/api/oss/")) {
            return storage(server, request);
        }
        if (!path.startsWith("/api/v1/community/") && !path.startsWith("/api/app/message_center/")) {
            return null;
        }
        seed(server);
        JSONObject p = AccountRoutes.params(request);
        long me = currentUser(server, request);
        synchronized (server.store) {
            switch (path) {
                case "/api/v1/community/moment/list":
                    return list(server, p, me);
                case "/api/v1/community/moment/add":
                    return add(server, p, me);
                case "/api/v1/community/moment/del":
                    return delete(server, p, me);
                case "/api/v1/community/moment/detail/get": {
                    JSONObject m = moment(server, p.optString("moment_id"));
                    if (m == null) {
                        return AccountRoutes.fail(CODE_NOT_FOUND, "This moment no longer exists");
                    }
                    JSONObject out = view(server, m, me);
                    return AccountRoutes.ok(new JSONObject().put("moment", out)
                            .put("approve_num", out.getInt("approve_num")).put("comment_num", out.getInt("comment_num")));
                }
                case "/api/v1/community/moment/top":
                case "/api/v1/community/moment/top/cancel": {
                    JSONObject m = moment(server, p.optString("moment_id"));
                    if (m == null) {
                        return AccountRoutes.fail(CODE_NOT_FOUND, "This moment no longer exists");
                    }
                    m.put("is_top", path.endsWith("/top"));
                    return AccountRoutes.ok(new JSONObject());
                }
                case "/api/v1/community/moment/user/today/get":
                    return AccountRoutes.ok(new JSONObject().put("total", todayCount(server, me)));
                case "/api/v1/community/resource/status": {
                    JSONObject m = moment(server, p.optString("resource_id"));
                    int status = m != null ? 0 : (deleted(server).contains(p.optString("resource_id")) ? 4 : -1);
                    return AccountRoutes.ok(new JSONObject().put("status", status));
                }
                case "/api/v1/community/resource/user/oper":
                    return like(server, p, me, true);
                case "/api/v1/community/resource/user/oper/cancel":
                    return like(server, p, me, false);
                case "/api/v1/community/comment/list":
                    return comments(server, p, me);
                case "/api/v1/community/comment/submit":
                    return comment(server, p, me);
                case "/api/v1/community/admin/user/is":
                    return AccountRoutes.ok(new JSONObject().put("is_admin_user", false));
                case "/api/app/message_center/v1/user_message/summary": {
                    int unread = 0;
                    for (JSONObject n : notices(server)) {
                        if (n.optLong("user_id") == me && !n.optBoolean("is_read")) {
                            unread++;
                        }
                    }
                    return AccountRoutes.ok(new JSONObject().put("un_read_msg_count", unread));
                }
                case "/api/app/message_center/v1/user_message/list":
                    return noticeList(server, p, me);
                case "/api/app/message_center/v1/user_message/read":
                    for (JSONObject n : notices(server)) {
                        if (n.optLong("user_id") == me) {
                            n.put("is_read", true);
                        }
                    }
                    return AccountRoutes.ok(new JSONObject());
                default:
                    return null;
            }
        }
    }

    // ---- moments ----

    private MockResponse list(StubServer server, JSONObject p, long me) throws JSONException {
        int size = p.optInt("page_size", 20);
        int page = p.optInt("page", 1);
        long author = p.optInt("is_my") == 1 ? me : p.optLong("query_user_id", 0);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : moments(server)) {
            if (author == 0 || m.optLong("user_id") == author) {
                all.add(m);
            }
        }
        // pinned first, then newest first
        all.sort((a, b) -> a.optBoolean("is_top") != b.optBoolean("is_top")
                ? (a.optBoolean("is_top") ? -1 : 1) : Long.compare(b.optLong("seq"), a.optLong("seq")));
        int start = 0;
        String mid = p.optString("page_mid", "");
        if (!mid.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (mid.equals(all.get(i).optString("moment_id"))) {
                    start = i + 1;
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            out.put(view(server, all.get(i), me));
        }
        return AccountRoutes.ok(new JSONObject().put("info_list", out).put("page", page + 1));
    }

    private MockResponse add(StubServer server, JSONObject p, long me) throws JSONException {
        if (me == 0) {
            return AccountRoutes.fail(AccountRoutes.CODE_NOT_LOGGED_IN, "Please log in first");
        }
        if (todayCount(server, me) >= DAILY_LIMIT) {
            return AccountRoutes.fail(CODE_TOO_MANY, "You have posted too many moments today");
        }
        String content = decode(p.optString("content"));
        JSONArray images = p.optJSONArray("image_list");
        if (content.trim().isEmpty() && (images == null || images.length() == 0)) {
            return AccountRoutes.fail(CODE_EMPTY_MOMENT, "A moment needs text or a picture");
        }
        JSONObject m = newMoment(server, me, content, images == null ? new JSONArray() : images);
        m.put("type", p.optInt("type", 1)).put("title", p.optString("title"));
        return AccountRoutes.ok(new JSONObject().put("moment_id", m.getString("moment_id")));
    }

    private MockResponse delete(StubServer server, JSONObject p, long me) throws JSONException {
        String id = p.optString("moment_id");
        JSONObject m = moment(server, id);
        if (m == null) {
            return AccountRoutes.fail(CODE_NOT_FOUND, "This moment no longer exists");
        }
        if (m.optLong("user_id") != me) {
            return AccountRoutes.fail(CODE_NOT_AUTHOR, "Only the author can delete a moment");
        }
        moments(server).remove(m);
        deleted(server).add(id);
        return AccountRoutes.ok(new JSONObject());
    }

    // ---- likes and comments ----

    private MockResponse like(StubServer server, JSONObject p, long me, boolean on) throws JSONException {
        String id = p.optString("work_id");
        String type = p.optString("resource_type");
        JSONObject target = "comment".equals(type) ? comment(server, id) : moment(server, id);
        if (target == null) {
            return AccountRoutes.fail(CODE_NOT_FOUND, "Not found");
        }
        Set<Long> likers = likers(server, type + ":" + id);
        boolean changed = on ? likers.add(me) : likers.remove(me);
        if (changed && on && target.optLong("user_id") != me) {
            JSONObject payload = new JSONObject().put("object_id", id).put("object_type", type);
            JSONObject relation = new JSONObject();
            if ("comment".equals(type)) {
                JSONObject m = moment(server, target.optString("objid"));
                relation.put("moment_id", target.optString("objid"))
                        .put("comment_user_id", target.optLong("user_id"))
                        .put("comment_content", target.optString("content"))
                        .put("moment_first_image", m == null ? "" : firstImage(m));
                payload.put("comment_id", id);
            } else {
                relation.put("first_image", firstImage(target));
            }
            payload.put("object_relation", relation);
            notify(server, target.optLong("user_id"), me, "thumbs_up", payload);
        }
        return AccountRoutes.ok(new JSONObject());
    }

    private MockResponse comments(StubServer server, JSONObject p, long me) throws JSONException {
        String objId = p.optString("objid");
        int size = p.optInt("page_size", 20);
        int page = p.optInt("page", 1);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : allComments(server)) {
            if (objId.equals(c.optString("objid")) || objId.equals(c.optString("moment_id"))) {
                all.add(c);
            }
        }
        Collections.reverse(all);
        int start = 0;
        String cid = p.optString("page_cid", "");
        for (int i = 0; !cid.isEmpty() && i < all.size(); i++) {
            if (cid.equals(all.get(i).optString("comment_id"))) {
                start = i + 1;
            }
        }
        JSONArray out = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            JSONObject c = new JSONObject(all.get(i).toString());
            String key = "comment:" + c.optString("comment_id");
            c.put("approve_num", likers(server, key).size()).put("is_approve", likers(server, key).contains(me));
            out.put(c);
        }
        return AccountRoutes.ok(new JSONObject().put("info_list", out).put("page", page + 1));
    }

    private MockResponse comment(StubServer server, JSONObject p, long me) throws JSONException {
        if (me == 0) {
            return AccountRoutes.fail(AccountRoutes.CODE_NOT_LOGGED_IN, "Please log in first");
        }
        String text = decode(p.optString("content"));
        if (text.trim().isEmpty()) {
            return AccountRoutes.fail(CODE_EMPTY_COMMENT, "A comment needs text");
        }
        String objId = p.optString("objid");
        boolean reply = "reply_comment".equals(p.optString("comment_type"));
        JSONObject m = moment(server, objId);
        if (m == null) {
            return AccountRoutes.fail(CODE_NOT_FOUND, "This moment no longer exists");
        }
        AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("community.nextCommentId", k -> new AtomicLong(500000));
        String cid = "c" + ids.incrementAndGet();
        JSONObject c = new JSONObject().put("comment_id", cid).put("objid", objId).put("user_id", me)
                .put("ctime", System.currentTimeMillis() / 1000).put("content", p.optString("content"))
                .put("comment_type", reply ? "reply_comment" : "comment")
                .put("relate_user_id", p.optLong("relate_user_id"));
        allComments(server).add(c);
        m.put("comment_num", m.optInt("comment_num") + 1);
        JSONObject relation = new JSONObject().put("moment_id", objId).put("first_image", firstImage(m));
        JSONObject payload = new JSONObject().put("object_id", cid).put("object_type", "comment").put("comment_id", cid)
                .put("comment_content", p.optString("content"));
        if (reply) {
            long to = p.optLong("relate_user_id");
            payload.put("reply_content", p.optString("content")).put("reply_id", p.optString("relate_id"))
                    .put("object_relation", relation.put("comment_user_id", to));
            if (to != me) {
                notify(server, to, me, "reply", payload);
            }
        } else if (m.optLong("user_id") != me) {
            payload.put("object_relation", relation);
            notify(server, m.optLong("user_id"), me, "comment", payload);
        }
        return AccountRoutes.ok(new JSONObject().put("comment_id", cid));
    }

    // ---- object storage (what the app's OSS client puts and the images it shows) ----

    static final String[] STORAGE_BUSINESSES = {"Community", "ImChatImage", "ImChatAudio", "UserAlbum", "UserAvatar", "VoiceCertificate"};

    private MockResponse storage(StubServer server, StubServer.Request request) throws Exception {
        String path = request.path;
        String base = server.url() + "oss";
        switch (path) {
            case "/multimedia/api/oss/app_conf/get": {
                JSONObject map = new JSONObject().put("cdn", server.url());
                for (String b : STORAGE_BUSINESSES) {
                    // The SDK sends path-style /<bucket>/<key> to a numeric-IP endpoint (dropping any endpoint path),
                    // so the bucket "oss" lands in this branch; objects load back from the cdn base + key.
                    String ip = okhttp3.HttpUrl.get(server.url()).newBuilder().host("127.0.0.1").build().toString();
                    map.put(b, new JSONObject().put("endpoint", ip).put("bucket_name", "oss")
                            .put("path", b.toLowerCase()).put("cdn", base + "/"));
                }
                return AccountRoutes.ok(new JSONObject().put("storage_conf_map", map));
            }
            case "/multimedia/api/oss/signature/get": {
                JSONObject p = AccountRoutes.params(request);
                String sig = Integer.toHexString((p.optString("business") + "\n" + p.optString("content")).hashCode());
                return AccountRoutes.ok(new JSONObject().put("signature", sig));
            }
            default:
                break;
        }
        return stubserver.oss.OssService.handle(server, request);
    }

    // ---- notices ----

    private MockResponse noticeList(StubServer server, JSONObject p, long me) throws JSONException {
        int size = p.optInt("size", 20);
        int start = 0;
        try {
            start = p.optString("cursor", "").isEmpty() ? 0 : Integer.parseInt(p.optString("cursor"));
        } catch (NumberFormatException ignored) {
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notices(server)) {
            if (n.optLong("user_id") == me && p.optString("bid", "community").equals(n.optString("bid"))) {
                mine.add(n);
            }
        }
        Collections.reverse(mine);
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(mine.size(), start + size); i++) {
            items.put(mine.get(i));
        }
        int next = start + items.length();
        return AccountRoutes.ok(new JSONObject().put("items", items).put("next_cursor", String.valueOf(next))
                .put("is_end", next >= mine.size()));
    }

    private static void notify(StubServer server, long to, long from, String type, JSONObject payload) throws JSONException {
        AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("community.nextNoticeId", k -> new AtomicLong(700000));
        notices(server).add(new JSONObject().put("id", "n" + ids.incrementAndGet()).put("bid", "community")
                .put("msg_type", type).put("is_read", false).put("ctime", System.currentTimeMillis() / 1000)
                .put("user_id", to).put("action_user_id", from).put("payload", payload));
    }

    // ---- store ----

    @SuppressWarnings("unchecked")
    public static List<JSONObject> moments(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("community.moments", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> allComments(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("community.comments", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> notices(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("community.notices", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    static Set<String> deleted(StubServer server) {
        return (Set<String>) server.store.computeIfAbsent("community.deleted", k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    static Set<Long> likers(StubServer server, String key) {
        Map<String, Set<Long>> all = (Map<String, Set<Long>>) server.store.computeIfAbsent("community.likes", k -> new ConcurrentHashMap<>());
        return all.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    public static JSONObject moment(StubServer server, String id) {
        for (JSONObject m : moments(server)) {
            if (m.optString("moment_id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    static JSONObject comment(StubServer server, String id) {
        for (JSONObject c : allComments(server)) {
            if (c.optString("comment_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Adds a moment by this user at the top of the feed. */
    public static JSONObject newMoment(StubServer server, long userId, String content, JSONArray images) throws JSONException {
        seed(server); // the seed comes first, or a moment added before the first request would end up below it
        AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("community.nextMomentId", k -> new AtomicLong(300000));
        long seq = ids.incrementAndGet();
        JSONObject m = new JSONObject().put("moment_id", "m" + seq).put("seq", seq).put("user_id", userId)
                .put("ctime", System.currentTimeMillis() / 1000).put("content", content).put("title", "")
                .put("type", images.length() > 0 ? 3 : 1).put("image_list", images)
                .put("comment_num", 0).put("is_top", false).put("is_admin_user", false);
        moments(server).add(m);
        return m;
    }

    /** The moment as one user sees it: counts and whether that user liked it; content URL-encoded. */
    private static JSONObject view(StubServer server, JSONObject m, long me) throws JSONException {
        JSONObject out = new JSONObject(m.toString());
        out.remove("seq");
        Set<Long> likers = likers(server, "moment:" + m.optString("moment_id"));
        out.put("content", encode(m.optString("content")));
        out.put("approve_num", likers.size()).put("is_approve", likers.contains(me));
        return out;
    }

    private static String firstImage(JSONObject m) {
        JSONArray images = m.optJSONArray("image_list");
        return images == null || images.length() == 0 ? "" : images.optString(0);
    }

    private static int todayCount(StubServer server, long me) {
        long dayStart = System.currentTimeMillis() / 1000 - 24 * 3600;
        int n = 0;
        for (JSONObject m : moments(server)) {
            if (m.optLong("user_id") == me && m.optLong("ctime") >= dayStart) {
                n++;
            }
        }
        return n;
    }

    static long currentUser(StubServer server, StubServer.Request request) {
        String token = request.headers.get("x-auth-token");
        Long id = token == null ? null : AccountRoutes.tokens(server).get(token);
        return id == null ? 0 : id;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.!~*'()".indexOf(c) >= 0) {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }

    /** A few users' moments so a new server's feed has more than one page. */
    static void seed(StubServer server) throws JSONException {
        if (server.store.putIfAbsent("community.seeded", Boolean.TRUE) != null) {
            return;
        }
        ProfileRoutes.seed(server);
        long[] authors = {200001L, 200002L, 200003L};
        for (int i = 1; i <= SEEDED_MOMENTS; i++) {
            JSONArray images = new JSONArray();
            if (i % 3 == 0) {
                images.put(server.url() + "img/moment/" + i + ".png");
            }
            newMoment(server, authors[i % authors.length], "Moment number " + i, images);
        }
    }
}
