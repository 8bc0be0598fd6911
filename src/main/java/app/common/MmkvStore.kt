/*
 * Gives the shared MMKV store and the current user's KvStore, both looked up again on every read.
 */
package app.common

import account.AccountFacade
import app.storage2.GameStorage
import app.storage2.KvStore
import com.tencent.mmkv.MMKV

object MmkvStore {
    val mmkv: MMKV
        get() = GameStorage.getStore()
    val currentUserCache: KvStore
        get() = GameStorage.getUserStore(AccountFacade.getCurrentUserId())
}
