/*
 * Caches three wallet balance values per user id and lets callers fetch them fresh. Every fetch
 * goes through fetchAndHandle, which requests the balance, stores all three values under the
 * current user id and then passes the result on. The typed fetchers each pick one value from that
 * result. Getters return null until a fetch succeeds for the current user, and a failed request
 * reaches no callback.
 */
package account

import android.annotation.SuppressLint
import androidx.core.util.Consumer
import app.model.BalanceInfo
import app.model.UserRequests
import app.rx.RxExtensions

object UserSessionCache {

    private val primaryByUser = mutableMapOf<Long, Long?>()
    private val nameByUser = mutableMapOf<Long, String?>()
    private val secondaryByUser = mutableMapOf<Long, Long?>()

    private fun getCurrentUserId(): Long = AccountFacade.getCurrentUserId()

    fun getPrimaryValue(): Long? = primaryByUser[getCurrentUserId()]

    fun getNameForCurrent(): String? = nameByUser[getCurrentUserId()]

    fun getSecondaryValue(): Long? = secondaryByUser[getCurrentUserId()]

    /**
     * Errors go to an empty consumer, so on failure the callback never runs and the maps keep
     * their old values.
     */
    @SuppressLint("CheckResult")
    fun fetchAndHandle(callback: Consumer<BalanceInfo>) {
        UserRequests.getWalletBalance()
            .subscribe(
                {
                    balance -> storeAndDeliver(callback, balance)
                },
                RxExtensions.getEmptyErrorConsumer()
            )
    }

    /**
     * The id is read when the response arrives, not when the request starts; values are stored
     * before the callback so it can read them back through the getters.
     */
    private fun storeAndDeliver(callback: Consumer<BalanceInfo>, balance: BalanceInfo) {
        primaryByUser[getCurrentUserId()] = balance.primary
        nameByUser[getCurrentUserId()] = balance.name
        secondaryByUser[getCurrentUserId()] = balance.secondary
        callback.accept(balance)
    }

    /**
     * Each typed fetch starts its own request and refreshes all three maps, not just the value it
     * delivers.
     */
    @SuppressLint("CheckResult")
    fun fetchPrimary(callback: Consumer<Long>) {
        val onValue = Consumer<BalanceInfo> { balance ->
            deliverPrimaryValue(callback, balance)
        }
        fetchAndHandle(onValue)
    }

    @SuppressLint("CheckResult")
    fun fetchName(callback: Consumer<String>) {
        val onValue = Consumer<BalanceInfo> { balance ->
            deliverFirstValue(callback, balance)
        }
        fetchAndHandle(onValue)
    }

    @SuppressLint("CheckResult")
    fun fetchSecondaryLong(callback: Consumer<Long>) {
        val onValue = Consumer<BalanceInfo> { balance ->
            deliverSecondValue(callback, balance)
        }
        fetchAndHandle(onValue)
    }

    private fun deliverSecondValue(callback: Consumer<Long>, balance: BalanceInfo) {
        callback.accept(balance.secondary)
    }

    private fun deliverPrimaryValue(callback: Consumer<Long>, balance: BalanceInfo) {
        callback.accept(balance.primary)
    }

    private fun deliverFirstValue(callback: Consumer<String>, balance: BalanceInfo) {
        callback.accept(balance.name)
    }
}
