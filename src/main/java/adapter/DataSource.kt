package adapter

/**
 * The rows an adapter shows. Each change notifies the adapter (see MutableDataList); reads go
 * straight to the current list.
 */
abstract class DataSource<DATA> {
    abstract val items: MutableList<DATA>

    abstract fun add(element: DATA): Boolean
    abstract fun addAll(elements: Collection<DATA>): Boolean
    abstract fun insert(index: Int, value: DATA): Boolean
    abstract fun insertAll(index: Int, elements: Collection<DATA>): Boolean
    abstract fun remove(element: DATA): Boolean
    abstract fun removeIf(action: (DATA) -> Boolean): Boolean
    /** Runs the action on the list itself; a true result redraws the whole list. */
    abstract fun modifyList(action: (MutableList<DATA>) -> Boolean): Boolean
    /** Replaces every row. */
    abstract fun setAll(elements: Collection<DATA>): Boolean
    abstract fun setItems(value: List<DATA>)
    /** Redraws the rows the action picks. */
    abstract fun refreshIf(action: (DATA) -> Boolean): Boolean
    abstract fun clear()

    val size: Int get() = items.size
    fun isEmpty(): Boolean = items.isEmpty()
    operator fun get(index: Int): DATA = items[index]

    fun replaceAll(elements: Collection<DATA>): Boolean = setAll(elements)
    fun setList(value: List<DATA>) = setItems(value)
    fun appendItems(elements: Collection<DATA>): Boolean = addAll(elements)

    /** Keeps only the rows the action accepts. */
    fun retainIf(action: (DATA) -> Boolean): Boolean = removeIf { !action(it) }

    // Other names callers use for the same operations (chat and message lists).
    fun removeItems(action: (DATA) -> Boolean): Boolean = removeIf(action)
    fun removeWhere(action: (DATA) -> Boolean): Boolean = removeIf(action)
    fun modify(action: (MutableList<DATA>) -> Boolean): Boolean = modifyList(action)
    /** Runs the action on the list and redraws it. */
    fun modifyWith(action: MutableList<DATA>.() -> Any?): Boolean = modifyList { it.action(); true }
    fun itemCount(): Int = size
    fun isEmpty2(): Boolean = isEmpty()
}
