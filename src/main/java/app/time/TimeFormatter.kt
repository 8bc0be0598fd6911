/*
 * Turns epoch timestamps into display strings for chat lists, message threads and profile dates,
 * choosing a today, yesterday, this-year or older form by comparing against the current time with
 * CalendarDates. formatChatTime and formatMessageTime use fixed English formatters, while
 * formatTimeAgo uses four locale-bound formatters that LocaleRefresher rebuilds. The object's init
 * registers LocaleRefresher with LanguageUtils on first access. Whenever LanguageUtils invokes it,
 * resetFormats runs on the main looper 50 ms later and replaces those formatter fields. Labels
 * such as yesterday come from string resources via getString2.
 */
package app.time

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.context.getResources
import app.language.LanguageUtils
import app.time2.CalendarDates
import com.soldavik.android.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
object TimeFormatter {

    init {
        LanguageUtils.addListener(LocaleRefresher)
    }

    /**
     * Implemented as a () -> Unit object so it can be passed directly to
     * LanguageUtils.addListener.
     */
    object LocaleRefresher : () -> Unit {

        override fun invoke() {
            scheduleReset()
        }

        private fun scheduleReset() {
            // The reset runs on the main thread 50 ms after invoke, whichever thread calls the
            // listener; each call posts its own reset.
            Handler(Looper.getMainLooper()).postDelayed({ resetFormats() }, 50L)
        }

        internal fun resetFormats() {
            // Only the four var formatters below are rebuilt with the app locale; the English ones
            // keep their locale.
            val currentLocale = LanguageUtils.getAppLocale()

            timeFormat = SimpleDateFormat("HH:mm", currentLocale)
            dayFormat = SimpleDateFormat("MM/dd", currentLocale)
            fullDateFormat = SimpleDateFormat("yyyy/MM/dd", currentLocale)
            shortDateFormat = SimpleDateFormat("yy/MM/dd", currentLocale)
        }
    }

    /**
     * Until the first reset these use the default locale; only formatTimeAgo reads them.
     */
    private var timeFormat: DateFormat = SimpleDateFormat("HH:mm")
    private var dayFormat: DateFormat = SimpleDateFormat("MM/dd")
    private var fullDateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
    private var shortDateFormat: DateFormat = SimpleDateFormat("yy/MM/dd")

