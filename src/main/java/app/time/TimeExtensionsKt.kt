/*
 * Wraps Int and Long counts in TimeValue with a fixed TimeUnit, so callers can write
 * 5.intMinutes() and convert later. Int variants widen to Long first, and no conversion happens
 * until a TimeValue method is called.
 */
package app.time

import java.util.concurrent.TimeUnit

fun Int.intDays(): TimeValue = TimeValue(this.toLong(), TimeUnit.DAYS)

fun Int.intHours(): TimeValue = TimeValue(this.toLong(), TimeUnit.HOURS)

fun Int.intMinutes(): TimeValue = TimeValue(this.toLong(), TimeUnit.MINUTES)

fun Long.longDays(): TimeValue = TimeValue(this, TimeUnit.DAYS)

fun Long.longHours(): TimeValue = TimeValue(this, TimeUnit.HOURS)

fun Long.longMinutes(): TimeValue = TimeValue(this, TimeUnit.MINUTES)

fun Long.longMillis(): TimeValue = TimeValue(this, TimeUnit.MILLISECONDS)

fun Int.intMillis(): TimeValue = TimeValue(this.toLong(), TimeUnit.MILLISECONDS)

fun Long.longSeconds(): TimeValue = TimeValue(this, TimeUnit.SECONDS)

fun Int.intSeconds(): TimeValue = TimeValue(this.toLong(), TimeUnit.SECONDS)
