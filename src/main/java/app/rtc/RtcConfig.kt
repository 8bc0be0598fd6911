package app.rtc

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listener set of one voice channel. apply/onPrepare register a listener for the channel's events,
 * onHangUp/remove drop it; applyLocal registers it first in order so local handling runs before others.
 */
class RtcConfig {
    val listeners = CopyOnWriteArrayList<RtcEventListener>()

    fun apply(listener: RtcEventListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun applyLocal(listener: RtcEventListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(0, listener)
    }

    fun onPrepare(listener: RtcEventListener?) = apply(listener)

    fun onHangUp(listener: RtcEventListener?) {
        listeners.remove(listener)
    }

    fun remove(listener: RtcEventListener?) {
        listeners.remove(listener)
    }

    inline fun dispatch(block: (RtcEventListener) -> Unit) {
        for (l in listeners) block(l)
    }
}
