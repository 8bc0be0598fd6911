package webhost

// 定义泛型宿主持有者
open class HostHolder<T> : HostAccessor<T> {
    /**
     * Null until assigned; subclasses treat null as an invalid host.
     */
    override var host: T? = null
}
