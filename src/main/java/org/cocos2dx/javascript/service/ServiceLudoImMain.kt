/*
 * Kit that starts an AccountSession on init and on every resume, and registers a chat session
 * listener until onDestroy. Each session update dispatches EVENT_CHAT_LIST_CHANGED with an empty
 * JSON payload through HandlerRegistry.imHandler when one is set.
 */
package org.cocos2dx.javascript.service

import android.content.Context
import app.chat2.ChatManager
import app.chat2.SessionUpdateListener
import app.friend.FriendsManager
import kit.BaseKit
import app.longconnection.HandlerRegistry
import org.json.JSONObject
import app.session.AccountSession

class ServiceLudoImMain : BaseKit() {

    /**
     * Lazy, so the listener is created on first registration and the same instance is later
     * removed.
     */
    private val mSessionChangedListener by lazy { SessionChangedListener(this) }

    private class SessionChangedListener(private val main: ServiceLudoImMain) : SessionUpdateListener {

        override fun onSessionUpdate(sessions: Set<String>) {
            main.onSessionChange()
        }
    }

    private fun initListeners() {
        ChatManager.getInstance().addSessionListener(mSessionChangedListener)
    }

    private fun onSessionChange() {
        HandlerRegistry.imHandler?.dispatch("EVENT_CHAT_LIST_CHANGED", JSONObject())
    }

    private fun removeListeners() {
        ChatManager.getInstance().removeSessionListener(mSessionChangedListener)
    }

    override fun init(context: Context?) {
        super.init(context)
        // A null context skips the session start here, but the listener is still registered.
        if (context != null) {
            AccountSession.startSession(context)
        }
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeListeners()
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        AccountSession.startSession(context)
        // Runs on every resume, after the session is restarted.
        FriendsManager.instance.tryShareFriendApply()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private var isResume = false
}
