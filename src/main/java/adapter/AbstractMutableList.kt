/*
 * Declares a list contract whose mutations report success as a Boolean. Here get, size and isEmpty
 * are all answered from the getItems() snapshot, so subclasses supply only the backing items and
 * the mutations.
 */
package adapter

abstract class AbstractMutableList<E> {
    abstract fun add(element: E): Boolean
    abstract fun addAt(index: Int, element: E): Boolean
    abstract fun remove(element: E): Boolean
    abstract fun addAll(addedItems: Collection<E>): Boolean
    abstract fun addAllAt(index: Int, addedItems: Collection<E>): Boolean
    abstract fun removeAll(items: Collection<E>): Boolean
    abstract fun removeIf(action: (E) -> Boolean): Boolean
    abstract fun retainIf(action: (E) -> Boolean): Boolean
    abstract fun updateItems(action: (MutableList<E>) -> Boolean): Boolean
    /**
     * Indexing goes straight to getItems(), so an index outside 0 until size() fails just as the
     * returned List fails.
     */
    fun get(index: Int): E {
        return getItems()[index]
    }
    abstract fun clear()
    abstract fun getItems(): List<E>

    abstract fun setItems(items: List<out E>)
    fun size(): Int {
        return getItems().size
    }

    fun isEmpty(): Boolean {
        return getItems().isEmpty()
    }
}
