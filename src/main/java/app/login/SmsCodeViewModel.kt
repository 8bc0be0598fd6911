/*
 * Keeps the SMS code text as LiveData. code strips non-digits and returns them only when exactly
 * six remain, otherwise an empty string.
 */
package app.login

import androidx.lifecycle.MutableLiveData

class SmsCodeViewModel : BaseOtpViewModel("login") {

    val codeInput: MutableLiveData<String?> = MutableLiveData()
    val codeLength: Int = 6

    /**
     * 获取完整的验证码
     * @return 验证码，如果验证码不完整则返回空字符串
     */
    val code: String
        get() {
            val sb: String = this.codeInput.value?.replace(Regex("[^0123456789]+"), "") ?: ""
            return if (sb.length == this.codeLength) sb
            else null ?: ""
        }
}
