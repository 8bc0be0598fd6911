package webhost

// 定义泛型宿主持有者
open class HostHolder<T> : HostAccessor<T> {
    /**
     * Null until assigned; subclasses treat null as an invalid host.
     * HostAccessor is a Java getter/setter pair, which a Kotlin property cannot override, so the
     * field is kept for subclasses and the pair below reads and writes it.
     */
    @JvmField
    var host: T? = null

    override fun getHost(): T? = host

    override fun setHost(host: T?) {
        this.host = host
    }

    /** Makes the fragment a web page runs in the host of this object (fragment-hosted JS objects act on it). */
    @Suppress("UNCHECKED_CAST")
    fun bindFragment(fragment: Any?) {
        setHost(fragment as T?)
    }
}
