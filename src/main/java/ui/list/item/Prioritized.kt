package ui.list.item

/**
 * Interface for objects that can provide priority values
 */
interface Prioritized {
    /**
     * A value of -1 means no priority is set.
     */
    fun getPriority(): Int
}
