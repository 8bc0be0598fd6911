/*
 * Holds the signed-in user's points, display name and session UserInfo as LiveData. The
 * constructor seeds each value from AccountFacade caches when they are present. observeUpdates
 * applies remote balance replies. refresh asks the auth controller to reload user info and then
 * publishes the current session info.
 */
package app.viewmodel

import android.annotation.SuppressLint
import account.AccountFacade
import account.LoginManagerBase
import account.UserInfo
import account.hasValidId
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.BalanceInfo

class StatsViewModel : ViewModel() {
    val balanceState: MutableLiveData<UserInfo?> = MutableLiveData<UserInfo?>()
    val totalPoints: MutableLiveData<Long?> = MutableLiveData<Long?>()
    val pendingPoints: MutableLiveData<Long?> = MutableLiveData<Long?>()
    val displayName: MutableLiveData<String?> = MutableLiveData<String?>()

    fun setTotalPoints(value: Long) {
        totalPoints.setValue(value)
    }

    fun setPendingPoints(value: Long) {
        pendingPoints.setValue(value)
    }

    fun setDisplayName(name: String?) {
        // A null name is published as an empty string. Unlike the other setters this one uses
        // postValue, so it may be called off the main thread.
        displayName.postValue(if (name != null) name else "")
    }

    @SuppressLint("CheckResult")
    fun observeUpdates() {
        // Each balance reply overwrites total, name and pending together.
        AccountFacade.remoteStore.fetchAndHandle(
            { balance: BalanceInfo ->
                setTotalPoints(balance.coins)
                setDisplayName(balance.getGemValue())
                setPendingPoints(balance.hearts)
            }
        )
    }

    val wallet: LoginManagerBase
        get() = AccountFacade.getSessionHub2()

    fun setBalance(value: UserInfo?) {
        balanceState.setValue(value)
    }

    fun refresh() {
        val w: LoginManagerBase = wallet
        w.getAuthController().refreshUserInfo(false)
        setBalance(w.getSessionInfo())
    }

    init {
        val hub: AccountFacade = AccountFacade
        val cachedTotal: Long? = hub.remoteStore.getPrimaryValue()
        // A null cache leaves the LiveData unset rather than null, so observers get no first value
        // for it.
        if (cachedTotal != null) {
            setTotalPoints(cachedTotal)
        }
        val cachedPending: Long? = hub.remoteStore.getSecondaryValue()
        if (cachedPending != null) {
            setPendingPoints(cachedPending)
        }
        val cachedName: String? = hub.remoteStore.getNameForCurrent()
        if (cachedName != null) {
            setDisplayName(cachedName)
        }
        val cachedUser: UserInfo? = wallet.getSessionInfo()
        // At startup only a user passing hasValidId is published, while refresh publishes whatever
        // getSessionInfo returns, null included.
        if (cachedUser?.hasValidId() == true) {
            setBalance(cachedUser)
        }
    }
}
