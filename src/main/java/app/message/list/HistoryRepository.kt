/*
 * Singleton facade that passes session listeners, connection and session streams, event
 * subscriptions and tab config through to the ChatManager instance. Deleting a session runs as one
 * chain: clear the local session, delete the server conversation, then drop the user from
 * SessionManager only when that deletion emits true.
 */
package app.message.list

import androidx.lifecycle.LifecycleOwner
import app.chat.session.SessionManager
import app.chat2.ChatManager
import app.chat2.SessionUpdateListener
import app.imchat.ChatApi
import io.reactivex.functions.Consumer
import org.json.JSONException

object HistoryRepository {
    /**
     * Fetched from ChatManager.getInstance() on every access rather than stored.
     */
    val client: ChatManager
        get() = ChatManager.getInstance()

    @JvmStatic
    fun getInstance() = this

    fun addListener(listener: SessionUpdateListener?) = client.addSessionListener(listener)

    fun observeUpdates() = client.observeConnectionState()

    fun <T : Any> subscribe( // T : Any, as ChatManager.registerEvent requires
        clazz: Class<T>,
        consumer: Consumer<T>,
        lifecycleOwner: LifecycleOwner? = null
    ) = client.registerEvent(clazz, consumer, lifecycleOwner)

    fun deleteSession(targetUid: Long) = client.clearSessionAsync(targetUid.toString())
        .toObservable()
        .flatMap { deleteHistory(targetUid, it) }
        .map { logDeleteResult(targetUid, it) }

    fun getClientConfig() = client.getTabFactory()

    fun removeListener(listener: SessionUpdateListener?) = client.removeSessionListener(listener)

    fun getSessionList() = client.observeSessions()

    /**
     * Passes the result through unchanged, so subscribers still receive false when deletion fails.
     */
    private fun logDeleteResult(targetUid: Long, result: Boolean): Boolean {
        if (result) SessionManager.removeUser(targetUid.toString())
        return result
    }

    @Throws(JSONException::class)
    private fun deleteHistory(targetUid: Long, result: Boolean) =
        ChatApi.deleteConversation(targetUid)
}
