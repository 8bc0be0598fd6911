/*
 * Pairs an amount with its TimeUnit; each in* method converts through TimeUnit, which truncates,
 * so 90 minutes inHours() gives 1.
 */
package app.time

import java.util.concurrent.TimeUnit

data class TimeValue(val value: Long, val timeUnit: TimeUnit) {
    fun inHours() = timeUnit.toHours(value)
    fun inSeconds() = timeUnit.toSeconds(value)
    fun inMinutes() = timeUnit.toMinutes(value)
    fun inDays() = timeUnit.toDays(value)
    fun inMillis() = timeUnit.toMillis(value)
}
