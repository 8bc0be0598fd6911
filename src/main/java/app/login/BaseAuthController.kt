/*
 * Drives user sign-in for the app: Google, Facebook, SMS phone code and guest login, plus logout,
 * user-info refresh and register-status queries. SDK logins come back through a result callback
 * into loginWithParams; phone and guest logins build their payload directly. All of these end in
 * postLoginRequest, which saves the user, then reaches finishLogin either directly or after
 * refreshUserInfo. finishLogin dispatches the pending LoginResultCallbacks once on the main
 * handler and then runs onLoginFinished, which notifies the logout listeners, resets H5 cookies
 * and tells the JS bridge. The loginInProgress flag is shared by every path and is set at each
 * entry point and cleared when a response or error arrives.
 */
package app.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.util.Supplier
import app.core.GameCore
import app.network2.RequestApi
import app.network5.NetworkClientBase
import account.AccountConstants
import account.LoginLauncher
import account.LoginManagerBase
import account.BaseUserInfo
import app.json2.copyJsonInto
import app.json2.copyMapInto
import app.rx.RxExtensions
import app.h5.ThirdAppIdRepo
import app.storage2.GameStorage
import app.bridge.JsBaseBridge
import net.prilenor.RequestPayload
import channel.ChannelUtil
import app.context.AppContextHolder
import threading.MainHandler
import logging.Logger
import com.soldavik.android.core.xlauth.XLAuthClientManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

abstract class BaseAuthController {

    companion object {
        const val logTag = "LoginManager"

        // 服务端相关路径
        const val loginPath = "/web-server/api/v1/user/login"
        const val phoneLoginPath = "/web-server/api/v1/user/login"
        const val loginV2Path = "/web-server/api/v2/user/login"
        const val userInfoPath = "/api/app/v1/game-user/getuserinfo"
        const val phoneCodePath = "/api/app/v2/game-user/phone-verification-code/send"
        const val logoutPath = "/web-server/api/v1/user/logout"
        const val guestLoginPath = "/web-server/api/v1/user/guest_login"
        const val supplyUserInfoPath = "/api/app/v1/game-user/supply_user_info"

    }

    /**
     * Within this class it is set to true only by loginWithParams and is not reset here.
     */
    var loginStarted = false

    fun isAccountBound(): Boolean = mRegisterStatus.isAccountBound()

    private var paramsSupplier: Supplier<Map<String, Any>>? = null

    /**
     * Every handler receives every activity result, in the order added; handlers filter by
     * requestCode themselves.
     */
    val activityHandlers = ArrayList<ActivityResultHandler>()

    /**
     * One-shot callbacks for the next login outcome: finishLogin copies and clears the list before
     * dispatching, so each callback fires at most once.
     */
    val loginCallbacks = CopyOnWriteArrayList<LoginResultCallback>()

    /**
     * Run by onLoginFinished after any login outcome and after a logout response, not only on
     * logout; addLogoutListener keeps entries unique.
     */
    private val logoutListeners = ArrayList<Runnable>()

    /**
     * Set true when any login path starts; cleared by the postLoginRequest handlers, by a failed
     * SDK result and by the guest response wrapper.
     */
    val loginInProgress = AtomicBoolean(false)

    private val userCache = LoginManager()

    /**
     * Built on first use, so GameCore's config must already exist by then or repositoryOf throws.
     */
    private val mRegisterStatus: RegisterStatus by lazy { RegisterStatus(repositoryOf()) }

