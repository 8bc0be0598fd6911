package app.choice

import androidx.core.util.Supplier
import androidx.fragment.app.Fragment

/**
 * A wrapper class that implements the `Supplier<Fragment>` interface and provides lazy fragment instantiation.
 *
 * @param supplier The `Supplier<Fragment>` instance used for fragment creation.
 *
 * @property cachedFragment Caches the lazily instantiated fragment to ensure consistent behavior.
 */
class LazyFragmentSupplier(
    var supplier: Supplier<Fragment>
) : Supplier<Fragment> {
    /**
     * Holds the first created fragment; later calls return the same instance instead of calling
     * supplier again.
     */
    private var cachedFragment: Fragment? = null
    override fun get(): Fragment {
        if (cachedFragment != null) return cachedFragment!!
        return supplier.get().also {
            cachedFragment = it
        }
    }

}
