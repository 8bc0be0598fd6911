/*
 * Fills the four hour and minute fields of a time range label from two epoch-millisecond times,
 * read in the default time zone on a 24-hour clock.
 */
package calvovan

import app.ui.binding2.TimeRangeLabelBinding
import java.util.Calendar

fun TimeRangeLabelBinding.bindTimeRange(startMillis: Long, endMillis: Long) {
    val startCal = Calendar.getInstance().apply { timeInMillis = startMillis }
    val endCal = Calendar.getInstance().apply { timeInMillis = endMillis }

    startHour.text = formatTwoDigits(startCal[Calendar.HOUR_OF_DAY])
    startMinute.text = formatTwoDigits(startCal[Calendar.MINUTE])
    endHour.text = formatTwoDigits(endCal[Calendar.HOUR_OF_DAY])
    endMinute.text = formatTwoDigits(endCal[Calendar.MINUTE])
}

fun formatTwoDigits(value: Int): String {
    // Single digits get a leading zero, so 7 becomes 07.
    return if (value < 10) "0$value" else value.toString()
}
