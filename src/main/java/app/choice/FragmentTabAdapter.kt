/*
 * Feeds ViewPager2 from an ordered list of fragment suppliers, each paired with a unique id. The
 * ids come from a counter, so FragmentStateAdapter can follow items across inserts and removals
 * through getItemId and containsItem. Each mutator changes the list first and then sends the
 * matching notify call. Lazy entries build their fragment once, on first request.
 */
package app.choice

import androidx.core.util.Supplier
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong

class FragmentTabAdapter(
    activity: FragmentActivity,
    manager: FragmentManager = activity.supportFragmentManager,
    lifecycle: Lifecycle = activity.lifecycle
) : FragmentStateAdapter(manager, lifecycle) {
    /**
     * The list is public, but changing it directly skips the notify calls.
     */
    val fragments = ArrayList<Pair<Supplier<Fragment>, Long>>()
    /**
     * Ids start at 1 and are never reused, so a removed entry's id makes containsItem return
     * false.
     */
    private val idGenerator = AtomicLong(0)
    private fun Supplier<Fragment>.wrapWithId(): Pair<Supplier<Fragment>, Long> {
        return Pair(this, idGenerator.incrementAndGet())
    }

    fun addFragment(fragment: Fragment) {
        // This supplier returns the same given instance on every call.
        fragments.add(Supplier { fragment }.wrapWithId())
        notifyItemInserted(fragments.size - 1)
    }

    fun removeFragment(index: Int) {
        // Only indices below the current size are removed; larger ones are ignored.
        if (fragments.size > index) {
            fragments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun addSupplier(fragment: Supplier<Fragment>) {
        fragments.add(LazyFragmentSupplier(fragment).wrapWithId())
        notifyItemInserted(fragments.size - 1)
    }

    fun prependSupplier(fragment: Supplier<Fragment>) {
        fragments.add(0, LazyFragmentSupplier(fragment).wrapWithId())
        notifyItemInserted(0)
    }

    fun addFragmentClass(fragmentClass: Class<out Fragment>) {
        // The class needs a public no-arg constructor; the lazy wrapper creates it only once.
        fragments.add(
            LazyFragmentSupplier { fragmentClass.newInstance() }
                .wrapWithId()
        )
        notifyItemInserted(fragments.size - 1)
    }

    override fun containsItem(itemId: Long): Boolean {
        for ((_, id) in fragments) {
            if (id == itemId) return true
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position].first.get()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].second
    }

    fun getFragment(position: Int): Fragment? {
        return when {
            // Calling get may create the fragment of a lazy entry that has not been built yet.
            position >= 0 && position < fragments.size -> fragments[position].first.get()
            else -> null
        }
    }
}
