package com.soldavik.rtm.chat.internal

import app.chat2.SessionUpdateListener
import app.chat3.ChatListenerRegistry
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Wraps a [SessionUpdateListener] so that session updates only reach it while
 * the host lifecycle is at least RESUMED.
 *
 * Lifecycle contract:
 * - The wrapper registers itself as a [LifecycleEventObserver] on the
 *   [LifecycleOwner] supplied at construction. ON_DESTROY removes the
 *   wrapper from the dispatcher and clears the inner listener reference.
 * - ON_RESUME flushes any pending session set to the delegate listener.
 * - Before any lifecycle event has been seen, [onSessionUpdate] ignores updates.
 * - Below RESUMED, [onSessionUpdate] caches the latest session set (overwriting
 *   earlier ones — only the most recent state is interesting to UI).
 *
 * Equality is by the delegate listener.
 */
internal class OnMessageChangedListenerLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    var listener: SessionUpdateListener?,
    var dispatcher: ChatListenerRegistry,
) : SessionUpdateListener, LifecycleEventObserver {

    private var lastEvent: Lifecycle.Event? = null
    private var pendingSessions: Set<String>? = null

    init {
        // isAtLeast(INITIALIZED) is false only for DESTROYED, so a destroyed owner never gets this
        // observer and no ON_DESTROY cleanup will run.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            lifecycleOwner.lifecycle.addObserver(this)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as OnMessageChangedListenerLifecycleObserver
        // Equality and hash follow the delegate, which dispose() sets to null, so disposed
        // wrappers compare equal to each other.
        return listener == other.listener
    }

    override fun hashCode(): Int = listener?.hashCode() ?: 0

    override fun onSessionUpdate(sessions: Set<String>) {
        // Updates arriving before the first lifecycle event are dropped, not cached, so nothing is
        // flushed for them on a later ON_RESUME.
        val event = lastEvent ?: return
        // Uses targetState, so the ON_RESUME event itself counts as resumed and later ON_PAUSE
        // drops below it.
        if (event.targetState.isAtLeast(Lifecycle.State.RESUMED)) {
            pendingSessions = null
            listener?.onSessionUpdate(sessions)
        } else {
            // Collapse:保存最新一份状态，等页真正 RESUMED 后再推送给业务。
            pendingSessions = sessions.toSet()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lastEvent = event

        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                flushPendingSessions()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Removing the observer before dispose() stops further events from reaching a
                // wrapper whose listener is already cleared.
                source.lifecycle.removeObserver(this)
                dispose()
            }

            else -> {
                // no-op
            }
        }
    }

    fun dispose() {
        dispatcher.removeListener(this)
        listener = null
    }

    fun flushPendingSessions() {
        pendingSessions?.let {
            listener?.onSessionUpdate(it)
            pendingSessions = null
        }
    }
}
