/*
 * Turns a zone's raw offset, without daylight saving, into "GMT+hh:mm", and looks up a zone by ID.
 */
package app.time2

import java.util.TimeZone

fun TimeZone.toOffsetString(): String =
    UtcOffsetFormat.format(includeGmt = true, includeMinuteSeparator = true, offsetMillis = rawOffset)

fun String.toTimeZone(): TimeZone = TimeZone.getTimeZone(this)
