/*
 * Holds the log tag and the login error code prefixes used by the auth classes.
 */
package auth

object AuthCodes {
    const val TAG = "LudoAuthKits"

    /** 登录失败错误码前缀，可追加状态码，例如 50101XX */
    const val CODE_PRIMARY = "50101"

    const val CODE_SECONDARY = "50102"

}
