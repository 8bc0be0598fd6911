/*
 * Reports the outcome of one auth attempt to LoginStat under loginType, timed from construction
 * with UptimeClock. Because the AtomicBoolean uses getAndSet, only the first of onCancel, onError
 * and onSuccess reports, even if callbacks repeat or race.
 */
package app.login

import app.time2.UptimeClock
import auth.AuthCallback
import com.soldavik.android.auth.AuthException
import java.util.concurrent.atomic.AtomicBoolean
import login.stats.LoginStat

class LoginResultTracker(val loginType: String) : AuthCallback {

    private val startTime = UptimeClock.nowMillis()
    private val finished = AtomicBoolean(false)

    override fun onCancel() {
        if (!this.finished.getAndSet(true)) {
            val cost = UptimeClock.nowMillis() - startTime
            LoginStat.reportCancel(this.loginType, cost)
        }
    }

    override fun onError(cause: Throwable) {
        if (!this.finished.getAndSet(true)) {
            val cost = UptimeClock.nowMillis() - startTime
            // An AuthException contributes its errorCode, as in "CODE: 7; msg", while any other
            // Throwable is reported with code -1.
            val errorMsg = when (cause) {
                is AuthException -> "CODE: ${cause.errorCode}; ${cause.message}"
                else -> "CODE: -1; ${cause.message}"
            }
            LoginStat.reportSdkFail(this.loginType, cost, errorMsg)
        }
    }

    override fun onSuccess() {
        if (!this.finished.getAndSet(true)) {
            val cost = UptimeClock.nowMillis() - startTime
            LoginStat.reportSdkSuccess(this.loginType, cost)
        }
    }
}
