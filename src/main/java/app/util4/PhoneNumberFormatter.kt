/*
 * Formats a phone string for display. By default it hides all but the first three and last three
 * characters, then prefixes long results as international numbers.
 */
package app.util4

import kotlin.jvm.JvmStatic

object PhoneNumberFormatter {
    /**
     * @param phone 手机号
     * @param mask true时脱敏中间部分（保留前3位和后3位）
     */
    @JvmStatic
    fun formatPhone(phone: String?, mask: Boolean = true): String {
        if (phone.isNullOrEmpty()) {
            return ""
        }
        // 1. 脱敏中间部分
        val masked = if (mask && phone.length > 6) {
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(phone.length - 3)
            val stars = "*".repeat(phone.length - 6)
            prefix + stars + suffix
        } else {
            phone
        }
        // 2. 根据长度格式化
        return when {
            masked.length <= 10 -> masked // 不处理
            // "8613812345678" is masked to "861*******678", which has 13 characters, and becomes
            // "+86 1*******678".
            masked.length >= 12 -> "+${masked.substring(0, 2)} ${masked.substring(2)}"  // 国际号
            else -> masked
        }
    }
}
