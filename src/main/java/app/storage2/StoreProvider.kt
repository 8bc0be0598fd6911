/*
 * Supplies an MMKV store. GameStorage opens its own, and AppPrefs delegates to it.
 */
package app.storage2

import com.tencent.mmkv.MMKV

interface StoreProvider {
    fun getStore(): MMKV
}
