package tests.chat

import app.chat2.ChatManager
import app.chat2.SessionStat
import app.json.JsonUtils
import io.reactivex.hn
import io.reactivex.jg_2
import message.ImProtocol
import messaging.MessageDispatcher
import network.api.RequestExecutor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Signs the app's chat client in as [me] against the stand-in server. The pieces of other parts the
 * chat client is joined to at sign-in (DataSync's request sender, the long connection) are played
 * here: requests go out with the user's token, and the user's connector frames are handed to the
 * listeners the chat client registers, as the long connection does.
 */
class ChatHarness(private val server: StubServer, val me: OtherUser) : MessageDispatcher {
    private val http = OkHttpClient()
    private val listeners = CopyOnWriteArrayList<MessageDispatcher.ImMessageListener>()
    private var socket: WebSocket? = null
    val client: ChatManager = ChatManager.getInstance()

    fun signIn(): ChatHarness {
        client.setSender(Sender())
        client.init(RuntimeEnvironment.getApplication())
        // The chat store outlives a test (RtmManager keeps it), and each test's server starts its
        // user and message ids again: start from an empty store.
        Thread { app.chat3.ChatClient.getDatabase().clearAllTables() }.apply { start(); join() }
        client.setConnection(this)
        client.login(me.id.toString())
        val url = server.url().replaceFirst("http://", "ws://") + "connector/ws?AuthUserID=${me.id}&AuthToken=${me.token}"
        socket = http.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val msg = JsonUtils.getGson().fromJson(text, ImProtocol.PrivateMessage::class.java)
                    for (l in listeners) l.onMessageReceived(msg)
                } catch (e: Exception) {
                    System.err.println("connector frame not handled: $e")
                }
            }
        })
        waitUntil { stubserver.chat.MessageRelay.of(server).isOnline(me.id) }
        return this
    }

    /** The local store's sessions, as the message tab gets them. */
    fun sessions(): List<SessionStat> = client.observeSessions().blockingFirst()

    fun session(of: OtherUser): SessionStat? = sessions().firstOrNull { it.targetUid == of.id.toString() }

    fun close() {
        socket?.close(1000, "")
        client.login("")
    }

    override fun addListener(listener: MessageDispatcher.ImMessageListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: MessageDispatcher.ImMessageListener) {
        listeners.remove(listener)
    }

    override fun checkConnection(): jg_2<Boolean> = jg_2.mjf(socket != null)

    private inner class Sender : RequestExecutor<JSONObject, JSONObject> {
        override fun execute(method: String, url: String, body: JSONObject?, headers: Map<String, String>?): hn<JSONObject> =
            hn.of(io.reactivex.Observable.fromCallable {
                val request = Request.Builder().url(server.url() + url.trimStart('/')).header("X-Auth-Token", me.token)
                if (method == "POST") request.post((body ?: JSONObject()).toString().toRequestBody("application/json".toMediaType()))
                http.newCall(request.build()).execute().use { JSONObject(it.body!!.string()) }
            })
    }

    companion object {
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out waiting" }
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
    }
}