    /**
     * Hosts forward results here so SDK sign-in activities (Google, Facebook) can receive their
     * activity results through registered handlers.
     */
    open fun onActivityResult2(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        activityHandlers.forEach { handler ->
            handler.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    // 已验证时订阅注册信息状态
    fun notifyLoginStatus() {
        // Unverified users skip the subscription; errors from the stream are ignored.
        if (repositoryOf().isVerified()) {
            RxExtensions.subscribeFlowableIoIgnoringErrors(registerInfoFlowable())
        }
    }

    fun syncUserInfo() {
        uploadUserInfo()
    }

    // 获取注册状态
    fun getRegisterInfoStage(isRefresh: Boolean = true): Single<Map<String, Boolean>> =
        mRegisterStatus.getRegisterStatus(isRefresh)

    // 映射为 (worth_sense, register_info) 两个标志
    fun getNeedsRegisterValuesStage(isRefresh: Boolean = true): Single<Pair<Boolean, Boolean>> =
        mRegisterStatus.getRegisterStatus(isRefresh).map { status ->
            Pair(status["worth_sense"] == true, status["register_info"] == true)
        }

    /**
     * The supplier is read on every call, so a newly set supplier affects the next request; with
     * no supplier the result is an empty object.
     */
    open fun buildBaseParams(): JSONObject {
        val params = JSONObject()
        paramsSupplier?.let { supplier ->
            val extra = supplier.get()
            params.copyMapInto(extra)
        }
        return params
    }

    fun setExtraParamsSupplier(supplier: Supplier<Map<String, Any>>?) {
        paramsSupplier = supplier
    }

    open fun loginWithFacebook(activity: Activity, callback: JsonCallback?) {
        // loginWithSdk sets the flag again, so this early set only matters if a subclass overrides
        // loginWithSdk.
        loginInProgress.set(true)
        loginWithSdk(activity, callback, "facebook")
    }

    /**
     * The SDK result callback gates the login: if a user is already logged in, the cache is
     * cleared first and the SDK flow continues one second later.
     */
    open fun loginWithSdk(activity: Activity, callback: JsonCallback?, loginType: String) {
        val resultCallback = object : AbstractResultCallback() {
            override fun whenContinue(continueBlock: () -> Unit) {
                if (repositoryOf().isLoggedIn()) {
                    val onContinue = Runnable {
                        repositoryOf().clearCache()
                        // Both the continue and the stop branch clear the cache and resume after
                        // the same one-second delay, so the SDK flow proceeds either way.
                        MainHandler.postDelayed({ continueBlock() }, 1_000L)
                    }
                    val onStop = Runnable {
                        repositoryOf().clearCache()
                        MainHandler.postDelayed({ continueBlock() }, 1_000L)
                    }
                    LoginLauncher.checkLoginThen(activity, "", onContinue, onStop, false, false)
                } else {
                    continueBlock()
                }
            }

            override fun onResult(result: JSONObject?) {
                val code = result?.optInt("code", -1)
                // A null result gives a null code, which is not 0, so only a non-null result with
                // code 0 reaches the non-null assertion below.
                if (code != 0) {
                    loginInProgress.set(false)
                    callback?.onResult(result)
                    finishLogin(result, false)
                    return
                }
                // Success hands the SDK payload to loginWithParams, whose data object supplies
                // login_type and access_token.
                loginWithParams(result!!, callback)
            }
        }
        loginInProgress.set(true)
        // Any type other than "google" (case-insensitive) takes the Facebook SDK path.
        if (loginType.equals("google", ignoreCase = true)) {
            loginWithGoogleSdk(activity, JSONObject(), resultCallback)
        } else {
            loginWithFacebookSdk(activity, JSONObject(), resultCallback)
        }
    }

    // 发送手机号验证码
    fun requestPhoneVerificationCode(phoneNumber: String): Observable<JSONObject> {
        // The request runs on Schedulers.io() and delivers its result on the Android main thread.
        val payload = RequestPayload().toJsonObject()
        payload.put("phone", phoneNumber)
        return rawRequests.post(phoneCodePath, payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun isRegisterInfoComplete(): Boolean =
        mRegisterStatus.isRegisterInfoComplete()

    fun saveUserInfo(data: JSONObject?) {
        val userInfo = data?.optJSONObject("userinfo")
        // Only a userinfo object with both user_id and nickname reaches updateUserInfo; the auth
        // client still receives the whole data object either way.
        if (userInfo != null && userInfo.has("user_id") && userInfo.has("nickname")) {
            updateUserInfo(userInfo)
        }
        data?.let { XLAuthClientManager.getInstance().saveFromJson(data) }
    }

    // 解绑登出监听回调
    fun removeLogoutListener(listener: Runnable?) {
        if (listener != null) {
            logoutListeners.remove(listener)
        }
    }

    // 使用短信验证码登录
    fun loginWithSmsCode(phoneNumber: String, smsCode: String, callback: JsonCallback?) {
        loginWithPhone(phoneNumber, smsCode, callback)
    }

    open fun loginWithGoogle(activity: Activity, callback: JsonCallback?) {
        loginInProgress.set(true)
        loginWithSdk(activity, callback, "google")
    }

    abstract fun loginWithGoogleSdk(activity: Activity, params: JSONObject?, sdkCallback: ResultCallback?)

    abstract fun loginWithFacebookSdk(activity: Activity, params: JSONObject, sdkCallback: ResultCallback)

    /**
     * Called after login-request failures, after a new account's login, and from refreshUserInfo
     * when checkInfo is true; it can run on an IO thread because dispatch is posted to the main
     * handler.
     */
    fun finishLogin(result: JSONObject?, isSuccess: Boolean) {
        if (isSuccess) {
            XLAuthClientManager.getInstance().resetState()
        }
        MainHandler.getMainHandler().post {
            // The snapshot allows callbacks to add new callbacks during dispatch; those stay
            // queued for the next login instead of firing now.
            val callbacks = ArrayList(loginCallbacks)
            loginCallbacks.clear()
            for (callback in callbacks) {
                if (isSuccess) {
                    callback.onSuccess(result)
                } else {
                    callback.onFailure(result)
                }
            }
            // On success, the local location is uploaded and the repository's refresh and success
            // listeners are registered, still on the main thread after the callbacks.
            if (isSuccess) {
                syncUserInfo()
                // A login changes the signed-in user: listeners hear onUserChanged, then onStateChanged.
                repositoryOf().registerRefreshListener()
                repositoryOf().registerSuccessListener()
            }
        }
        // Runs right away on the calling thread, but its listener notification is posted after the
        // dispatch above, so login callbacks are queued ahead of logout listeners.
        onLoginFinished()
    }

    // 打开登录页
    @JvmOverloads
    fun startLoginPage(
        context: Context,
        needAccount: Boolean = true,
        loginCallback: LoginResultCallback? = null,
        jumpIntent: Intent? = null,
        from: String? = null
    ) {
        // The callback is stored before the activity starts and fires on the next finishLogin,
        // whichever login path triggers it.
        val intent = LoginLauncher.createLoginIntent(context, jumpIntent, needAccount, from)
        if (loginCallback != null) {
            loginCallbacks.add(loginCallback)
        }
        context.startActivity(intent)
    }

    /**
     * Stricter than saveUserInfo's check: avatar is also required, so a userinfo with only user_id
     * and nickname is saved but not counted as new.
     */
    fun isNewAccount(data: JSONObject?): Boolean {
        val userInfo = data?.optJSONObject("userinfo")
        return userInfo != null && userInfo.has("user_id") && userInfo.has("nickname") && userInfo.has("avatar")
    }

    /**
     * Throws a NullPointerException if GameCore has no config yet.
     */
    private fun repositoryOf(): LoginManagerBase = GameCore.getInstance2().getConfig()!!

    //储存最后的登录类型
    fun saveLoginType(userType: Int, loginType: Int) {
        repositoryOf().getUserRepository().saveUserType(userType,loginType)
    }

    open fun loginWithParams(params: JSONObject, callback: JsonCallback?) {
        loginStarted = true
        val data = params.optJSONObject("data") ?: JSONObject()
        val loginTypeStr = data.optString("login_type", "facebook")
        // Example: "Google" matches equals and gives 33; "my_google" matches contains and gives
        // 33; "Google_play" fails both because contains is case-sensitive and ends as 17; a
        // missing login_type defaults to "facebook" and gives 17.
        val loginType = when {
            loginTypeStr.equals("google", true) -> 33 // GOOGLE
            loginTypeStr.contains("google") -> 33 // GOOGLE
            loginTypeStr.equals("facebook", true) -> 17 // FACEBOOK
            loginTypeStr.contains("facebook") -> 17 // FACEBOOK
            else -> 17
        }
        val accessToken = data.optString("access_token")
        val serverAuthCode = data.optString("server_auth_code")
        // Only a Google login that carries a non-empty server_auth_code uses the v1 path;
        // everything else uses v2, although the payload below sends access_token, not the auth
        // code.
        val login = if (serverAuthCode.isNotEmpty() && loginType == 33) {
            loginPath
        } else {
            loginV2Path
        }
        val payload = RequestPayload().toJsonObject()
        payload.copyJsonInto(buildBaseParams())
        payload.put("access_token", accessToken)
        payload.put("login_type", loginTypeStr)
        postLoginRequest(login, payload, callback, 1, loginType)
    }

    open fun loginAsGuestFromActivity(activity: Activity, callback: JsonCallback?) {
        loginAsGuest(callback)
    }

    /**
     * Fetched from NetworkClientBase on every access rather than cached.
     */
    val rawRequests: RequestApi<JSONObject>
        get() = NetworkClientBase.getInstance().getApi()

    @SuppressLint("CheckResult")
    fun refreshUserInfo(checkInfo: Boolean) {
        // Handlers run on an IO thread because of observeOn, so finishLogin may be called off the
        // main thread.
        rawRequests.get(userInfoPath)
            .observeOn(Schedulers.io())
            .subscribe(
                { data ->
                    if (data.optInt("code", -1) == 0) {
                        val userData = data.optJSONObject("data")
                        if (userData != null) {
                            updateUserInfo(userData.optJSONObject("userinfo"))
                            clearCaches()
                        }
                    }
                    // With checkInfo true, finishLogin(true) runs whether the fetch succeeded,
                    // returned a nonzero code or errored, so the login always completes.
                    if (checkInfo) {
                        finishLogin(JSONObject(), true)
                    }
                },
                { error ->
                    Logger.info(logTag, error.message.toString())
                    if (checkInfo) {
                        finishLogin(JSONObject(), true)
                    }
                }
            )
    }

    fun updateUserInfo(userInfo: JSONObject?) {
        if (userInfo == null) {
            return
        }
        val userId = userInfo.optLong("user_id", 0)
        // Responses without a real user id (0, the default when missing, or the default id) leave
        // both the role cache and the repository untouched.
        if (userId == 0L || userId == BaseUserInfo.Companion.defaultUserId) {
            return
        }
        userCache.updateUserDataWithRoleFlags(userInfo)
        repositoryOf().getUserRepository().saveUserInfo(userInfo)
    }

    @SuppressLint("CheckResult")
    open fun logout(callback: JsonCallback?) {
        val body = RequestPayload().toJsonObject()
        // A code of 0 returns an empty object; any other code clears the stored user type and
        // returns null. A network error also returns an empty object but skips the cache clearing
        // and onLoginFinished.
        rawRequests.post(logoutPath, body)
            .observeOn(Schedulers.io())
            .subscribe(
                { data ->
                    if (data.optInt("code", -1) == 0) {
                        GameStorage.setLoginReward(0)
                        GameStorage.setMyInviteCode("", 0)
                        callback?.onResult(JSONObject())
                    } else {
                        saveLoginType(-1, 0)// 清除用户类型
                        callback?.onResult(null)
                    }
                    ThirdAppIdRepo.clearCache()
                    onLoginFinished()
                },
                { error ->
                    Logger.info(logTag, error.message.toString())
                    callback?.onResult(JSONObject())
                }
            )
    }

    /**
     * 如果已是游客/登录用户，则刷新本地用户信息（GET /api/app/v1/game-user/getuserinfo）
     */
    fun refreshIfNeeded() {
        // A user who is neither guest nor logged in triggers no request.
        if (repositoryOf().isGuest() || repositoryOf().isLoggedIn()) {
            refreshUserInfo(false)
        }
    }

    fun setRegisterValuesFlag(flag: Boolean) {
        mRegisterStatus.setRegisterValuesFlag(flag)
    }

    @SuppressLint("CheckResult")
    fun postLoginRequest(apiUrl: String, body: JSONObject, callback: JsonCallback?, userType: Int, loginType: Int) {
        // The invite code from the channel, or an empty string if absent, is added to every login
        // body, including phone and guest logins.
        body.put("sn", ChannelUtil.getValueOrDefault("invite_code", ""))
        loginInProgress.set(true)
        XLAuthClientManager.getInstance().requestObservable(apiUrl, "POST", body)
            .subscribe(
                { data ->
                    loginInProgress.set(false)
                    val status = data.optInt("code", -1)
                    val resultData = data.optJSONObject("data")
                    // Success needs code 0 and a data object; code 0 without data is handled as a
                    // failure.
                    if (status == 0 && resultData != null) {
                        val newAccount = isNewAccount(resultData)
                        //保存最后的登录类型
                        saveLoginType(userType, loginType)//游客还是登录用户
                        saveUserInfo(resultData)
                        GameStorage.setLoginReward(resultData.optInt("reward_amount", 0))
                        val subFlavor = resultData.optString("sub_flavor")
                        if (subFlavor.isNotEmpty() && subFlavor.length > 0) {
                            GameStorage.setInstallSubChannel(subFlavor)
                        }
                        XLAuthClientManager.getInstance().resetState()
                        callback?.onResult(data)
                        this.notifyLoginStatus()
                        // A new account finishes immediately while user info refreshes in the
                        // background; an existing account finishes only after
                        // refreshUserInfo(true) completes or fails.
                        if (newAccount) {
                            this.refreshUserInfo(false)
                            this.finishLogin(JSONObject(), true)
                        } else {
                            this.refreshUserInfo(true)
                        }
                        // Read after saveUserInfo and saveLoginType, so it reflects the user just
                        // stored.
                        if (repositoryOf().isGuest()) {
                            ThirdAppIdRepo.clearCache()
                        }
                    } else {
                        callback?.onResult(data)
                        this.finishLogin(JSONObject(), false)
                    }
                },
                { error ->
                    loginInProgress.set(false)
                    callback?.onResult(JSONObject())
                    Logger.info(logTag, error.message.toString())
                    this.finishLogin(JSONObject(), false)
                }
            )
    }

    // 初始化第三方 H5 域名
    open fun scheduleH5Init() {
        // Posted, so the permission domains are read on the main thread at run time, not when
        // scheduled.
        MainHandler.post {
            val domains = repositoryOf().getPermissions()
            val context = AppContextHolder.getApplicationContext()
            LoginLauncher.setCookies(context, AccountConstants.COOKIE_DOMAINS, domains)
        }
    }

    open fun loginWithPhone(phoneNumber: String, smsCode: String, callback: JsonCallback?) {
        loginInProgress.set(true)
        val payload = RequestPayload().toJsonObject()
        payload.put("access_token", smsCode)
        payload.put("login_type", "phone")
        payload.put("phone", phoneNumber)
        // Sends the SMS code as access_token, with user type 1 and login type 49.
        postLoginRequest(phoneLoginPath, payload, callback, 1, 49)
    }

    @SuppressLint("CheckResult")
    fun uploadUserInfo() {
        // 上报本地缓存的位置信息
        val payload = RequestPayload().toJsonObject()
        // Without a cached location the payload carries only the base request fields.
        val location = repositoryOf().getUserRepository().Location
        if (location != null) {
            payload.put("location", location.toJsonObject())
        }
        rawRequests.post(supplyUserInfoPath, payload)
            .observeOn(Schedulers.io())
            .subscribe(
                { data -> logUploadResponse(data) },
                { error -> logUploadError(error) }
            )
    }

    private fun logUploadResponse(data: JSONObject?) {
        Logger.info(logTag, "uploadUserBindings - $data")
    }

    private fun logUploadError(error: Throwable?) {
        Logger.info(logTag, "uploadUserBindings - ${error?.message}")
    }

    fun registerInfoFlowable(): Observable<Boolean> {
        return mRegisterStatus.registerInfoFlowable()
    }

    fun onLoginFinished() {
        MainHandler.getMainHandler().post {
            // The list is iterated on the main thread; adding or removing listeners from another
            // thread at the same time is not coordinated here.
            logoutListeners.forEach { listener -> listener?.run() }
        }
        scheduleH5Init()
        JsBaseBridge.notifyClientAccountChange()
    }

    fun setGuestFlag(flag: Boolean) {
        mRegisterStatus.setGuestFlag(flag)
    }

    fun setRegisterInfoFlag(flag: Boolean) {
        mRegisterStatus.setRegisterInfoFlag(flag)
    }

    // 注册登出监听回调
    fun addLogoutListener(listener: Runnable?) {
        // Null and duplicate listeners are ignored, so each listener runs once per notification.
        if (listener != null && !logoutListeners.contains(listener)) {
            logoutListeners.add(listener)
        }
    }

    // 当前是否处于登录中的状态
    fun isLoginInProgress(): Boolean = loginInProgress.get()

    /** Back on the login screen (LagoLoginActivity hands it here): the screen can't be left without logging in. */
    fun handleBackPressed() {
        // Only logs the back press and the current in-progress flag; it does not block or finish
        // the activity itself.
        Logger.info(logTag, "back pressed on the login screen, login in progress = ${isLoginInProgress()}")
    }

    fun clearCaches() {
        userCache.requestRoleStatus()
    }

    open fun loginAsGuest(callback: JsonCallback?) {
        loginInProgress.set(true)
        val payload = RequestPayload().toJsonObject()
        // The extra params from the supplier are merged into the guest body, as in
        // loginWithParams.
        payload.copyJsonInto(buildBaseParams())
        // Guest login is saved with user type 2 and login type 2. postLoginRequest finishes the
        // login itself; the wrapping callback only passes the result on.
        postLoginRequest(guestLoginPath, payload, JsonCallback { data -> guestLoginResponse(callback, data) }, 2, 2)
    }

    /**
     * Clears the flag again after postLoginRequest already did, then forwards the raw response,
     * including the empty object passed on a network error.
     */
    private fun guestLoginResponse(callback: JsonCallback?, data: JSONObject?) {
        loginInProgress.set(false)
        callback?.onResult(data)
    }

}
