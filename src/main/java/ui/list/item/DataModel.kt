package ui.list.item

/**
 * Universal data model for list items
 */
open class DataModel<T> : Prioritized {

    @set:JvmName("value")
    @get:JvmName("value")
    var value: T? = null
    private var explicitPriority: Int = DEFAULT_PRIORITY
    var priority: Int
        @JvmName("priorityValue") get() = getPriority()
        @JvmName("priorityValue") set(value) { explicitPriority = value }

    /**
     * Get the underlying value as [R], or null if it is not an [R].
     */
    inline fun <reified R : Any?> getTypedValue(): R? {
        // The reified check lets the cast succeed only when the value is an R; a null value with a
        // nullable R still passes the check.
        return if (getValue() is R) {
            return getValue() as R
        } else {
            null
        }
    }

    /**
     * Get priority for this item
     * If [priority] is unset (-1 or 0) and [value] implements [Prioritized]
     * with a set priority, returns the value's priority. Else return [priority].
     *
     * @return priority
     */
    override fun getPriority(): Int {
        // Both -1 and 0 count as unset, so an explicit priority of 0 defers to the wrapped value.
        val priority = explicitPriority
        if (DEFAULT_PRIORITY == priority || 0 == priority) {
            if (value != null && value is Prioritized) {
                val priorityItem = value as Prioritized
                // The value's priority is used only when it is itself set; otherwise the item's
                // own -1 or 0 is returned.
                if(DEFAULT_PRIORITY != priorityItem.getPriority()) {
                    return priorityItem.getPriority()
                }
            }
        }
        return priority
    }

    /**
     * Set priority value for this item
     */
    fun setPriority(priority: Int) {
        this.explicitPriority = priority
    }

    /**
     * Get value as specific type
     */
    fun <R> getValueAs(clazz: Class<R>): R? {
        return if (value != null && clazz.isInstance(value)) {
            clazz.cast(value)
        } else {
            null
        }
    }

    /**
     * Get item value
     */
    fun getValue(): T? {
        return value
    }

    /**
     * Set item value
     */
    fun setValue(value: T?) {
        this.value = value
    }

    /**
     * Set item value
     */
    fun setValueRaw(value: T?) {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the value takes part in equality; priority is ignored, so items with the same value
        // but different priorities compare equal.
        if (javaClass != other?.javaClass) return false

        other as DataModel<*>

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        if (value != null) {
            // Matches equals by hashing the value alone, with 0 for null.
            return value.hashCode()
        }
        return 0
    }

    companion object {
        private const val DEFAULT_PRIORITY = -1
    }
}
