/*
 * Routes third-party login to a Google or Facebook provider. login picks a supplier by type, sets
 * the reporter on it, remembers the supplier and starts signIn. onActivityResult later forwards
 * results to the remembered supplier, so login must come first.
 */
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.util.Supplier
import io.reactivex.Observable

object ThirdPartyLoginManager {
    /**
     * 最近一次通过 [login] 选中的 Provider 供应商；
     * [onActivityResult] 用它把 `Activity.onActivityResult` 转交给对应 SDK。
     */
    private var activeProviderSupplier: Supplier<out AuthProvider>? = null

    /** Google 登录供应商。 */
    val googleSupplier: Supplier<AuthManager>
        get() = Supplier { AuthManager.getInstance() }

    /** Facebook 登录供应商。 */
    val facebookSupplier: Supplier<FacebookAuthImpl>
        get() = Supplier { FacebookAuthImpl }

    fun initProviders(context: Context) {
        FacebookAuthImpl.initFacebookSdk(context);
    }

    /**
     * 发起登录。
     * @param activity 发起登录的 Activity（用于拉起授权界面）
     * @param loginType 供应商类型，不区分大小写，"google" 或 "facebook"；
     *                  为空或其它值时默认走 Facebook
     * @param callback 登录结果回调
     * @param reporter 上报回调，可为 null
     */
    fun login(
        activity: Activity,
        loginType: String = "",
        callback: AuthResultCallback?,
        reporter: AuthCallback? = null,
    ) {
        // Matching ignores case, so "GOOGLE" selects Google, while an empty or unknown type such
        // as "twitter" falls through to Facebook.
        val provider: Supplier<out AuthProvider> = when {
            "google".equals(loginType, ignoreCase = true) -> {
                // The Google supplier calls AuthManager.getInstance() on every get, so the
                // reporter and later results go to whatever instance that call returns at that
                // moment.
                googleSupplier.also { it.get()?.authCallback = reporter }
            }

            "facebook".equals(loginType, ignoreCase = true) -> {
                facebookSupplier.also { it.get()?.authCallback = reporter }
            }

            else -> {
                // 缺省走 Facebook
                facebookSupplier.also { it.get()?.authCallback = reporter }
            }
        }
        activeProviderSupplier = provider
        provider.get()?.signIn(activity, callback)
    }

    /** 将 `Activity.onActivityResult` 转交给最近一次登录选中的 SDK。 */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Before any login the supplier is null, and the result is dropped.
        activeProviderSupplier?.get()?.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** 退出登录：清理各供应商本地会话。 */
    fun logout() {
        // Both providers are signed out, whichever one was used to log in.
        FacebookAuthImpl.signOut();
        AuthManager.getInstance().signOut();
    }

    /** 查询已登录的类型；当前始终返回空列表。 */
    fun listProviders(activity: Activity): Observable<List<String>> {
        return Observable.just(emptyList())
    }

}
