/*
 * Marker type for registry modules, with two single-method callback interfaces.
 */
package module.registry

interface Module {
    fun interface BiCallback<T1, T2> {
        fun accept(t1: T1, t2: T2)
    }

    fun interface Callback2<T> {
        fun accept(t: T)
    }
}
