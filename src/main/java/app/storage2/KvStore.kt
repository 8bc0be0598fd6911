/*
 * Typed key-value contract for the namespaced views. The defaults declared here apply to every
 * implementation, so a missing key reads as false, zero or null.
 */
package app.storage2

interface KvStore {
    fun getBoolean(key: String, defValue: Boolean = false): Boolean

    fun getFloat(key: String, defValue: Float = 0f): Float

    fun getInt(key: String, defValue: Int = 0): Int

    fun getLong(key: String, defValue: Long = 0L): Long

    fun getString(key: String, defValue: String? = null): String?

    fun putBoolean(key: String, value: Boolean)

    fun putFloat(key: String, value: Float)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String?)
}
