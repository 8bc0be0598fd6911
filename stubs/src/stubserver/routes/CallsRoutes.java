package stubserver.routes;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;
import stubserver.StubServer;
import stubserver.chat.MessageRelay;

/**
 * Voice-call paths (/api/app/rtc/v1/call/...): dial opens a channel kept in the store under
 * "calls.channel.<id>", answer marks it answered (by the other user), heartbeat reports the seconds
 * since the answer and the caller's time left ("calls.seconds_left", 600 when unset), hand_up ends it
 * with its reason and leaves the call record (a "voice_call" chat message from the caller to the other user, with the
 * reason, the talk time and who ended it) in their chat, refresh_token issues a new token for a live channel.
 * Call events reach the users' long connections as the app's call handlers take them: a dial sends the other user
 * "call_incoming" (the caller's id, name and avatar, the channel, its token, who pays and how much); an answer sends the caller
 * "call_other_answer" and "call_connected", and the callee gets "call_connected" with its first heartbeat from the
 * channel (after the answer's reply); a hang-up sends the other party "call_close" and the call record to both.
 */
public class CallsRoutes implements StubServer.Routes {
    public static final String PREFIX = "calls.channel.";
    public static final String SECONDS_LEFT = "calls.seconds_left";
    /** The service name call events travel under (the chat connector takes every "im_chat" frame for itself). */
    static final String SNAME = "rtc_call";

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        if (!request.path.startsWith("/api/app/rtc/v1/call/")) return null;
        String op = request.path.substring("/api/app/rtc/v1/call/".length());
        JSONObject body = AccountRoutes.params(request);
        if (op.equals("dial")) {
            int n = server.store.size();
            String channel = "call_" + System.currentTimeMillis() + "_" + n;
            Long caller = ChatRoutes.userOf(server, request);
            JSONObject call = new JSONObject().put("channel_id", channel).put("other_user_id", body.optLong("other_user_id"))
                    .put("caller_user_id", caller == null ? 0L : caller)
                    .put("call_type", body.optString("call_type")).put("state", "dialing").put("token", "tk-" + channel + "-1");
            server.store.put(PREFIX + channel, call);
            long from = call.getLong("caller_user_id"), to = call.getLong("other_user_id");
            JSONObject user = AccountRoutes.users(server).getOrDefault(from, new JSONObject());
            // A caller with a voice price (an earner) is paid that price a minute by the user called; otherwise the caller pays, at 0.
            int price = user.optInt("voice_price_per_minute");
            long payer = price > 0 ? to : from;
            MessageRelay.of(server).push(SNAME, from, to, "call_incoming", new JSONObject().put("call_type", call.getString("call_type"))
                    .put("other_user_id", from).put("channel_id", channel).put("token", call.getString("token"))
                    .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("pay_user_id", payer).put("pay_per_minute", price).put("profit_user_id", payer == to ? from : to)
                    .put("profit_per_minute", price).put("is_system_create", false));
            return ok(new JSONObject().put("token", call.getString("token")).put("channel_id", channel).put("need_pay", false));
        }
        JSONObject call = (JSONObject) server.store.get(PREFIX + body.optString("channel_id"));
        if (call == null) return StubServer.json("{\"code\":4004,\"msg\":\"no such call\"}");
        switch (op) {
            case "answer":
                if (!call.getString("state").equals("dialing")) return StubServer.json("{\"code\":4009,\"msg\":\"call is over\"}");
                call.put("state", "answered").put("answered_at", System.currentTimeMillis());
                long caller = call.optLong("caller_user_id"), callee = call.optLong("other_user_id");
                MessageRelay.of(server).push(SNAME, callee, caller, "call_other_answer", new JSONObject()
                        .put("call_type", call.optString("call_type")).put("other_user_id", callee)
                        .put("channel_id", call.getString("channel_id")).put("token", call.getString("token")));
                JSONObject connected = new JSONObject().put("start_time", String.valueOf(call.getLong("answered_at")));
                MessageRelay.of(server).push(SNAME, 0, caller, "call_connected", connected);
                return ok(new JSONObject().put("channel_id", call.getString("channel_id")));
            case "heartbeat": {
                Long user = ChatRoutes.userOf(server, request);
                if (user != null && user == call.optLong("other_user_id") && call.getString("state").equals("answered")
                        && !call.optBoolean("callee_connected")) {
                    call.put("callee_connected", true);
                    MessageRelay.of(server).push(SNAME, 0, user, "call_connected",
                            new JSONObject().put("start_time", String.valueOf(call.getLong("answered_at"))));
                }
                long since = call.optLong("answered_at", System.currentTimeMillis());
                long duration = (System.currentTimeMillis() - since) / 1000;
                Object left = server.store.get(SECONDS_LEFT);
                long leftSeconds = (left == null ? 600L : ((Number) left).longValue()) - duration;
                return ok(new JSONObject().put("server_time", System.currentTimeMillis()).put("duration_seconds", duration)
                        .put("left_time_seconds", Math.max(0, leftSeconds)).put("profit_amount", 0.0));
            }
            case "hand_up": {
                boolean wasLive = !call.getString("state").equals("ended");
                call.put("state", "ended").put("reason_type", body.optString("reason_type"))
                        .put("reason_detail_desc", body.optString("reason_detail_desc"));
                long from = call.optLong("caller_user_id"), to = call.optLong("other_user_id");
                if (wasLive && from != 0 && to != 0) {
                    Long user = ChatRoutes.userOf(server, request);
                    long me = user == null ? 0L : user; // who hung up (0: unknown)
                    long since = call.optLong("answered_at", 0);
                    JSONObject record = new JSONObject().put("channel_id", call.getString("channel_id"))
                            .put("reason_type", body.optString("reason_type")).put("trigger_user_id", me)
                            .put("call_duration_seconds", since == 0 ? 0 : (System.currentTimeMillis() - since) / 1000)
                            .put("is_system_create", false);
                    MessageRelay.of(server).push(to, from, "recv_chat_msg", ChatRoutes.deliver(server, from, to, "voice_call", record, null));
                    long other = me == to ? from : to;
                    MessageRelay.of(server).push(SNAME, me, other, "call_close", new JSONObject()
                            .put("channel_id", call.getString("channel_id")).put("reason_type", body.optString("reason_type"))
                            .put("trigger_user_id", String.valueOf(me)).put("is_system_create", false));
                }
                return ok(new JSONObject());
            }
            case "refresh_token": {
                if (call.getString("state").equals("ended")) return StubServer.json("{\"code\":4009,\"msg\":\"call is over\"}");
                String token = "tk-" + call.getString("channel_id") + "-" + System.nanoTime();
                call.put("token", token);
                return ok(new JSONObject().put("token", token));
            }
            default:
                return null;
        }
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return StubServer.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString());
    }
}
