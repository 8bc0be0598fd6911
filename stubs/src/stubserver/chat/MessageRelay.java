// Stand-in for the app's message server (its long connection): keeps each signed-in user's open websockets and
// pushes chat events to them, as the real connector does for "im_chat" messages.
package stubserver.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import stubserver.StubServer;

public final class MessageRelay {
    private final Map<Long, List<WebSocket>> sockets = new ConcurrentHashMap<>();
    /** Every frame a client sent, oldest first, as text. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /** The relay of this server, made on first use. */
    public static MessageRelay of(StubServer server) {
        return (MessageRelay) server.store.computeIfAbsent("chat.relay", k -> new MessageRelay());
    }

    /** A listener for the socket of userId; it joins the relay when the socket opens. */
    public WebSocketListener listenerFor(long userId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
                answer(webSocket, userId, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                onMessage(webSocket, bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                drop(webSocket);
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(webSocket);
            }

            private void drop(WebSocket webSocket) {
                List<WebSocket> list = sockets.get(userId);
                if (list != null) {
                    list.remove(webSocket);
                }
            }
        };
    }

    /** Whether userId has an open socket. */
    public boolean isOnline(long userId) {
        List<WebSocket> list = sockets.get(userId);
        return list != null && !list.isEmpty();
    }

    /** Sends one "im_chat" push to every socket of toUser; false when the user has none. */
    public boolean push(long fromUser, long toUser, String method, JSONObject body) {
        return push("im_chat", fromUser, toUser, method, body);
    }

    /** Sends one push under service name sname (e.g. "rtc_call" for the call events) to every socket of toUser; false when the user has none. */
    public boolean push(String sname, long fromUser, long toUser, String method, JSONObject body) {
        List<WebSocket> list = sockets.get(toUser);
        if (list == null || list.isEmpty()) {
            return false;
        }
        String frame;
        try {
            frame = new JSONObject().put("sname", sname).put("from_uid", fromUser).put("to_uid", toUser)
                    .put("msg", new JSONObject().put("method", method).put("body", body.toString())).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (WebSocket socket : list) {
            socket.send(frame);
        }
        return true;
    }

    /**
     * Heartbeats are answered with heartbeat_ack; a frame that names users (to_uid, as the app's
     * friend_request_apply does) is handed to each of them, from its sender; other frames need no answer.
     */
    private void answer(WebSocket socket, long userId, String text) {
        try {
            JSONObject frame = new JSONObject(text);
            JSONObject msg = frame.optJSONObject("msg");
            if ("connector_state".equals(frame.optString("sname")) && msg != null && "heartbeat".equals(msg.optString("method"))) {
                socket.send(new JSONObject().put("sname", "connector_state").put("to_uid", userId)
                        .put("msg", new JSONObject().put("method", "heartbeat_ack").put("body", "{}")).toString());
            } else if (msg != null && frame.optJSONArray("to_uid") != null) {
                JSONArray to = frame.getJSONArray("to_uid");
                for (int i = 0; i < to.length(); i++) {
                    push(frame.optString("sname"), userId, to.getLong(i), msg.optString("method"), new JSONObject(msg.optString("body", "{}")));
                }
            }
        } catch (JSONException ignored) {
            // not a JSON frame: nothing to answer
        }
    }
}
