/*
 * Adapts a StoreProvider's MMKV store to KvStore and passes every key through an optional
 * transform before each read or write. The prefix views that GameStorage hands out are instances
 * of this class.
 */
package app.storage2

import com.tencent.mmkv.MMKV

internal class NamespacedStore(
    var fetcher: StoreProvider,
    var keyTransform: ((String) -> String)? = null
) : KvStore {

    /**
     * The store is fetched on every access rather than kept. The view therefore follows whatever
     * store the provider returns at that moment, including one it opens lazily.
     */
    private val mmkv: MMKV
        get() = fetcher.getStore()

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        mmkv.getBoolean(transformKey(key), defValue)

    override fun getFloat(key: String, defValue: Float): Float =
        mmkv.getFloat(transformKey(key), defValue)

    override fun getInt(key: String, defValue: Int): Int =
        mmkv.getInt(transformKey(key), defValue)

    override fun getLong(key: String, defValue: Long): Long =
        mmkv.getLong(transformKey(key), defValue)

    override fun getString(key: String, defValue: String?): String? =
        mmkv.getString(transformKey(key), defValue)

    override fun putBoolean(key: String, value: Boolean) {
        mmkv.putBoolean(transformKey(key), value)
    }

    override fun putFloat(key: String, value: Float) {
        mmkv.putFloat(transformKey(key), value)
    }

    override fun putInt(key: String, value: Int) {
        mmkv.putInt(transformKey(key), value)
    }

    override fun putLong(key: String, value: Long) {
        mmkv.putLong(transformKey(key), value)
    }

    override fun putString(key: String, value: String?) {
        mmkv.putString(transformKey(key), value)
    }

    /**
     * Without a transform the key is used unchanged.
     */
    private fun transformKey(key: String): String =
        keyTransform?.invoke(key) ?: key
}
