// Stand-in for the app server's chat paths (send, read, history, session tabs, delete) and its message
// connector: messages live in server.store under "chat.*" keys and reach the other user's open websocket.
// A gift the sender's wallet (WalletRoutes.balance) can't pay for is refused.
package stubserver.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.chat.MessageRelay;

public class ChatRoutes implements StubServer.Routes {
    static final String BASE = "/api/app/im/v1/chat/";
    /** The official account that system notices come from. */
    public static final long OFFICIAL_USER = 10000L;
    /** The gift catalogue (a JSONArray of {"prop": {...}}) under server.store. */
    private static final String GIFTS = "chat.gifts";
    public static final int CODE_EMPTY_MESSAGE = 12001001;
    public static final int CODE_NO_TARGET = 12001002;
    /** A gift that costs more coins than the sender's wallet holds. */
    public static final int CODE_LOW_BALANCE = 101001;

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        String path = request.path;
        if ("/connector/ws".equals(path)) {
            return upgrade(server, request);
        }
        if ("/api/app/v2/game-user/system-user/find".equals(path)) {
            return AccountRoutes.ok(new JSONObject().put("items",
                    new JSONArray().put(new JSONObject().put("user_id", OFFICIAL_USER).put("identity", "official"))));
        }
        if ("/mall/api/v1/prop/list".equals(path)) { // the gifts the chat's gift panel lists; a new server holds two
            server.store.putIfAbsent(GIFTS, new JSONArray().put(gift(1, "Rose")).put(gift(2, "Heart")));
            return AccountRoutes.ok(new JSONObject().put("props", server.store.get(GIFTS)));
        }
        if ("/api/app/friends/v1/intimacyfriend/level/current".equals(path)) {
            return AccountRoutes.ok(new JSONObject().put("level", 0));
        }
        if (!path.startsWith(BASE)) {
            return null;
        }
        Long me = userOf(server, request);
        if (me == null) {
            return AccountRoutes.fail(AccountRoutes.CODE_NOT_LOGGED_IN, "Please log in first");
        }
        JSONObject p = AccountRoutes.params(request);
        switch (path.substring(BASE.length())) {
            case "chat_detail/send_msg":
            case "chat_detail/send_gift":
                return send(server, me, p, path.endsWith("send_gift"));
            case "chat_detail/read":
                return read(server, me, p.optLong("other_user_id"));
            case "chat_detail/history_list":
                return history(server, me, p);
            case "chat_detail/last_msg_list":
                return lastMessages(server, me, p);
            case "chat_tab/user_list/for_type":
                return userList(server, me, p);
            case "chat_detail/del_conversation":
                deleted(server).computeIfAbsent(me, k -> new ConcurrentHashMap<>())
                        .put(p.optLong("to_user_id"), sequence(server).get()); // the app names the other user to_user_id here
                return AccountRoutes.ok(new JSONObject());
            case "chat_detail/withdraw_msg":
                messages(server).removeIf(m -> m.optLong("from_user_id") == me && m.optString("msg_id").equals(p.optString("msg_id")));
                return AccountRoutes.ok(new JSONObject());
            case "chat_detail/media/play":
                return AccountRoutes.ok(new JSONObject());
            case "chat_detail/quick_msg":
                return AccountRoutes.ok(new JSONObject().put("quick_msg_list", new JSONArray().put("Hi!").put("How are you?")));
            case "chat_detail/summary":
                return AccountRoutes.ok(new JSONObject().put("other_user_id", p.optLong("other_user_id")).put("msg_price_coin", 0));
            case "chat_info/get":
                return AccountRoutes.ok(new JSONObject().put("msg_profit", new JSONObject().put("profit_time_list", new JSONArray())));
            default:
                return null;
        }
    }

    private static JSONObject gift(long id, String name) throws JSONException {
        return new JSONObject().put("prop", new JSONObject().put("id", id).put("name", name).put("main_class", 2000).put("sub_class", 2002)
                .put("name_translate_texts", new JSONObject().put("en", name))
                .put("price", new JSONArray().put(new JSONObject().put("value", id * 10).put("type", 1)))
                .put("resource", new JSONObject().put("icon", "gift_" + id + ".png")));
    }

    /** The coins a gift costs: the first price of the prop with that id (0 when none lists it or it has no price). */
    private static long price(StubServer server, long giftId) throws JSONException {
        JSONObject prop = prop(server, giftId);
        JSONArray price = prop == null ? null : prop.optJSONArray("price");
        return price != null && price.length() > 0 ? price.getJSONObject(0).optLong("value") : 0;
    }

    /** The first prop with that id in a gift list or the gift catalogue (null when none lists it). */
    private static JSONObject prop(StubServer server, long giftId) throws JSONException {
        List<JSONArray> lists = new ArrayList<>(ProfileRoutes.giftLists(server).values());
        if (server.store.get(GIFTS) != null) {
            lists.add((JSONArray) server.store.get(GIFTS));
        }
        for (JSONArray list : lists) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject prop = list.getJSONObject(i).optJSONObject("prop");
                if (prop != null && prop.optLong("id") == giftId) {
                    return prop;
                }
            }
        }
        return null;
    }

    // ---- store ----

    /** Every message, oldest first; each carries its sequence number under "seq". */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> messages(StubServer server) {
        return (List<JSONObject>) server.store.computeIfAbsent("chat.messages", k -> new CopyOnWriteArrayList<JSONObject>());
    }

    /** user -> (other user -> sequence at which the user deleted the conversation). */
    @SuppressWarnings("unchecked")
    static Map<Long, Map<Long, Long>> deleted(StubServer server) {
        return (Map<Long, Map<Long, Long>>) server.store.computeIfAbsent("chat.deleted", k -> new ConcurrentHashMap<>());
    }

    static AtomicLong sequence(StubServer server) {
        return (AtomicLong) server.store.computeIfAbsent("chat.seq", k -> new AtomicLong());
    }

    /** Stores a message from one user to another and pushes it to the receiver's connection. */
    public static JSONObject deliver(StubServer server, long from, long to, String type, JSONObject payload, String clientMsgId)
            throws JSONException {
        long seq = sequence(server).incrementAndGet();
        JSONObject record = new JSONObject()
                .put("seq", seq)
                .put("msg_id", "m" + seq)
                .put("client_msg_id", clientMsgId == null ? "" : clientMsgId)
                .put("from_user_id", from)
                .put("to_user_id", to)
                .put("type", type)
                .put("payload", payload == null ? new JSONObject() : payload)
                .put("create_time", System.currentTimeMillis())
                .put("is_read", false)
                .put("pay", 0)
                .put("pay_free", 0)
                .put("profit", 0.0);
        messages(server).add(record);
        MessageRelay.of(server).push(from, to, "recv_chat_msg", record);
        return record;
    }

    // ---- paths ----

    private MockResponse upgrade(StubServer server, StubServer.Request request) {
        String token = request.params.get("AuthToken");
        Long id = token == null ? null : AccountRoutes.tokens(server).get(token);
        String claimed = request.params.get("AuthUserID");
        if (id == null || claimed == null || !claimed.equals(String.valueOf(id))) {
            return new MockResponse().setResponseCode(401).setBody("{\"code\":10001,\"msg\":\"bad token\"}");
        }
        return new MockResponse().withWebSocketUpgrade(MessageRelay.of(server).listenerFor(id));
    }

    private MockResponse send(StubServer server, long me, JSONObject p, boolean gift) throws JSONException {
        long to = p.optLong("to_user_id");
        if (to == 0 || to == me) {
            return AccountRoutes.fail(CODE_NO_TARGET, "No such user");
        }
        String type = gift ? "gift" : p.optString("type", "text");
        JSONObject payload = p.optJSONObject("payload");
        if (gift && WalletRoutes.balance(server).optLong("coin") < price(server, p.optLong("gift_id"))) {
            return AccountRoutes.fail(CODE_LOW_BALANCE, "Insufficient balance");
        }
        if (gift) {
            payload = new JSONObject().put("gift_id", p.opt("gift_id")).put("gift_num", p.opt("gift_num")).put("from", p.opt("page_from"));
            // The gift's name, translated name and icon come from the listed prop, as GiftBean reads them.
            JSONObject prop = prop(server, p.optLong("gift_id"));
            if (prop != null) {
                JSONObject resource = prop.optJSONObject("resource");
                payload.put("gift_name", prop.optString("name")).put("gift_name_trans", prop.optJSONObject("name_translate_texts"))
                        .put("gift_img", resource == null ? null : resource.optString("icon"));
            }
        }
        if ("text".equals(type) && (payload == null || payload.optString("text").trim().isEmpty())) {
            return AccountRoutes.fail(CODE_EMPTY_MESSAGE, "Message is empty");
        }
        JSONObject record = deliver(server, me, to, type, payload, p.optString("client_msg_id"));
        return AccountRoutes.ok(new JSONObject().put("msg_id", record.getString("msg_id")).put("msg_price_coin", 0));
    }

    private MockResponse read(StubServer server, long me, long other) throws JSONException {
        for (JSONObject m : messages(server)) {
            if (m.optLong("from_user_id") == other && m.optLong("to_user_id") == me) {
                m.put("is_read", true);
            }
        }
        MessageRelay.of(server).push(me, other, "read_chat_msg", new JSONObject().put("other_user_id", me));
        return AccountRoutes.ok(new JSONObject());
    }

    /** Messages between me and other, newest first, that me has not deleted. */
    private static List<JSONObject> conversation(StubServer server, long me, long other) {
        long hiddenUpTo = hiddenUpTo(server, me, other);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : messages(server)) {
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            if (m.optLong("seq") > hiddenUpTo && ((from == me && to == other) || (from == other && to == me))) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static long hiddenUpTo(StubServer server, long me, long other) {
        Map<Long, Long> mine = deleted(server).get(me);
        Long seq = mine == null ? null : mine.get(other);
        return seq == null ? 0 : seq;
    }

    private MockResponse history(StubServer server, long me, JSONObject p) throws JSONException {
        List<JSONObject> list = conversation(server, me, p.optLong("other_user_id"));
        return page(list, p.optString("cursor"), p.optInt("size", 20));
    }

    private MockResponse lastMessages(StubServer server, long me, JSONObject p) throws JSONException {
        long after = 0;
        String cursor = p.optString("cursor");
        if (cursor.startsWith("m")) {
            try {
                after = Long.parseLong(cursor.substring(1));
            } catch (NumberFormatException ignored) {
                after = 0;
            }
        }
        int size = p.optInt("size", 100);
        JSONArray items = new JSONArray();
        for (JSONObject m : messages(server)) {
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            long other = from == me ? to : from;
            if (m.optLong("seq") > after && (from == me || to == me) && m.optLong("seq") > hiddenUpTo(server, me, other)
                    && items.length() < size) {
                items.put(m);
            }
        }
        return AccountRoutes.ok(new JSONObject().put("items", items).put("is_end", true).put("next_cursor", ""));
    }

    /** The other users me has conversations with: "chat_tab_normal" those me has written to, "chat_tab_fold" the rest. */
    private MockResponse userList(StubServer server, long me, JSONObject p) throws JSONException {
        Map<Long, JSONObject> latest = new LinkedHashMap<>();
        Map<Long, Boolean> replied = new LinkedHashMap<>();
        for (JSONObject m : messages(server)) {
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            if (from != me && to != me) {
                continue;
            }
            long other = from == me ? to : from;
            if (m.optLong("seq") <= hiddenUpTo(server, me, other)) {
                continue;
            }
            latest.put(other, m);
            if (from == me) {
                replied.put(other, true);
            }
        }
        boolean fold = "chat_tab_fold".equals(p.optString("tab_type"));
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, JSONObject> e : latest.entrySet()) {
            boolean isReplied = replied.containsKey(e.getKey());
            if (fold == isReplied) {
                continue;
            }
            JSONObject m = e.getValue();
            long a = Math.min(me, e.getKey());
            long b = Math.max(me, e.getKey());
            rows.add(new JSONObject()
                    .put("user_id", e.getKey())
                    .put("last_msg_time", m.optLong("create_time") / 1000)
                    .put("last_msg_id", m.optString("msg_id"))
                    .put("conversation_id", a + "-" + b)
                    .put("identity", e.getKey() == OFFICIAL_USER ? "official" : ""));
        }
        rows.sort((x, y) -> Long.compare(y.optLong("last_msg_time"), x.optLong("last_msg_time")));
        return page(rows, p.optString("cursor"), p.optInt("size", 50));
    }

    /** One page of a list; the cursor is the index the page starts at. */
    private static MockResponse page(List<JSONObject> list, String cursor, int size) throws JSONException {
        int start = 0;
        try {
            start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException ignored) {
            start = 0;
        }
        int end = Math.min(list.size(), start + Math.max(size, 1));
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            items.put(list.get(i));
        }
        boolean isEnd = end >= list.size();
        return AccountRoutes.ok(new JSONObject().put("items", items).put("is_end", isEnd).put("next_cursor", isEnd ? "" : String.valueOf(end)));
    }

    /** The user the request's token belongs to. */
    static Long userOf(StubServer server, StubServer.Request request) {
        String token = request.headers.get("x-auth-token");
        if (token == null) {
            token = request.params.get("token");
        }
        return token == null ? null : AccountRoutes.tokens(server).get(token);
    }
}
