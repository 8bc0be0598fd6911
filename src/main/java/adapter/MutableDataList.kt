/*
 * DataSource over a private list that reports each change to the adapter from getAdapter. Appends,
 * inserts and single removals send range notifications, while replacing, clearing and modifyList
 * send notifyDataSetChanged. Subclasses supply only getAdapter.
 */
package adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * Mutable DataList
 */

abstract class MutableDataList<DATA>: DataSource<DATA>() {

    private var list: MutableList<DATA> = mutableListOf()

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /**
     * Removes only the first equal element, found by indexOf, and notifies at its old index.
     */
    override fun remove(element: DATA): Boolean {
        val index = list.indexOf(element)
        if (index >= 0) {
            list.removeAt(index)
            getAdapter().notifyItemRemoved(index)
            return true
        }
        return false
    }

    /**
     * The action edits the list in place, and a full refresh happens only if it returns true.
     */
    override fun modifyList(action: (MutableList<DATA>) -> Boolean): Boolean {
        if (action(list)) {
            refresh()
        }
        return true
    }


    override fun insert(index: Int, value: DATA): Boolean {
        return insertAll(index, listOf(value))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = getAdapter().notifyDataSetChanged()

    // 替换全部数据
    override fun setAll(elements: Collection<DATA>): Boolean {
        when {
            elements.isEmpty() -> {
                clear()
            }
            else -> {
                list.clear()
                list.addAll(elements)
                refresh()
            }
        }
        return true
    }

    /**
     * index must lie in 0..size or addAll throws. Inserting two items at 1 into a list of three
     * notifies range (1, 2).
     */
    override fun insertAll(index: Int, elements: Collection<DATA>): Boolean {
        if (elements.isEmpty()) return true
        val addAll = list.addAll(index, elements)
        getAdapter().notifyItemRangeInserted(index, elements.size)
        return addAll
    }

    /**
     * Exposes the live backing list, so edits made through it send no notification.
     */
    override val items: MutableList<DATA>
        get() = this.list

    /**
     * Matches are collected first so the list is not changed while being iterated. Each is then
     * removed with its own notification.
     */
    override fun removeIf(action: (DATA) -> Boolean): Boolean {
        val target: MutableList<DATA> = mutableListOf()
        list.forEach {
            if (action(it)) {
                target.add(it)
            }
        }
        var result: Boolean = false
        target.forEach {
            if (remove(it)) {
                result = true
            }
        }
        return result
    }

    override fun add(element: DATA): Boolean {
        return addAll(listOf(element))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun addAll(elements: Collection<DATA>): Boolean {
        if (elements.isEmpty()) return true
        // The old size is the start of the new range: three items plus two gives
        // notifyItemRangeInserted(3, 2).
        val size = list.size
        val result = list.addAll(elements)
        getAdapter().notifyItemRangeInserted(size, elements.size)
        return result
    }


    // 对满足条件的条目通知刷新
    override fun refreshIf(action: (DATA) -> Boolean): Boolean {
        (0 until items.size).forEach { index ->
            if (action(items[index])) {
                getAdapter().notifyItemChanged(index)
            }
        }
        return false
    }


    override fun setItems(value: List<DATA>) {
        val target = if (value.isEmpty()) {
            mutableListOf()
        } else {
            value.toMutableList()
        }

        list = target

        refresh()
    }

    override fun clear() {
        if (list.isNotEmpty()) {
            list.clear()
            refresh()
        }
    }
}
