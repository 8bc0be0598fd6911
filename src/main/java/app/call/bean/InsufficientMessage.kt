/*
 * Wraps one heartbeat snapshot in a property named data.
 */
package app.call.bean

data class InsufficientMessage(
    val data: PhoneCallHeartBeatBean
)
