/*
 * Initialises MMKV once per process and opens stores in multi-process mode with the crypt key.
 * initIfNeeded relies on AppContextHolder already holding a context.
 */
package app.storage2

import android.content.Context
import com.tencent.mmkv.MMKV
import app.context.AppContextHolder
import kotlin.jvm.JvmStatic

internal object StorageBootstrap {

    private var initialized = false

    private const val STORE_ID = "mmkv_game_teenpatti"
    private const val CRYPT_KEY = "MMKV_CRYPT_KEY_PLACEHOLDER"

    @JvmStatic
    fun initIfNeeded() {
        if (initialized) return
        val context = AppContextHolder.getApplicationContext()
        initialize(context)
    }

    @JvmStatic
    fun getNamedStore(): MMKV {
        return MMKV.mmkvWithID(STORE_ID, MMKV.MULTI_PROCESS_MODE, CRYPT_KEY)
    }

    @JvmStatic
    fun getDefaultStore(): MMKV {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, CRYPT_KEY)
    }

    @JvmStatic
    private fun initialize(context: Context) {
        MMKV.initialize(context)
        // The flag is set only after MMKV.initialize returns, so if initialisation throws, it is
        // tried again on the next call.
        initialized = true
    }
}
