/*
 * Shared behaviour for login screens that stack inside one container, where subclasses supply
 * showLoading and dismissLoading and call the SMS-code, Facebook or Google sign-in helpers. Each
 * helper shows loading, reports the start to LoginStat, calls the auth controller, and routes a
 * result whose "code" is 0 to onSignInSuccess and anything else to onSignInFailure.
 * onSignInSuccess asks the controller for a post-login stage, then launches registration, the home
 * page or a pending intent from the activity's own intent, and finishes the activity. The
 * companion's intent helpers pass on only pending intents that resolve inside this app's package,
 * with URI grant flags removed.
 */
package app.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.soldavik.android.core.account.login.LagoLoginActivity
import account.LoginLauncher
import account.LoginManagerBase
import app.core.GameCore
import core.R
import app.h5.AbTestConfig
import app.rx.subscribeOnMainThread
import network.NetworkUtil
import logging.Logger
import login.stats.LoginStat
import org.json.JSONObject
import ui.toast.ToastUtil

/**
 * Base class for login fragments.
 * Provides common functionality for login process, UI management, and navigation
 * between different login-related fragments.
 */
abstract class BaseLoginFragment : Fragment() {
    
    /**
     * Navigates to a different fragment within the login flow.
     * 
     * @param fragmentClass Target fragment class
     * @param name Fragment tag for identification
     * @param args Fragment arguments
     */
    protected fun openFragment(fragmentClass: Class<out Fragment>, name: String, args: Bundle? = null) {
        // add is used instead of replace, so the current fragment stays beneath the new one. The
        // tag is also the back-stack entry name that popBackStackTo later uses to unwind to this
        // entry.
        parentFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.login_container, fragmentClass, args, name)
            .addToBackStack(name)
            .commit()
    }

    /**
     * Navigates to a fragment instance within the login flow.
     */
    protected fun openFragmentInstance(fragment: Fragment, name: String) {
        // Works like openFragment but takes a prebuilt instance, so any arguments must already be
        // set on it.
        parentFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.login_container, fragment, name)
            .addToBackStack(name)
            .commit()
    }

    /**
     * Handles mobile number authentication process.
     * Includes analytics reporting.
     * 
     * @param phoneNumber User's mobile number
     * @param otp Verification code from SMS
     */
    protected fun signInWithMobile(phoneNumber: String, otp: String) {
        Logger.info(TAG, "callSignInWithMobile")
        // Loading is shown before the request; only onSignInFailure or onSignInSuccess dismisses
        // it.
        showLoading()
        
        LoginStat.reportStart(LoginStat.getPhoneType())

        getLoginService().loginWithSmsCode(phoneNumber, otp) { data ->
            val resultCode = data?.optInt("code", -1) ?: -1
            if (resultCode == 0) {
                LoginStat.reportSuccess(LoginStat.getPhoneType())
                onSignInSuccess(data, LoginStat.getPhoneType())
            } else {
                onSignInFailure(data, LoginStat.getPhoneType())
            }
        }
    }

    /**
     * Configures terms and privacy links in a TextView.
     * Handles click interactions for terms and privacy policy URLs.
     * 
     * @param textView TextView containing the terms and privacy text
     * @param accentColor Optional color for the links (default: WHITE)
     */
    protected fun initTermsTextView(
        textView: TextView?, 
        @ColorInt accentColor: Int = Color.WHITE
    ) {
        if (textView == null) return
        
        // getText keeps the resource's markup spans. An unstyled resource is not a SpannedString,
        // so the view is then left untouched.
        val textSpannedString = getText(R.string.login_terms_privacy) as? SpannedString ?: return
        // Collects spans of every type; the first two returned are taken as the terms range and
        // the privacy range.
        val urlSpans = textSpannedString.getSpans(0, textSpannedString.length, Any::class.java)
        
        // With fewer than two spans the styled text is shown as is; with more than two, the spans
        // after the second keep their original behaviour.
        if (urlSpans.size > 1) {
            // The copy keeps the original spans, and the new ColorUrlSpans are laid over the same
            // ranges.
            val spannableString = SpannableStringBuilder(textSpannedString)
            
            // Set up Terms link
            spannableString.setSpan(
                ColorUrlSpan("gameapp://gameapp.example/settings/terms", accentColor),
                textSpannedString.getSpanStart(urlSpans[0]),
                textSpannedString.getSpanEnd(urlSpans[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            // Set up Privacy link
            spannableString.setSpan(
                ColorUrlSpan("gameapp://gameapp.example/settings/privacy", accentColor),
                textSpannedString.getSpanStart(urlSpans[1]),
                textSpannedString.getSpanEnd(urlSpans[1]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            
            textView.text = spannableString
        } else {
            textView.text = textSpannedString
        }
        // Without LinkMovementMethod, taps on the URL spans are not dispatched to them.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Finishes the hosting activity, if any.
     */
    fun finishActivity() {
        activity?.finish()
    }

    /**
     * Gets the auth controller from the account manager for API operations.
     */
    protected fun getLoginService(): BaseAuthController {
        return getAccountManager().getAuthController()
    }

    /**
     * Initiates Facebook authentication process.
     * Handles analytics reporting and authentication flow control.
     */
    protected fun signInWithFacebook() {
        // When offline, a toast is shown and nothing else happens; loading is never shown.
        if(isNetworkUnavailable()) return

        Logger.info(TAG, "callSignInWithFacebook")
        showLoading()
        
        LoginStat.reportStart(LoginStat.getFacebookType())
        getLoginService().loginWithFacebook(requireActivity()) { result ->
            if (result?.optInt("code", -1) == 0) {
                LoginStat.reportSuccess(LoginStat.getFacebookType())
                onSignInSuccess(result, LoginStat.getFacebookType())
            } else {
                onSignInFailure(result, LoginStat.getFacebookType())
            }
        }
    }

    /**
     * Initiates Google authentication process.
     * Handles analytics reporting and authentication flow control.
     */
    protected fun signInWithGoogle() {
        // Same offline rule as the Facebook path.
        if(isNetworkUnavailable()) return

        Logger.info(TAG, "callSignInWithGoogle")
        showLoading()
        
        LoginStat.reportStart(LoginStat.getGoogleType())
        getLoginService().loginWithGoogle(requireActivity()) { result ->
            if (result?.optInt("code", -1) == 0) {
                LoginStat.reportSuccess(LoginStat.getGoogleType())
                onSignInSuccess(result, LoginStat.getGoogleType())
            } else {
                onSignInFailure(result, LoginStat.getGoogleType())
            }
        }
    }

    abstract fun showLoading()

    abstract fun dismissLoading()


    /**
     * If the fragment has no activity, the action is dropped without running.
     */
    protected fun runOnUi(action: Runnable) {
        activity?.runOnUiThread(action)
    }

    protected fun popBackStackTo(name: String) {
        // An inclusive pop also removes the named entry. For a stack [phone, otp] with name
        // "phone", both entries go.
        parentFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    protected fun onSignInFailure(data: JSONObject?, loginFrom: String) {
        Logger.info(TAG, "onSignInFailure: " + data)
        // Runs on the UI thread because the thread the controller calls back on is not fixed here.
        runOnUi {
            dismissLoading()
            var code = -1
            if (data != null) {
                code = data.optInt("code", -1)
            }
             // The code reports 4 as a cancellation and shows its own toast, with no server
             // message.
             if (code == 4) {
                LoginStat.reportLoginResult("fail", loginFrom, "login_page", "Login cancelled")
                ToastUtil.showToast(requireActivity(), getString(R.string.login_cancelled))
            } else {
                val msg: String? = data?.optString("msg")
                 // Code 1, or an empty or missing "msg", shows the generic login_failed string.
                 // For example, {"code":2,"msg":"X"} shows "X".
                 val errStr =
                     if (TextUtils.isEmpty(msg) || code == 1) {
                         getString(R.string.login_failed)
                     } else {
                         msg
                     }
                LoginStat.reportLoginResult("fail", loginFrom, "login_page", "Login failed")
                 ToastUtil.showToast(requireActivity(), errStr)
            }
        }
    }

    protected fun isNetworkUnavailable(): Boolean {
        // Shows the toast itself, so callers only need to return when this is true.
        if (!NetworkUtil.isNetworkConnected(requireActivity())) {
            ToastUtil.showNetworkErrorToast(requireActivity())
            return true
        }
        return false
    }

    protected fun reverseChildViews(options: ViewGroup?) {
        if (options == null) return
        // When the AB lookup made with "B" yields "A", the order is kept; any other value reverses
        // it.
        if (AbTestConfig.getLoginAbOption("B") == "A") {
            return
        }

        // Takes a snapshot before removeAllViews, because children reads the group live and would
        // be empty afterwards.
        val views = options.children.toList()
        if (views.isNotEmpty()) {
            options.removeAllViews()
            // Re-adds the same view objects in reverse, so [A, B, C] becomes [C, B, A] and each
            // child keeps its layout params.
            views.reversed().forEach {
                options.addView(it)
            }
        }
    }

    @SuppressLint("CheckResult", "AutoDispose")
    protected fun onSignInSuccess(data: JSONObject?, loginFrom: String?) {
        // Success is reported before the stage check, so it is counted even if that check fails.
        LoginStat.reportLoginResult("success", loginFrom, "login_page", "", false)
        val isAccountLogin = getAccountManager().isLoggedIn()
        Logger.info(TAG, "onSignInSuccess: isAccountLogin = $isAccountLogin $data")
        // Default ending: dismiss loading, start any allowed pending intent, then finish. It is
        // used when neither flag is set or when the stage request errors.
        val next = {
            runOnUi {
                dismissLoading()
                val activity = requireActivity()
                //处理之前保存的需要执行的信息
                sendPendingIntent(activity)
                finishActivity()
            }
        }

        // In the pair, second is "new" and first is "first". "new" is checked first, so when both
        // are true, registration wins over home.
        getLoginService().getNeedsRegisterValuesStage()
            .subscribeOnMainThread()
            .subscribe({ newAndFirst ->
                val new = newAndFirst.second
                val first = newAndFirst.first
                if (new) {
                    dismissLoading()
                    val activity = requireActivity()
                    startPendingLogin(activity)
                    finishActivity()
                } else if(first){
                    dismissLoading()
                    val activity = requireActivity()
                    openHomeAfterLogin(activity)
                    finishActivity()
                } else {
                    next()
                }
            }, {
                // A failed stage lookup does not block the user; it falls back to the default
                // ending.
                next()
            })
    }

    companion object {
        /**
         * Shared log tag, taken from the login activity's simple class name.
         */
        val TAG: String = LagoLoginActivity::class.java.simpleName

        // time of the previous isDoubleClick() call
        private var lastClickTime = 0L

        /**
         * Returns true when called again within 800 ms of the previous call.
         */
        /** A login request is running; the login buttons wait for it. */
        @JvmStatic
        val isLoginEnabled: Boolean
            get() = getAccountManager().getAuthController().isLoginInProgress()

        /**
         * Every caller shares one timestamp, and each call moves it forward. With calls at 1000 ms
         * and 1500 ms the interval is 500, which gives true. The first call compares against 0, so
         * it normally returns false.
         */
        @JvmStatic
        fun isDoubleClick(): Boolean {
            val interval = Math.abs(System.currentTimeMillis() - lastClickTime)
            lastClickTime = System.currentTimeMillis()
            return interval < 800L
        }

        /**
         * A logged-in account prefers "PendingIntentOnLoginAccount" and falls back to
         * "PendingIntentOnLogin". If neither survives ownPendingIntent, nothing is started.
         */
        @JvmStatic
        fun sendPendingIntent(activity: Activity) {
            val isAccount = getAccountManager().isLoggedIn()
            val intent = activity.intent ?: Intent()
            val target = if (isAccount) {
                intent.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")
            } else {
                null
            } ?: intent.getParcelableExtra<Intent>("PendingIntentOnLogin")
            ownPendingIntent(activity, target)?.let {
                activity.startActivity(it)
                Logger.info(TAG, "onSignInSuccess: sendPendingIntent isAccountLogin = $isAccount")
            }
        }

        /**
         * Picks the pending intent the same way, but always starts the browser intent; the
         * filtered pending intent, possibly null, rides along inside it.
         */
        @JvmStatic
        fun openHomeAfterLogin(activity: Activity) {
            val isAccount = getAccountManager().isLoggedIn()
            val intent = activity.intent ?: Intent()
            val chosen = if (isAccount) {
                intent.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")
            } else {
                null
            } ?: intent.getParcelableExtra<Intent>("PendingIntentOnLogin")
            activity.startActivity(LoginLauncher.createWebBrowserIntent(activity, "", ownPendingIntent(activity, chosen)))
        }

        /**
         * Same selection as openHomeAfterLogin, but it wraps the pending intent in a register
         * intent.
         */
        @JvmStatic
        fun startPendingLogin(activity: Activity) {
            val isAccount = getAccountManager().isLoggedIn()
            val intent = activity.intent ?: Intent()
            val chosen = if (isAccount) {
                intent.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")
            } else {
                null
            } ?: intent.getParcelableExtra<Intent>("PendingIntentOnLogin")
            activity.startActivity(LoginLauncher.createRegisterIntent(activity, "", ownPendingIntent(activity, chosen)))
        }

        /**
         * Returns null unless the intent resolves to an activity in this app's package. It strips
         * URI grant flags from the passed intent in place, so launching it hands over none of this
         * app's URI permissions.
         */
        private fun ownPendingIntent(activity: Activity, pending: Intent?): Intent? {
            if (pending == null) return null
            val component = pending.resolveActivity(activity.packageManager) ?: return null
            if (component.packageName != activity.packageName) return null
            pending.removeFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            )
            return pending
        }

        /**
         * Prefers GameCore's config and falls back to the LoginManagerBase singleton when that is
         * null.
         */
        fun getAccountManager(): LoginManagerBase {
            return GameCore.getInstance().config ?: LoginManagerBase
                .getInstance()
        }

    }
}
