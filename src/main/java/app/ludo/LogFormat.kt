/*
 * Formats numbers for log lines with locale digit grouping, left-padding them with spaces to a
 * minimum width.
 */
package app.ludo

import java.text.NumberFormat

object LogFormat {
    const val logTag = "GameAssetsLoader"
    /**
     * For example, 4096 with fixedLength 9 formats as "4,096" in an English locale and gets four
     * leading spaces. Text already at or over the width is returned unchanged, never cut.
     */
    fun formatInt(value: Int, fixedLength: Int = 0): String {
        val text = NumberFormat.getInstance().format(value.toLong())
        if (fixedLength > 0) {
            if (text.length < fixedLength) {
                return " ".repeat(fixedLength - text.length) + text
            }
        }
        return text
    }

    fun formatLong(value: Long, fixedLength: Int = 0): String {
        val text = NumberFormat.getInstance().format(value)
        if (fixedLength > 0) {
            if (text.length < fixedLength) {
                return " ".repeat(fixedLength - text.length) + text
            }
        }
        return text
    }
}
