/*
 * Formats a UTC offset in milliseconds as text such as "GMT+09:00", with the GMT prefix and the
 * colon each optional. The offset is cut to whole minutes, split into sign, hours and minutes, and
 * each part is zero-padded to two digits.
 */
package app.time2

import java.util.TimeZone
import kotlin.math.abs

/** UTC位移格式化 */
class UtcOffsetFormat {

    companion object {

        /** 获取UTC的偏移量字符串  */
        @JvmStatic
        fun format(
            /** 是否包含 GMT 前缀 */
            includeGmt: Boolean,
            /** 是否在时分之间加冒号 */
            includeMinuteSeparator: Boolean,
            /** UTC 的偏移值（单位：毫秒）*/
            offsetMillis: Int
        ): String {
            // Integer division truncates toward zero, so leftover seconds are dropped.
            val offsetMinute = offsetMillis / 60_000
            // A zero offset gets '+', giving "+00:00".
            val sign = if (offsetMinute < 0) '-' else '+'  // 正负号判断
            var minutes = abs(offsetMinute)

            // 小时与分钟
            val hours = minutes / 60
            // Example: -19_800_000 ms gives -330 minutes, sign '-', hours 5, minutes 30, so
            // "GMT-05:30".
            minutes %= 60

            // 开始拼接
            // 例：GMT+09:00
            val builder = StringBuilder(9).apply {
                // GMT 前缀
                if (includeGmt) {
                    append("GMT")
                }
                // 加号/减号
                append(sign)
                // 补两位小时
                appendPadded(this, 2, hours)
                // 冒号
                if (includeMinuteSeparator) {
                    append(':')
                }
                // 补两位分钟
                appendPadded(this, 2, minutes)
            }
            return builder.toString()
        }

        /** 获取系统时区的UTC格式字符串  */
        @JvmStatic
        fun currentOffset(): String {
            // Uses the default zone's raw offset, with GMT prefix and colon.
            return TimeZone.getDefault().toOffsetString()
        }

        /** 左侧补零到指定位数 */
        fun appendPadded(
            builder: StringBuilder,
            count: Int,
            value: Int
        ) {
            val digits = value.toString()
            // If the value already has count or more digits, padding is zero or less, repeat adds
            // nothing, and the value is written in full.
            val padding = count - digits.length

            repeat(padding) {
                builder.append('0')
            }
            builder.append(digits)
        }
    }
}
