package app.datepicker

import java.util.Calendar

/**
 * Get number of days for the month of this [Calendar]
 * @param calendar [Calendar]
 * @return Number of days
 */
fun getDaysInMonth(calendar: Calendar): Int {
    // One-based month number
    val month = calendar[Calendar.MONTH] + 1

    // Shifted to one-based here, so 1 is January and 12 is December.
    return when (month) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        2 -> if (calendar.isLeapYear()) 29 else 28
        else -> 30

    }
}

/**
 * Check if this [Calendar] is for a leap year
 * @receiver [Calendar]
 * @return True if it is in a leap year
 */
fun Calendar.isLeapYear(): Boolean {
    // Rolling 28 February forward one day lands on 29 only in a leap year, letting Calendar apply
    // the rules.
    val calendar = Calendar.getInstance()
    calendar.set(this[Calendar.YEAR], Calendar.FEBRUARY, 28)
    calendar.add(Calendar.DAY_OF_MONTH, 1)
    return calendar[Calendar.DAY_OF_MONTH] == 29
}
