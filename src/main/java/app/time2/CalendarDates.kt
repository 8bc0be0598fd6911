/*
 * Compares instants by calendar day in a given time zone, or the system default when none is
 * given. Each millis value goes into a Calendar in that zone, and the checks compare era, year and
 * day fields instead of raw time spans. daysBetween first moves both times to local midnight, then
 * divides the difference by a day's length.
 */
package app.time2

import java.util.Calendar
import java.util.TimeZone

/** 日历日期工具 */
class CalendarDates {

    companion object {

        /** 是否是上一天 时区：系统 */
        @JvmStatic
        fun isPreviousDayMillis(base: Long, time: Long) =
            isPreviousDayInZone(base, time, null)


        /** 是不是上一天  */
        @JvmStatic
        fun isPreviousDay(base: Calendar, target: Calendar): Boolean {
            // The day after target must be base's day; 31 December moves on into the next year.
            val nextDay = (target.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }
            val today = base[Calendar.ERA]
            val query = nextDay[Calendar.ERA]
            val todayYear = base[Calendar.YEAR]
            val queryYear = nextDay[Calendar.YEAR]
            val todayDay = base[Calendar.DAY_OF_YEAR]
            val queryDay = nextDay[Calendar.DAY_OF_YEAR]
            // Example: target 10 March and base 11 March give true; base 12 March gives false
            // because target plus one day is still 11 March.
            return today == query && todayYear == queryYear && todayDay == queryDay
        }

        /** 时间戳间隔多少天 (毫秒) 时区：系统  */
        @JvmStatic
        fun daysBetween(time1: Long, time2: Long): Int =
            daysBetweenInZone(time1, time2, null)

        /** 时间戳间隔多少天 (毫秒) 时区中 可以传系统时间或服务器时间  */
        @JvmStatic
        fun daysBetweenInZone(time1: Long, time2: Long, zone: TimeZone? = null): Int {
            // A null zone falls back to the system default.
            val tz = zone ?: TimeZone.getDefault()

            // 起始日的起始时间
            val cal1 = Calendar.getInstance(tz).apply { timeInMillis = time1 }
            // Moving both times to midnight makes 23:59 on one day and 00:01 on the next one day
            // apart instead of zero.
            cal1[Calendar.HOUR_OF_DAY] = 0
            cal1[Calendar.MINUTE] = 0
            cal1[Calendar.SECOND] = 0
            cal1[Calendar.MILLISECOND] = 0

            // 结束日的起始时间
            val cal2 = Calendar.getInstance(tz).apply { timeInMillis = time2 }
            cal2[Calendar.HOUR_OF_DAY] = 0
            cal2[Calendar.MINUTE] = 0
            cal2[Calendar.SECOND] = 0
            cal2[Calendar.MILLISECOND] = 0

            // 时间戳相减 则是间隔时长 再除以一天时长 则是跨了几天
            val dur = cal1.timeInMillis - cal2.timeInMillis
            // Example: midnights 3 days apart give 259_200_000 / 86_400_000 = 3. Rounding keeps a
            // day that a DST change shortens or lengthens by an hour as one whole day.
            return Math.round(dur / (1000.0 * 60 * 60 * 24)).toInt()
        }

        /** 是不是同一天 (毫秒) 时区：系统  */
        @JvmStatic
        fun isSameDay(time1: Long, time2: Long) =
            isSameDayInZone(time1, time2, null as TimeZone?)

        /** 是不是同一天 (毫秒) 时区中 可以传系统时间或服务器时间  */
        @JvmStatic
        fun isSameDayInZone(time1: Long, time2: Long, zone: TimeZone? = null): Boolean {
            // 默认时区
            val tz = zone ?: TimeZone.getDefault()

            // 第一个时间
            val cal1 = Calendar.getInstance(tz).apply { timeInMillis = time1 }

            // 第二个时间
            val cal2 = Calendar.getInstance(tz).apply { timeInMillis = time2 }
            // Fields are read in tz, so the same pair of instants can be one day in one zone and
            // two days in another.
            return isSameDay(cal1, cal2)
        }

        /** 是否同一天  */
        @JvmStatic
        fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
            // 年代
            if (calendar1[Calendar.ERA] != (calendar2[Calendar.ERA])) {
                // Era is checked first so that years with the same number in different eras never
                // match.
                return false
            }

            // 具体年
            if (calendar1[Calendar.YEAR] != calendar2[Calendar.YEAR]) {
                return false
            }

            // 月
            if (calendar1[Calendar.MONTH] != calendar2[Calendar.MONTH]) {
                // Year and month already match, so day of month alone decides the result.
                return false
            }

            // 月几号
            return calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
        }

        /** 是不是上一天  */
        @JvmStatic
        fun isPreviousDayInZone(
            /** 起始天的毫秒 */
            base: Long,
            /** 上一天的毫秒 */
            time: Long,
            /** 时区 */
            zone: TimeZone? = null
        ): Boolean {
            // 基准日的时间
            val cal1 = if (zone == null) {
                // With no zone this uses the default zone, the same fallback isSameDayInZone uses.
                Calendar.getInstance()
            } else {
                Calendar.getInstance(zone)
            }.apply { timeInMillis = base }

            // 待比较日的时间
            val cal2 = if (zone == null) {
                Calendar.getInstance()
            } else {
                Calendar.getInstance(zone)
            }.apply { timeInMillis = time }
            // base is the later day: true only when time falls on the calendar day just before
            // base.
            return isPreviousDay(cal1, cal2)
        }
    }
}