    /**
     * Fixed to Locale.ENGLISH, so the output of formatChatTime and formatMessageTime does not
     * change with the app language.
     */
    private val localeTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val localeDateTimeFormat = SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH)
    private val localeFullDateTimeFormat = SimpleDateFormat("yy/MM/dd HH:mm", Locale.ENGLISH)
    private val localeDayFormat = SimpleDateFormat("MM/dd", Locale.ENGLISH)
    private val localeShortDateFormat = SimpleDateFormat("yy/MM/dd", Locale.ENGLISH)

    fun getString2(stringId: Int, vararg format: Any): String {
        // The vararg is spread into Resources.getString, which fills the resource's format
        // placeholders, as formatTimeAgo does with a minute or hour count.
        return getResources().getString(stringId, *format)
    }

    /**
     * 是否同一年
     * @param currentCalendar
     * @param cal2
     * @return 如果是同一年返回true.
     */
    fun isSameYear(currentCalendar: Calendar, cal2: Calendar): Boolean {
        // ERA is compared too, since YEAR counts within each era and would otherwise match a BC
        // year with the AD year of the same number.
        return ((currentCalendar.get(Calendar.ERA) == cal2.get(Calendar.ERA))
                && (currentCalendar.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)))
    }

    /**
     * 聊天列表时间
     * @param timeMillis 毫秒。
     * @return 返回时间有几种情形。<br></br>
     * <ui>
     * 1 同一天返回 HH:mm.<br></br>
     * 2 前天1天返回 昨天.<br></br>
     * 3 同一年不是同一天返回 MM/dd.<br></br>
     * 4 不同年返回 yy/MM/dd.
    </ui> */
    fun formatChatTime(timeMillis: Long): String {
        // 0 stands for no timestamp and yields an empty string.
        if (timeMillis == 0L) {
            return ""
        }
        val curTime: Long = System.currentTimeMillis()

        val currentCalendar = Calendar.getInstance()
        currentCalendar.setTimeInMillis(curTime)

        val cal2 = Calendar.getInstance()
        cal2.setTimeInMillis(timeMillis)

        val calendarDates = CalendarDates
        val isSameDay: Boolean = calendarDates.isSameDay(currentCalendar, cal2)
        val isPrevDay = calendarDates.isPreviousDay(currentCalendar, cal2)

        val isCurYear = isSameYear(currentCalendar, cal2)
        val builder = StringBuilder("")
        // The checks run in order, so a stamp from yesterday shows the yesterday label even though
        // it also falls in the current year.
        if (isSameDay) {
            builder.append(localeTimeFormat.format(Date(timeMillis)))
        } else if (isPrevDay) {
            builder.append(getString2(R.string.time_yesterday))
        } else if (isCurYear) {
            builder.append(localeDayFormat.format(Date(timeMillis)))
        } else {
            builder.append(localeShortDateFormat.format(Date(timeMillis)))
        }

        return builder.toString()
    }

    /**
     * 聊天界面间隔时间显示
     * @param timeMillis 毫秒。
     * @return 返回时间规则如下：<br></br>
     * <ui>
     * 1 同一天返回 HH:mm.<br></br>
     * 2 前天1天返回 昨天 12:00.<br></br>
     * 3 同一年不是同一天返回 MM/dd HH:mm.<br></br>
     * 4 不同年返回 yy/MM/dd HH:mm.
    </ui> */
    fun formatMessageTime(timeMillis: Long): String {
        if (timeMillis == 0L) {
            return ""
        }

        val curTime = System.currentTimeMillis()

        val currentCalendar = Calendar.getInstance()
        currentCalendar.setTimeInMillis(curTime)

        val cal2 = Calendar.getInstance()
        cal2.setTimeInMillis(timeMillis)

        val calendarDates = CalendarDates
        val isSameDay: Boolean = calendarDates.isSameDay(currentCalendar, cal2)
        val isPrevDay = calendarDates.isPreviousDay(currentCalendar, cal2)

        val isCurYear = isSameYear(currentCalendar, cal2)
        val builder = StringBuilder("")
        if (isSameDay) {
            builder.append(localeTimeFormat.format(Date(timeMillis)))
        } else if (isPrevDay) {
            // 昨天
            builder.append(getString2(R.string.time_yesterday)).append(" ").append(localeTimeFormat.format(Date(timeMillis)))
        } else if (isCurYear) {
            // Unlike formatChatTime, the older branches keep the time of day: MM/dd HH:mm for this
            // year, yy/MM/dd HH:mm for earlier years.
            builder.append(localeDateTimeFormat.format(Date(timeMillis)))
        } else {
            builder.append(localeFullDateTimeFormat.format(Date(timeMillis)))
        }

        return builder.toString()
    }

    /**
     * 日期显示其中的过程客户端个人中心日期 格式：yyyy-MM-dd
     */

    fun formatDate(unixSecond: Long): String {
        val c = Calendar.getInstance()
        c.setTimeInMillis(unixSecond * 1000)
        val curTime = System.currentTimeMillis()
        // A time on the current day returns the localized today string instead of a date.
        if (CalendarDates.isSameDayInZone(curTime, c.getTimeInMillis())) {
            return getString2(R.string.time_today_spc)
        }
        // Calendar.MONTH starts at 0, hence the +1. Month and day are padded by hand, so MONTH 2
        // and day 7 become 03 and 07, while the year is not padded.
        val month = (c.get(Calendar.MONTH) + 1).toString()
        val day = c.get(Calendar.DAY_OF_MONTH).toString()
        return  c.get(Calendar.YEAR).toString() + "-" + (if (month.length < 2) ("0" + month) else month) + "-" + (if (day.length < 2) ("0" + day) else day)
    }

    /**
     * 聊天界面间隔时间显示
     * @param timeMillis 毫秒。
     * @return 返回时间规则如下：<br></br>
     * <ui>
     * 1 同一天返回 刚刚/不到1小时返回几分钟前/超过1小时返回几小时前.<br></br>
     * 2 前天1天返回 昨天 12:00.<br></br>
     * 3 同一年不是同一天返回 MM/dd.<br></br>
     * 4 不同年返回 yy/MM/dd.
    </ui> */
    fun formatTimeAgo(timeMillis: Long, briefYear: Boolean = true): String {
        if (timeMillis == 0L) {
            return ""
        }
        val curTime: Long = System.currentTimeMillis()

        val currentCalendar = Calendar.getInstance()
        currentCalendar.setTimeInMillis(curTime)

        val cal2 = Calendar.getInstance()
        cal2.setTimeInMillis(timeMillis)

        val calendarDates = CalendarDates
        val isSameDay: Boolean = calendarDates.isSameDay(currentCalendar, cal2)
        val isPrevDay = calendarDates.isPreviousDay(currentCalendar, cal2)

        val isCurYear = isSameYear(currentCalendar, cal2)
        val builder = StringBuilder("")

        if (isSameDay) {
            // offset is the number of milliseconds before now. For example, 90 000 gives 1 minute
            // ago after integer division, and 9 000 000 gives 2 hours ago. A negative offset is
            // below 60 000, so it also gives just now.
            val offset = curTime - timeMillis
            if (offset < 60 * 1000) {// 一分钟内
                builder.append(getString2(R.string.time_just_now))
            } else if (offset < 60 * 60 * 1000) {// 一小时内
                builder.append(
                    getString2(
                            R.string.time_minutes_ago,
                            (offset / 1000 / 60).toInt()
                        )
                ).append(" ")
            } else {
                builder.append(
                    getString2(
                            R.string.time_hours_ago,
                            (offset / 1000 / 60 / 60).toInt()
                        )
                ).append(" ")
            }
        } else if (isPrevDay) {
            val date = Date()
            date.time = timeMillis
            // Uses the locale-bound timeFormat, unlike the fixed English format in
            // formatMessageTime.
            builder.append(getString2(R.string.time_yesterday)).append(" ").append(timeFormat.format(date))
        } else if (isCurYear) {
            val date = Date()
            date.time = timeMillis
            builder.append(dayFormat.format(date))
        } else {
            val date = Date()
            date.time = timeMillis
            // briefYear, true by default, picks yy/MM/dd; false gives the four-digit yyyy/MM/dd.
            if (briefYear) {
                val yearFormat = shortDateFormat.format(date)
                builder.append(yearFormat)
            } else {
                val yearFormat = fullDateFormat.format(date)
                builder.append(yearFormat)
            }
        }

        return builder.toString()
    }

}
