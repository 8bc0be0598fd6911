package tests.chat

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import stubserver.StubServer
import stubserver.routes.AccountRoutes
import stubserver.routes.ChatRoutes
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The second signed-in user of a chat test: a user of the stand-in server with its own token and
 * its own connection to the message connector, which records what the connector pushes to it.
 */
class OtherUser(private val server: StubServer, nickname: String) {
    val id: Long
    val token: String = UUID.randomUUID().toString()
    /** "im_chat" pushes received, as JSON. */
    val pushes = CopyOnWriteArrayList<JSONObject>()
    private var socket: WebSocket? = null
    private val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()

    init {
        val user = AccountRoutes.newUser(server, "nickname", nickname)
        id = user.getLong("user_id")
        AccountRoutes.tokens(server)[token] = id
    }

    /** Opens this user's connection and waits until the connector holds it. */
    fun connect(): OtherUser {
        val url = server.url().replaceFirst("http://", "ws://") + "connector/ws?AuthUserID=$id&AuthToken=$token"
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                pushes.add(JSONObject(text))
            }
        })
        val end = System.currentTimeMillis() + 5000
        while (!stubserver.chat.MessageRelay.of(server).isOnline(id)) {
            check(System.currentTimeMillis() < end) { "connector did not take the socket" }
            Thread.sleep(10)
        }
        return this
    }

    /** Sends a frame on this user's connection, as this user's app does. */
    fun send(frame: JSONObject) {
        socket!!.send(frame.toString())
    }

    /** Sends a text to another user through the server's send path, as this user's app would. */
    fun sendText(to: Long, text: String): JSONObject =
        ChatRoutes.deliver(server, id, to, "text", JSONObject().put("text", text), UUID.randomUUID().toString())

    /** Texts this user has received, in order. */
    fun receivedTexts(): List<String> = pushes.filter { it.optJSONObject("msg")?.optString("method") == "recv_chat_msg" }
        .map { JSONObject(it.getJSONObject("msg").getString("body")).optJSONObject("payload")?.optString("text").orEmpty() }

    fun close() {
        socket?.close(1000, "")
        client.dispatcher.executorService.shutdown()
    }
}
