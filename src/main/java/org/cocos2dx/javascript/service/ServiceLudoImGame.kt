/*
 * Kit that, once initialized, starts an AccountSession, registers long-connection listeners and a
 * chat session listener, and turns every chat session update into an EVENT_CHAT_LIST_CHANGED event
 * with an empty JSON payload. onDestroy unregisters both listeners, and each resume starts the
 * session again.
 */
package org.cocos2dx.javascript.service

import android.content.Context
import app.chat2.ChatManager
import app.chat2.SessionUpdateListener
import kit.BaseKit
import app.longconnection.HandlerRegistry
import app.longconnection.LongConnection
import org.json.JSONObject
import app.session.AccountSession

class ServiceLudoImGame : BaseKit() {

    /**
     * Held in a property so removeListeners passes the same instance that initListeners
     * registered.
     */
    private val mSessionChangedListener by lazy { SessionChangedListener(this) }

    private class SessionChangedListener(private val game: ServiceLudoImGame) : SessionUpdateListener {

        override fun onSessionUpdate(sessions: Set<String>) {
            game.onSessionChange()
        }
    }

    private fun initListeners() {
        mLudoLongConnectionJs.addListeners()
        ChatManager.getInstance().addSessionListener(mSessionChangedListener)
    }

    private fun onSessionChange() {
        // If no imHandler is registered, the event is dropped.
        HandlerRegistry.imHandler?.dispatch("EVENT_CHAT_LIST_CHANGED", JSONObject())
    }

    private fun removeListeners() {
        mLudoLongConnectionJs.removeListeners()
        ChatManager.getInstance().removeSessionListener(mSessionChangedListener)
    }

    override fun init(context: Context?) {
        super.init(context)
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
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private var isResume = false
    /**
     * Initialized in the constructor, so it exists before init calls addListeners.
     */
    private val mLudoLongConnectionJs = LongConnection()
}
