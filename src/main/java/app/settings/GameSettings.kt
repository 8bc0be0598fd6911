/*
 * Singleton holding game preferences in the MMKV store from GameStorage: the sound and music
 * switches, an install-file path, and free-form strings under a shared prefix. Every accessor
 * calls getStore() afresh instead of caching it, and getUser hands out a separate per-user store.
 */
package app.settings

import app.storage2.GameStorage
import app.storage2.KvStore
import app.storage2.StoreProvider
import com.tencent.mmkv.MMKV

object GameSettings : StoreProvider {
    const val MUSIC_KEY = "TP_GAME_KEY_MUSIC_KEY"
    const val SOUND_KEY = "TP_GAME_KEY_SOUND_KEY"
    const val INSTALL_FILE_KEY = "GAME_LUDO_INSTALL_FILE"

    override fun getStore(): MMKV = GameStorage.getStore()

    fun getUser(userId: Long): KvStore {
        return GameStorage.getUserStore(userId)
    }

    /**
     * Keeps custom keys apart from the fixed ones, for example key "x" is stored as
     * "TP_GAME_KEY_CUSTOM_x".
     */
    const val CUSTOM_KEY_PREFIX = "TP_GAME_KEY_CUSTOM_"

    fun putCustomValue(key: String, value: String?) {
        getStore().putString("$CUSTOM_KEY_PREFIX$key", value)
    }

    fun getCustomValue(key: String): String? = getStore().decodeString("$CUSTOM_KEY_PREFIX$key")
    fun setInstallFile(dir: String?) {
        getStore().putString(INSTALL_FILE_KEY, dir)
    }

    fun getInstallFile(): String? {
        return getStore().decodeString(INSTALL_FILE_KEY)
    }


    fun isSoundOn(): Boolean {
        // Stored as an int 1 or 0, and a missing key reads as 1, so sound is on until switched
        // off; any positive value counts as on.
        return getStore().decodeInt(SOUND_KEY, 1) > 0
    }

    fun setSoundOn(switchOn: Boolean) {
        getStore().putInt(SOUND_KEY, if (switchOn) 1 else 0)
    }

    fun isMusicOn(): Boolean {
        return getStore().decodeInt(MUSIC_KEY, 1) > 0
    }

    fun setMusicOn(switchOn: Boolean) {
        getStore().putInt(MUSIC_KEY, if (switchOn) 1 else 0)
    }
}
