/*
 * Builds and launches the Intents that route a user through the login, registration-info and web
 * confirmation screens, and wraps the readiness check in RxJava Singles for Java callers. A jump
 * target travels inside the built Intent as the extra "PendingIntentOnLogin" or
 * "PendingIntentOnLoginAccount", and resumePendingIntent later reads the former back from the
 * current Activity's Intent and starts it. checkLoginThen hands the auth controller's logout a
 * callback that goes through dispatchLoginResult to handleLoginResult, which shows a toast, may
 * open the main deep link and runs the caller's callbacks. Every builder adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import app.core.GameCore
import app.core.R
import app.deeplink.DeepLinkRouter
import app.h5.AbTestConfig
import app.h5.H5Links
import app.login.LoginKickoutFragment
import network.NetworkUtil
import app.rx.observeSingleOnMain
import threading.MainHandler
import com.soldavik.android.core.account.login.LagoLoginActivity
import com.soldavik.android.core.webview.AppWebBrowserActivity
import com.soldavik.android.main.user.register.LoginRegisterInfoActivity
import com.soldavik.android.main.user.register.RegisterInfoInitActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import logging.Logger
import org.json.JSONObject
import ui.toast.ToastUtil

/**
 * 登录跳转统一收口（纯 Kotlin 实现）：
 * - 提供 Intent 构建：登录、注册流程、Web 中转、自动登录/游客登录
 * - 为 RxJava 提供统一的入口（Single 流），供 Java 流式编排
 */
object LoginLauncher {

    /**
     * The non-null assertion throws if GameCore has no config, and every method here that needs
     * the session calls this again instead of caching it.
     */
    fun getSession(): LoginManagerBase = GameCore.getInstance().getConfig()!!

    /**
     * 登录页 Activity Class。
     */
    fun getLoginActivity(): Class<out Activity> = LagoLoginActivity::class.java

    /**
     * 登录结果分发：投递到主线程处理。
     */
    @JvmStatic
    fun dispatchLoginResult(
        session: LoginManagerBase,
        showToast: Boolean,
        context: Context?,
        onSuccess: Runnable?,
        onFailure: Runnable?,
        jumpToMain: Boolean,
        needLogin: Boolean,
        from: String?,
        data: JSONObject?,
    ) {
        // Handing the work to MainHandler means handleLoginResult runs later as a posted Runnable,
        // not inline inside the logout callback.
        MainHandler.post(Runnable { handleLoginResult(data, session, showToast, context, onSuccess, onFailure, jumpToMain, needLogin, from) })
    }

