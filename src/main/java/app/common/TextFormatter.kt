package app.common

import android.text.TextUtils
import app.context.AppContextHolder
import app.language.LanguageUtils
import app.time2.CalendarDates
import app.util2.DateUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.max

/**
 * Text formatting related
 *
 */
class TextFormatter {
    companion object Formatter {

        /**
         * Date and time conversion
         */
        fun formatDateTime(timeInMillis: Long): String {
            return DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", timeInMillis)
        }

        @JvmStatic
        fun formatDuration(seconds: Long): String {
            val (hours, minutes, remainingSeconds) = splitSeconds(seconds)
            return if (hours > 0) {
                // Format with hours: hours:minutes:seconds
                String.format("%d:%02d:%02d", hours.toInt(), minutes.toInt(), remainingSeconds.toInt())
            } else {
                // No hours: minutes:seconds
                String.format("%d:%02d", minutes.toInt(), remainingSeconds.toInt())
            }
        }

        @JvmStatic
        fun splitSeconds(seconds: Long): Triple<Long, Long, Long> {
            // Zero and negative inputs both give all zeros, so formatDuration shows "0:00" for
            // them.
            if (seconds <= 0) return Triple(0, 0, 0)

            val totalMinutes = seconds / 60
            val remainingSeconds = seconds % 60  // Seconds
            val minutes = totalMinutes % 60      // minute
            // Hours are not capped at 24; 90061 seconds gives (25, 1, 1).
            val hours = totalMinutes / 60       // Hour

            return Triple(hours, minutes, remainingSeconds)
        }

        /**
         * Convert time XX:XX seconds
         */
        fun formatElapsed(sec: Long): String {
            // Zero and negative inputs return "00:00", but 1 to 59 seconds return the bare number,
            // as in 45 for 45 seconds.
            if (sec <= 0) {
                return "00:00"
            }
            val hour = sec / 3600
            val minuteSeconds = sec % 3600
            val minute = minuteSeconds / 60
            val second = minuteSeconds % 60

            val hourLongBig10 = if (hour < 10) {
                "0$hour"
            } else {
                hour.toString()
            }
            val minuteLongBit10 = if (minute < 10) {
                "0$minute"
            } else {
                minute.toString()
            }

            // Below one minute only the seconds are returned, without padding or a colon, as in 5
            // for 5 seconds.
            if (hour <= 0 && minute <= 0) {
                return second.toString()
            }

            val secondBit10 = if (second < 10) {
                "0$second"
            } else {
                second.toString()
            }
            val sb = StringBuffer()
            if (hour > 0) {
                sb.append(hourLongBig10)
                sb.append(":")
            }

            // A zero minute part is dropped, so 3605 seconds gives "01:05" with no minute field,
            // and it reads like minutes:seconds.
            if (minute > 0) {
                sb.append(minuteLongBit10)
                sb.append(":")
            }

            sb.append(secondBit10)

            return sb.toString()
        }

        @JvmStatic
        fun formatClock(sec: Long): String {
            // Only negative inputs take this path; zero goes through the padded branch and also
            // gives "00:00".
            if (sec < 0) {
                return "00:00"
            }
            val sb = StringBuffer()
            // 02:35
            if (sec >= 60) {
                val minuteLong = sec / 60
                val minute = minuteLong.toInt()
                val second = (sec % 60).toInt()
                if (minute < 10) {
                    sb.append("0")
                }
                sb.append(minute)
                sb.append(":")
                if (second < 10) {
                    sb.append("0")
                }
                sb.append(second)
            } else {
                sb.append("00:")
                if (sec < 10) {
                    sb.append("0")
                }
                sb.append(sec)
            }
            return sb.toString()
        }

        /**
         * Abbreviated Figures: 1.0M, 1.0K, 1234
         */
        fun formatCompactNumber(balance: Long): String {
            return when {
                // Negative values also fall here and are printed in full.
                balance < 10_000 -> "$balance"
                // Exactly 10,000,000 is not above the bound and takes the K branch, giving
                // "10000.0K". Results are floored, not rounded: 12,345,678 gives "12.34M".
                balance > 10_000_000 -> "${(floor(balance / 1000000.0 * 100)) / 100.0}M"
                else -> "${(floor(balance / 1000.0 * 100)) / 100.0}K"
            }
        }

        /**
         * Conversion Currency: 2.00, 3.42, 10.00
         */
        fun formatCurrency(balance: Long): String {
            // The English symbols fix the decimal separator to a point whatever the device locale
            // is. The input is in hundredths, so 342 gives "3.42".
            val format = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            format.apply {
                maximumFractionDigits = 2
                minimumFractionDigits = 2
            }
            return format.format(balance / 100.0)
        }

        /**
         * Split time string y-M-d
         */
        fun parseBirthday(birthday: String?): Triple<Int, Int, Int>? {
            if (birthday.isNullOrEmpty()) {
                return null
            }
            // Only the first three parts are used, so "1990-5-3-x" still parses. A part that is
            // empty passes isDigitsOnly but then fails toInt().
            val splitTimes = birthday.split("-")
            if (splitTimes.size < 3) {
                return null
            }

            val year = splitTimes[0]
            val month = splitTimes[1]
            val day = splitTimes[2]

            if (!TextUtils.isDigitsOnly(year)
                || !TextUtils.isDigitsOnly(month)
                || !TextUtils.isDigitsOnly(day)
            ) {
                return null
            }

            return Triple(year.toInt(), month.toInt(), day.toInt())
        }

        /**
         * Formatting heights: 160cm
         */
        fun formatHeight(height: Int?, withSpace: Boolean = false): String {
            if (height == null || height == 0) {
                return ""
            }
            return if (withSpace) {
                "${height} cm"
            } else {
                "${height}cm"
            }
        }

        fun formatWeight(weight: Int?, withSpace: Boolean = false): String {
            if (weight == null || weight == 0) {
                return ""
            }
            return if (withSpace) {
                "${weight} kg"
            } else {
                "${weight}kg"
            }
        }

        /*
        * Distance formatting in kilometers, below 10km shown as <10km
        */
        fun formatDistance(distance: Float): String {
            // Distances are in meters, truncated to whole kilometres; anything under 10,000 m,
            // including 0 and negative values, shows "<10km".
            val number = max(1, (distance / 1000).toInt())
            return if (number < 10) {
                "<10km"
            } else {
                "${number}km"
            }
        }

        /**
         * Formats a timestamp in seconds:
         * Same day: HH:mm
         * Same year: MMM d HH:mm
         * Other years: yyyy-MM-dd HH:mm
         */
        fun formatTimestamp(timeInSeconds: Long?): String {
            if (timeInSeconds == null) {
                return ""
            }

            val context = AppContextHolder.getAppContext()
            val locale = LanguageUtils.getAppLocale(context)

            val timeInMillis = System.currentTimeMillis()
            val todayTime = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }
            val timeFormat = Calendar.getInstance().apply {
                this.timeInMillis = TimeUnit.SECONDS.toMillis(timeInSeconds)
            }

            var formatter: SimpleDateFormat? = null
            // Both calendars use the default time zone; only the pattern text follows the app
            // locale.
            if (CalendarDates.isSameDay(todayTime, timeFormat)) {
                formatter = SimpleDateFormat("HH:mm", locale)
            } else if (todayTime[Calendar.YEAR] == timeFormat[Calendar.YEAR]) {
                formatter = SimpleDateFormat("MMM d HH:mm", locale)
            } else {
                formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
            }

            return formatter.format(timeFormat.time)
        }

        /**
         * Unread formatting: 99+, 100, 10
         */
        @JvmStatic
        fun formatUnread(unread: Int): String {
            // Zero and negative counts give an empty string so that no badge text is shown.
            return if (unread > 99) {
                "99+"
            } else if (unread > 0) {
                "$unread"
            } else {
                ""
            }
        }
    }
}
