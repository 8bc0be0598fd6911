/*
 * Wires the ChatManager singleton into the app. configure installs an HTTP sender, initializes
 * ChatManager with a context, attaches LongConnection and ChatTargetValidator, and then applies
 * the locale. The other functions forward to ChatManager. After each login, switchAccount applies
 * the locale again from the application context, so the language setting follows every account
 * change.
 */
package app.session

import android.content.Context
import app.chat.message.ChatMessageBase
import app.chat2.ChatManager
import app.context.AppContextHolder
import app.network5.NetworkClientBase
import app.language.LanguageUtils
import app.live.LongConnection
import chat.ChatTargetValidator
import io.reactivex.Observable
import network.api.RequestExecutor
import org.json.JSONObject

object DataSync {

    class JsonRequestHandler : RequestExecutor<JSONObject, JSONObject> {
        /**
         * Each request goes unchanged to the shared NetworkClientBase sender, and its Observable
         * is returned as it is.
         */
        override fun execute(method: String, url: String, body: JSONObject?, headers: Map<String, String>?): Observable<JSONObject> {
            return NetworkClientBase.getInstance().getSender().send(method, url, body, headers)
        }
    }

    fun configure(context: Context) {
        val chatManager = ChatManager.getInstance()
        chatManager.setSender(JsonRequestHandler())
        chatManager.init(context)
        chatManager.setConnection(LongConnection)
        chatManager.addTracker(ChatTargetValidator)
        updateConfig(context)
    }

    fun fetchRecords(targetUid: String): Observable<List<ChatMessageBase>> {
        return ChatManager.getInstance().loadHistory(targetUid, 2)
    }

    fun flush() {
        ChatManager.getInstance().connect()
    }

    fun switchAccount(accountId: String) {
        ChatManager.getInstance().login(accountId)
        // Callers pass only an id, so the context for the locale lookup comes from the application
        // holder.
        val context = AppContextHolder.getApplicationContext()
        updateConfig(context)
    }

    fun updateConfig(context: Context) {
        val locale = LanguageUtils.resolveLocale(context)
        ChatManager.getInstance().setLocale(locale)
    }

    fun activateUser(targetUid: String) {
        ChatManager.getInstance().refreshSession(targetUid, true)
    }
}