    /**
     * 构建拉起自动登录/游客登录的 Intent（便于复用）。
     */
    @JvmStatic
    @JvmOverloads
    fun createAutoLoginIntent(
        context: Context,
        jumpIntent: Intent? = null,
        autoLogin: Boolean = true,
        autoGuest: Boolean = false,
        from: String? = null,
    ): Intent {
        // Reuses the login builder with needAccount false, so a non-null jumpIntent lands under
        // "PendingIntentOnLogin"; from is passed as null and the next line writes the real value.
        val intent = createLoginIntent(context, jumpIntent, false, null)
        intent.putExtra("key_page_from", from)
        intent.putExtra("auto_login", autoLogin)
        intent.putExtra("auto_guest_login", autoGuest)
        // createLoginIntent already added this flag under the same condition, and addFlags ORs
        // bits, so repeating it changes nothing.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * 构建注册/补充信息页 Intent（根据 A/B 开关选择不同页面）。
     */
    @JvmStatic
    @JvmOverloads
    fun createRegisterIntent(context: Context, from: String? = null, jumpIntent: Intent? = null): Intent {
        // Defaults to "A" and uppercases the value, so both "B" and "b" open
        // RegisterInfoInitActivity and any other value opens LoginRegisterInfoActivity.
        val flag = AbTestConfig.getRegisterInfoFlow("A").uppercase()
        return if (flag == "B") createRegisterInitIntent(context, from, jumpIntent) else createLoginRegisterIntent(context, from, jumpIntent)
    }

    /**
     * 构建 Web 中转 Intent。
     */
    @JvmStatic
    @JvmOverloads
    fun createWebBrowserIntent(
        context: Context,
        from: String? = null,
        jumpIntent: Intent? = null,
    ): Intent {
        val intent = AppWebBrowserActivity.createIntent(context, H5Links.valuesConfirm(), "")
        if (jumpIntent != null) {
            // Stored under the same key that resumePendingIntent reads back.
            intent.putExtra("PendingIntentOnLogin", jumpIntent)
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * 构建登录页 Intent。
     * @param needAccount 为 true 时跳转 Intent 以 PendingIntentOnLoginAccount 传入，否则以 PendingIntentOnLogin 传入
     */
    @JvmStatic
    @JvmOverloads
    fun createLoginIntent(
        context: Context,
        jumpIntent: Intent? = null,
        needAccount: Boolean = true,
        from: String? = null,
    ): Intent {
        val intent = Intent(context, getLoginActivity())
        intent.putExtra("key_page_from", from)
        // The else binds to the inner if, so nothing is attached when jumpIntent is null. Example:
        // needAccount false with a jump gives "PendingIntentOnLogin", and needAccount true gives
        // "PendingIntentOnLoginAccount".
        if (jumpIntent != null) if (needAccount) intent.putExtra("PendingIntentOnLoginAccount", jumpIntent)
        else intent.putExtra("PendingIntentOnLogin", jumpIntent)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    @JvmStatic
    fun setCookies(context: Context, domainArray: Array<String>, cookies: List<String>?) {
        // Any exception is caught and dropped, so the caller gets no signal that writing cookies
        // failed.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Session cookies are cleared before the new ones are set. When cookies is null, this
            // clearing and the flush are all that happen.
            cookieManager.removeSessionCookies(null)
            if (cookies != null) {
                // Every cookie string is set on every domain, so 2 domains and 3 cookies make 6
                // setCookie calls.
                for (element in domainArray) {
                    for (cookieValue in cookies) {
                        cookieManager.setCookie(element, cookieValue)
                    }
                }
            }
            // Writes the cookie store to persistent storage.
            cookieManager.flush()
        } catch (e: Exception) {
        }
    }

    /** 仅对 FragmentActivity 生效。 */
    @JvmStatic
    fun dismissDialogs(activity: Activity) {
        // Any other Activity type is ignored without notice.
        if (activity is FragmentActivity) {
            LoginKickoutFragment.dismissDialogs(activity)
        }
    }

    /**
     * 注册/补充信息（New Init）入口。
     */
    @JvmStatic
    @JvmOverloads
    fun createRegisterInitIntent(
        context: Context,
        from: String? = null,
        jumpIntent: Intent? = null,
    ): Intent {
        // Carries the same extras as createLoginRegisterIntent; only the target Activity class
        // differs.
        val intent = Intent(context, RegisterInfoInitActivity::class.java)
        intent.putExtra("key_page_from", from)
        if (jumpIntent != null) {
            intent.putExtra("PendingIntentOnLogin", jumpIntent)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    @JvmStatic
    @JvmOverloads
    fun createLoginRegisterIntent(
        context: Context,
        from: String? = null,
        jumpIntent: Intent? = null,
    ): Intent {
        val intent = Intent(context, LoginRegisterInfoActivity::class.java)
        intent.putExtra("key_page_from", from)
        if (jumpIntent != null) {
            intent.putExtra("PendingIntentOnLogin", jumpIntent)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * 确认后清除游客标记与用户缓存，并恢复待处理跳转。
     */
    @JvmStatic
    fun logout(activity: Activity?, confirm: Boolean) {
        // With confirm false the call does nothing at all.
        if (confirm) {
            val session = getSession()
            // The guest flag and the cache are cleared before the pending jump is started.
            session.getAuthController().setGuestFlag(false)
            session.clearCache()
            resumePendingIntent(activity)
        }
    }

    /**
     * 恢复登录后优先跳转（若存在）。
     * @return true 表示已发起跳转，false 表示无待处理跳转。
     */
    @JvmStatic
    fun resumePendingIntent(activity: Activity?): Boolean {
        val it = activity?.intent
        // Only "PendingIntentOnLogin" is read, so a jump stored under
        // "PendingIntentOnLoginAccount" by createLoginIntent(needAccount = true) is not resumed
        // here.
        val jump = if (activity != null && it != null) it.getParcelableExtra<Intent>("PendingIntentOnLogin") else null
        return if (jump != null) { activity?.startActivity(jump); true } else false
    }

    /**
     * 已登录时返回 true；否则拉起登录页并返回 false。
     */
    @JvmStatic
    fun checkLoginOrStart(context: Context, from: String): Boolean {
        // Only isLoggedIn is checked here, whereas LoginRx requires both isVerified and
        // isLoginComplete.
        if (getSession().isLoggedIn()) {
            return true
        }
        // This login Intent carries no jump extra, only the page source.
        val intent = Intent(context, getLoginActivity())
        intent.putExtra("key_page_from", from)
        launchIntent(context, intent)
        return false
    }

    /**
     * 确保当前会话可用，并在满足条件时拉起登录页。
     *
     * @param context 调用上下文（可为 null）。
     * @param from 场景标识，作为 key_page_from 传给登录页。
     * @param onSuccess 登录成功后的回调（可为 null）。
     * @param onFailure 登录失败或无法继续时的回调（可为 null）。
     * @param jumpToMain 登录成功后是否自动跳转到主界面（默认 true）。
     * @param needLogin 为 true 时先经登录页再跳转主界面，为 false 时直接跳转。
     */
    @JvmStatic
    fun checkLoginThen(
        context: Context?,
        from: String?,
        onSuccess: Runnable?,
        onFailure: Runnable? = null,
        jumpToMain: Boolean = true,
        needLogin: Boolean = true,
    ) {
        // 先检查网络
        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
            // The network is checked only when context is non-null, so a null context skips this
            // and goes on to the logout call.
            ToastUtil.showNetworkErrorToast(context)
            onFailure?.run()
            return
        }
        val session = getSession()
        // 登录后提示信息
        val isSilent = session.isSilent();
        // A silent session suppresses both the success toast and the failure toast later in
        // handleLoginResult.
        val showToast = !isSilent
        // The callback's data decides the outcome: a non-null object counts as success and null
        // counts as failure.
        session.getAuthController().logout {data -> LoginLauncher.dispatchLoginResult(session, showToast, context, onSuccess, onFailure, jumpToMain, needLogin, from, data) }
    }

    /**
     * 统一的登录结果处理逻辑。
     */
    private fun handleLoginResult(
        data: JSONObject?,
        session: LoginManagerBase,
        showToast: Boolean,
        context: Context?,
        onSuccess: Runnable?,
        onFailure: Runnable?,
        jumpToMain: Boolean,
        needLogin: Boolean,
        from: String?,
    ) {
        // Success rests only on data being non-null; its contents are never read.
        if (data != null) {
            session.getUserRepository().saveUserType(-1, 0)
            if (showToast) ToastUtil.showToastResource(context, R.string.E1)

            // With a null context no screen is opened, but onSuccess still runs below.
            context?.let { ctx ->
                // 当登录成功后跳转到主界面
                var jumpIntent: Intent? = if (jumpToMain) {
                    // 构造跳转到主界面的 Intent
                    DeepLinkRouter.createIntent(ctx, Uri.parse("exampleapp://exampleapp.example/main"), null)
                } else null
                // jumpToMain false leaves jumpIntent null and skips navigation. With needLogin
                // true, the main deep link rides on the login page as "PendingIntentOnLogin"
                // (needAccount false); otherwise it starts directly.
                jumpIntent?.let { intent ->
                    if (needLogin) {
                        // 跳转到登录
                        ctx.startActivity(LoginLauncher.createLoginIntent(ctx, intent, false, from))
                    } else {
                        // 直接跳转
                        ctx.startActivity(intent)
                    }
                }
            }
            // 执行成功回调
            if (onSuccess != null) onSuccess.run()
        } else {
            if (showToast) {
                ToastUtil.showToastResource(context, R.string.D1)
            }
            // onFailure runs whether or not the toast was shown.
            onFailure?.run()
        }
    }

    /**
     * 启动 Intent 的统一入口。
     * - 当上下文非 Activity 时补充 Intent.FLAG_ACTIVITY_NEW_TASK，防止意外启动失败。
     */
    fun launchIntent(context: Context, intent: Intent) {
        // The flag is added to the caller's own Intent object, so the caller's Intent keeps it
        // after this call.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Java 友好的 RxJava 入口集合。
     */
    class LoginRx {
        companion object {
            @JvmStatic
            fun observeLoginReady(): Single<Boolean> = Single
                .create<Boolean> { emitter -> subscribeLoginReady(emitter) }
                .observeSingleOnMain()

            @JvmStatic
            fun resolveJumpIntent(
                context: Context,
                jumpIntent: Intent,
                from: String,
            ): Single<Intent> {
                val authController = getSession().getAuthController()
                // Branch order matters: when isRegisterInfoComplete is true, the registration page
                // is returned without checking account binding.
                return if (authController.isRegisterInfoComplete()) {
                    Single.just(createRegisterIntent(context, from, jumpIntent))
                }else if (authController.isAccountBound()) {
                    // Any error from the stage lookup falls back to the unchanged jumpIntent, so
                    // this Single never fails because of that lookup.
                    authController.getNeedsRegisterValuesStage()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map { result -> chooseJumpIntent(context, from, jumpIntent, result) }
                        .onErrorResumeNext(Single.just(jumpIntent))
                } else {
                    Single.just(jumpIntent)
                }
            }

            @JvmStatic
            fun checkAndWaitLoginIntent(
                context: Context,
                jumpIntent: Intent,
                from: String,
            ): Single<Intent> {
                val contextName = context.javaClass.simpleName
                // flatMap waits for the readiness flag before choosing between the login page and
                // resolveJumpIntent.
                return observeLoginReady().flatMap { isLoginReady ->
                    resolveLoginOrRegister(contextName, context, jumpIntent, from, isLoginReady)
                }
            }

            private fun chooseJumpIntent(
                context: Context,
                from: String,
                jumpIntent: Intent,
                result: Pair<Boolean, Boolean>,
            ): Intent {
                val registerStatus = result.first
                val registerInfo = result.second
                // registerInfo is checked first. (true, true) and (false, true) open registration,
                // (true, false) opens the web confirmation page, and (false, false) returns the
                // jump unchanged.
                return if (registerInfo) {
                    createRegisterIntent(context, from, jumpIntent)
                } else if (registerStatus) {
                    createWebBrowserIntent(context, from, jumpIntent)
                } else {
                    jumpIntent
                }
            }

            private fun subscribeLoginReady(emitter: SingleEmitter<Boolean>) {
                // The Single emits only when the session runs the posted Runnable; until then
                // subscribers keep waiting.
                getSession().postAction(Runnable {
                    emitLoginReady(emitter)
                })
            }

            private fun emitLoginReady(emitter: SingleEmitter<Boolean>) {
                val session = getSession()
                // Both checks must pass. A verified session whose login is not complete still
                // emits false.
                if (session.isVerified() && session.isLoginComplete()) {
                    emitter.onSuccess(true)
                } else {
                    emitter.onSuccess(false)
                }
            }

            private fun resolveLoginOrRegister(
                contextName: String,
                context: Context,
                jumpIntent: Intent,
                from: String,
                isLoginReady: Boolean,
            ): SingleSource<Intent> {
                return if (isLoginReady) {
                    Logger.debug(contextName, "startJumpIntentWithLogin - needLogin = false")
                    val session = getSession()
                    // The session refresh and the user-info sync are started before the jump is
                    // resolved, and their results are not awaited here.
                    session.refreshSession()
                    session.getAuthController().syncUserInfo()
                    resolveJumpIntent(context, jumpIntent, from)
                } else {
                    Logger.debug(contextName, "startJumpIntentWithLogin - needLogin = true")
                    // needAccount true stores the jump under "PendingIntentOnLoginAccount" on the
                    // login page.
                    Single.just(createLoginIntent(context, jumpIntent, true, from))
                }
            }
        }
    }

}
