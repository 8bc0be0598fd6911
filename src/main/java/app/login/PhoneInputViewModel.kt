/*
 * Holds the raw phone input shared with the SMS screen and turns it into a full number with
 * country code 20, or null when the input is invalid.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhoneInputViewModel : ViewModel() {

    val phoneInput: MutableLiveData<String> = MutableLiveData()
    val countryCode: String = "20" // 国家号 (+20)
    val localLength: Int = 10 // 本地号码长度
    val fullLength: Int = localLength + countryCode.length // 完整号码长度（包括国家号）

    /**
     * 获取有效的完整手机号码
     * @return 格式化后的手机号码（包含国家号），如果号码无效则返回null
     */
    fun getValidPhone(): String? {
        return normalizePhone(phoneInput.value)
    }

    /**
     * 获取本地手机号码（不包含国家号）
     * @return 本地手机号码，如果号码无效则返回null
     */
    fun getNationalNumber(): String? {
        val fullPhone = normalizePhone(phoneInput.value)
        return if (fullPhone.isNullOrEmpty() || fullPhone.length != fullLength) {
            null
        } else {
            // Drops the first two characters, which equal countryCode "20", so "201012345678"
            // yields "1012345678".
            fullPhone.substring(2)
        }
    }

    /**
     * 标准化手机号码格式
     * @param phone 原始手机号码输入
     * @return 格式化后的手机号码，如果无效则返回null
     *
     * 处理逻辑：
     * 1. 移除所有非数字字符
     * 2. 验证是否为纯数字
     * 3. 如果是本地号码（长度为localLength），自动添加国家号
     * 4. 如果是完整号码（长度为fullLength），验证国家号是否正确
     */
    fun normalizePhone(phone: String?): String? {
        // 移除所有非数字字符
        val digits = phone?.replace(Regex("[^0123456789]+"), "")

        // 验证是否为有效数字
        if (digits.isNullOrEmpty() || !digits.matches(Regex("\\d+"))) return null

        // After non-digits are stripped, 10 digits such as "1012345678" get "20" prepended. 12
        // digits are kept only if they start with "20", and any other length, such as 11, returns
        // null.
        return when (digits.length) {
            // 本地号码：添加国家号
            localLength -> countryCode + digits

            // 完整号码：验证国家号
            fullLength -> {
                if (digits.startsWith(countryCode)) {
                    digits
                } else {
                    null
                }
            }

            // 其他长度：无效
            else -> null
        }
    }
}
