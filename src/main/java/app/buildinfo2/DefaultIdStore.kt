package app.buildinfo2

import android.content.Context

/**
 * Process-wide IdStore whose id reads and writes userId, reading as an empty string until it is
 * set, and which exposes RtmManager's context.
 */
object DefaultIdStore : IdStore {

    var userId: String? = null
    var sessionId: String? = null

    override var id: String
        get() = userId ?: ""
        set(value) {
            userId = value
        }

    fun getContext(): Context? {
        return RtmManager.getContext()
    }
}
