package app.viewmodel

import android.annotation.SuppressLint
import account.AccountFacade
import account.LoginManagerBase
import account.UserInfo
import account.hasValidId
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.UpdateEvent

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
        // Null names become an empty string so observers never receive null from this setter.
        displayName.postValue(if (name != null) name else "")
    }

    @SuppressLint("CheckResult")
    fun observeUpdates() {
        // Each update event overwrites total, name and pending together.
        AccountFacade.getRemoteStore().subscribeUpdates(
            { event: UpdateEvent ->
                setTotalPoints(event.getTotalPoints())
                setDisplayName(event.getDisplayName())
                setPendingPoints(event.getPendingPoints())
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
        w.reloadUserInfo()
        // Reads user info after the reload call, so it reflects whatever the reload left in place.
        setBalance(w.getUserInfo())
    }

    init {
        // Seeds LiveData from cached values; null caches leave the field unset instead of posting
        // null.
        val hub: AccountFacade = AccountFacade
        val cachedTotal: Long? = hub.getRemoteStore().getTotalPoints()
        if (cachedTotal != null) {
            setTotalPoints(cachedTotal)
        }
        val cachedPending: Long? = hub.getRemoteStore().getPendingPoints()
        if (cachedPending != null) {
            setPendingPoints(cachedPending)
        }
        val cachedName: String? = hub.getRemoteStore().getDisplayName()
        if (cachedName != null) {
            setDisplayName(cachedName)
        }
        val cachedUser: UserInfo? = wallet.getUserInfo()
        // A cached user without a valid id is not published as the balance.
        if (hasValidId(cachedUser)) {
            setBalance(cachedUser)
        }
    }
}
