package app.login

import account.LoginManagerBase
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The register-info state BaseAuthController keeps for the signed-in user: the stages the server still
 * asks for, and the per-user flags RegisterInfoManager stores.
 */
class RegisterStatus(accountManager: LoginManagerBase) {
    private val info = RegisterInfoManager(accountManager)

    /** Stage name -> whether it still has to be completed. */
    fun getRegisterStatus(isRefresh: Boolean): Single<Map<String, Boolean>> = info.registerStages(isRefresh)

    fun registerInfoFlowable(): Observable<Boolean> = info.needRegisterInfoObservable

    /** True once the register-info flag was stored for this user. */
    fun isRegisterInfoComplete(): Boolean = info.registerInfoPending

    /** Whether register info or register values may still be asked for. */
    fun isAccountBound(): Boolean = info.needRegisterInfo()

    fun setRegisterInfoFlag(flag: Boolean) {
        info.needRegisterInfo = flag
    }

    fun setRegisterValuesFlag(flag: Boolean) {
        info.needRegisterInfoValues = flag
    }

    fun setGuestFlag(flag: Boolean) {
        info.needRegisterInfoValues = flag
    }
}
