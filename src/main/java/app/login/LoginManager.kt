/*
 * Fetches two per-user role flags from the server, anchor and outer operator, caches them by user
 * id, and adds them to user JSON. requestRoleStatus fires both requests independently. On a code-0
 * response with data, each one stores its flag under the session user's id, sets it on the session
 * UserInfo and pushes the updated info to the auth controller. updateUserDataWithRoleFlags writes
 * only flags already cached, so it adds nothing before those responses arrive. Request errors go
 * to an empty error consumer.
 */
package app.login

import android.annotation.SuppressLint
import account.LoginManagerBase
import account.UserInfo
import app.core.GameCore
import app.network2.RequestApi
import app.network5.NetworkClientBase
import app.rx.getEmptyErrorConsumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import net.prilenor.RequestPayload
import org.json.JSONObject

/**
 * Each instance keeps its own caches, so a new LoginManager starts with no flags.
 */
class LoginManager {
    
    // indexed with user id
    private val anchorStatus: MutableMap<Long, Boolean> = mutableMapOf()
    
    /**
     * Calls block only when a flag was stored for userId; for an unknown id, block is never
     * called, not even with false.
     */
    fun withAnchorStatus(userId: Long, block: (Boolean) -> Unit) {
        if (anchorStatus.containsKey(userId)) {
            block(anchorStatus[userId] == true)
        }
    }

    /**
     * Extends the user data information with role flags.
     *
     * @param info User data containing user_id field that identifies the current user
     */
    fun updateUserDataWithRoleFlags(info: JSONObject?) {
        if (info == null) {
            return
        }
        // A missing user_id becomes -1, which matches a cached entry only if one was stored under
        // -1.
        val userId = info.optLong("user_id", -1)
        withAnchorStatus(userId) { isAnchor -> info.put("is_anchor", isAnchor) }

        withOuterOperatorStatus(userId) { onOuterOperator -> info.put("is_outer_operator", onOuterOperator) }
    }
    
    private fun getRequestClient(): RequestApi<JSONObject> {
        return NetworkClientBase.getInstance().getApi()
    }
    
    private fun getLoginService(): BaseAuthController {
        return accountManager.getAuthController()
    }
    
    /**
     * Non-null asserted, so it throws when GameCore's config is null, unlike the fallback in
     * BaseLoginFragment.getAccountManager.
     */
    private val accountManager: LoginManagerBase
        get() = GameCore.getInstance().config!!

    /**
     * block changes the session info first; the whole object is then serialized and sent, so the
     * pushed JSON includes the change.
     */
    private fun updateAccountInfo(block: (info: UserInfo) -> Unit) {
        accountManager.getSessionInfo().let { currentUserInfo ->
            block(currentUserInfo)
            getLoginService().updateUserInfo(currentUserInfo.toJSONObject())
        }
    }

    fun requestRoleStatus() {
        requestAnchorStatus()
        requestOuterOperatorStatus()
    }

    // check whether current user is anchor or not
    @SuppressLint("CheckResult")
    private fun requestAnchorStatus() {
        Logger.info(TAG, "start requestIsHost")
        // observeOn(io) runs the success handler, including the cache write and updateAccountInfo,
        // on an IO thread.
        getRequestClient().get(
            "/api/v1/anchor/is_anchor"
        ).observeOn(Schedulers.io())
            .subscribe(
                {
                    Logger.info(TAG, "requestIsHost response: $it")
                    val code: Int = it.optInt("code", -1)
                    val data = it.optJSONObject("data")
                    // A non-zero code or missing data leaves the cache unchanged. A missing
                    // "is_anchor" key makes optBoolean return false.
                    if (code == 0 && data != null) {
                        val isAnchor = data.optBoolean("is_anchor")
                        updateAccountInfo { info ->
                            anchorStatus[info.userId] = isAnchor
                            info.isAnchor = isAnchor
                        }
                    }
                },
                getEmptyErrorConsumer()
            )
    }

    // check whether current user is outer operator or not
    private val outerOperatorStatus = mutableMapOf<Long, Boolean>()

    fun withOuterOperatorStatus(userId: Long, block: (Boolean) -> Unit) {
        if (outerOperatorStatus.containsKey(userId)) {
            block(outerOperatorStatus[userId] == true)
        }
    }
    @SuppressLint("CheckResult")
    private fun requestOuterOperatorStatus() {
        Logger.info(TAG, "start requestIsOuterOperator")
        // Unlike the anchor check, this is a POST, sent with a new RequestPayload converted to
        // JSON as the body.
        getRequestClient().post(
            "/api/app/assets/v1/user/is_outer_operator",
            RequestPayload().toJsonObject()
        ).observeOn(Schedulers.io())
            .subscribe(
                {
                    Logger.info(TAG, "requestIsOuterOperator response: $it")
                    val code: Int = it.optInt("code", -1)
                    val data = it.optJSONObject("data")
                    // Same acceptance rule as the anchor response: code 0 and a "data" object are
                    // required.
                    if (code == 0 && data != null) {
                        val isOuterOperator = data.optBoolean("is_outer_operator")
                        updateAccountInfo { info ->
                            outerOperatorStatus[info.userId] = isOuterOperator
                            info.isOuterOperator = isOuterOperator
                        }
                    }
                },
                getEmptyErrorConsumer()
            )
    }

    companion object {
        const val TAG = "LoginManager"
    }
}
