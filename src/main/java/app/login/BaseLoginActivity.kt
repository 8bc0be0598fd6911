/*
 * Base activity for the login screens: it decides where to go after a sign-in succeeds and keeps
 * the window in immersive fullscreen. handleLoginSuccess, which checkAutoLogin also calls, reports
 * the result and then asks the auth controller for a Pair of flags. onSignInResult uses the pair
 * to start a pending login, open home, or run the shared next block, which sends the pending
 * intent and clears the auth-pending flag. Each route calls the subclass's onLoginCompleted before
 * finish. scheduleHideSystemUi reuses one Runnable so the bars hide one second after the latest
 * call.
 */
package app.login

import account.LoginManagerBase
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.core.GameCore
import app.rx.RxExtensions
import app.rx.observeSingleOnMainThread
import auth.ThirdPartyLoginManager
import com.soldavik.android.core.account.login.LagoLoginActivity
import com.soldavik.android.core.xlauth.XLAuthClientManager
import login.stats.LoginStat
import logging.Logger
import org.json.JSONObject

/**
 * Base activity for the login screens: handles a successful sign-in, auto-login
 * and the immersive fullscreen mode.
 */
abstract class BaseLoginActivity : AppCompatActivity(), LoginKeys {

    companion object {
        val TAG: String = LagoLoginActivity::class.java.simpleName

        /**
         * The pair's second flag is checked before its first, so when both are true the
         * pending-login route wins; when neither is true the caller's next block runs.
         */
        private fun onSignInResult(
            activity: BaseLoginActivity, next: () -> Unit,
            result: Pair<Boolean, Boolean>
        ) {
            val isAccountLogin = result.second
            val isGuest = result.first
            if (isAccountLogin) {
                activity.onLoginCompleted()
                BaseLoginFragment.startPendingLogin(activity)
                activity.finish()
            } else if (isGuest) {
                activity.onLoginCompleted()
                BaseLoginFragment.openHomeAfterLogin(activity)
                activity.finish()
            } else {
                next()
            }
        }

        private fun hideSystemUiDelayed(activity: BaseLoginActivity) {
            Logger.log(TAG, "hideSystemUI - postDelayed")
            activity.hideSystemUI()
        }

        /**
         * The error is dropped; a failed stage lookup ends the login the same way as the case
         * where neither flag is set.
         */
        private fun onSignInError(next: () -> Unit, e: Throwable) {
            next()
        }
    }

    private var hideSystemUiRunnable: Runnable? = null

    var accountManager: LoginManagerBase

    init {
        // Prefers the manager from the game core config and falls back to the LoginManagerBase
        // singleton when that is null.
        accountManager = GameCore.getInstance().config ?: LoginManagerBase.getInstance()
    }

    val gameCore: BaseAuthController
        get() = accountManager.getAuthController()

    fun scheduleHideSystemUi() {
        // Removing the same Runnable before posting makes repeated calls restart the 1000 ms delay
        // instead of queuing several hides.
        if (hideSystemUiRunnable == null) hideSystemUiRunnable = Runnable { hideSystemUiDelayed(this) }
        window.decorView.removeCallbacks(hideSystemUiRunnable)
        window.decorView.postDelayed(hideSystemUiRunnable, 1000)
    }

    @SuppressLint("AutoDispose", "CheckResult")
    fun handleLoginSuccess(data: JSONObject?, loginFrom: String?) {
        LoginStat.reportLoginResult("success", loginFrom, "login_page", "", false)
        val isAccountLogin: Boolean = accountManager.isLoggedIn()
        Logger.log(TAG, "onSignInSuccess: isAccountLogin = $isAccountLogin $data")
        // Wrapped in runOnUiThread so finishing and sending the pending intent happen on the main
        // thread whichever subscriber callback invokes it.
        val next = {
            runOnUiThread {
                onLoginCompleted()
                BaseLoginFragment.sendPendingIntent(this@BaseLoginActivity)
                finish()
                XLAuthClientManager.getInstance().setAuthPending(false)
            }
        }
        // The isAccountLogin value above is only logged; routing depends solely on the pair
        // emitted by this stage lookup.
        accountManager.getAuthController().getNeedsRegisterValuesStage()
            .observeSingleOnMainThread()
            .subscribe({ result -> onSignInResult(this@BaseLoginActivity, next, result) }, { e -> onSignInError(next, e) })
    }

    fun checkAutoLogin() {
        val isAutoLogin = intent.getBooleanExtra("auto_login", false)
        val isUidExist: Boolean = accountManager.isGuest()
        val isAccountLogin: Boolean = accountManager.hasUserInfo()
        Logger.log(TAG, "Start Login Activity: hasLoginUser = $isAccountLogin, isTokenExistsUserId = $isUidExist, isAutoLogin = $isAutoLogin")
        // Auto-login goes on only when the intent has auto_login set to true and the account is
        // verified; the guest and user-info flags above are only logged.
        if (!isAutoLogin || !accountManager.isVerified()) {
            return
        }
        accountManager.getAuthController().syncUserInfo()
        // Reuses the normal success path with an empty payload and a null login source.
        handleLoginSuccess(JSONObject(), null)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forward the result to the game core
        GameCore.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Providers must be set up before any login button can call ThirdPartyLoginManager.login.
        ThirdPartyLoginManager.initProviders(this)
    }

    abstract fun onLoginCompleted()

    abstract fun onLoginCancelled()

    fun enterFullscreen() {
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        hideSystemUI()
    }

    fun hideSystemUI() {
        Logger.log(TAG, "hideSystemUI")
        val decor = window.decorView
        // IMMERSIVE_STICKY lets a swipe show the bars briefly and then hides them again, and the
        // LAYOUT flags keep content laid out under the bars so it does not jump when they toggle.
        decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
