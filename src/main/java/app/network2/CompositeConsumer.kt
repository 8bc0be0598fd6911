/*
 * Fans each accepted value out to a list of consumers, in the order they were added. Builder
 * collects consumers, and build copies its list into a new composite. toBuilder copies that list
 * back into a fresh Builder, so editing the builder never changes an existing composite.
 * getConsumers gives a read-only view of the internal list.
 */
package app.network2

import androidx.core.util.Consumer
import java.util.Collections

/**
 * A composite [Consumer] which delegate to multiple [Consumer]s.
 */
class CompositeConsumer<T> : Consumer<T>
{
    private val consumers: MutableList<Consumer<T>>

    constructor()
    {
        this.consumers = mutableListOf()
    }

    constructor(builder: CompositeConsumer.Builder<T>)
    {
        this.consumers = mutableListOf()
        // Copies the entries, so later builder additions do not reach this composite.
        this.consumers.addAll(builder.toList())
    }

    override fun accept(t: T)
    {
        // If one consumer throws, the consumers after it are not called.
        consumers.forEach { c -> c.accept(t) }
    }

    fun isEmpty(): Boolean
    {
        return consumers.isEmpty()
    }

    fun isNotEmpty(): Boolean
    {
        return !isEmpty()
    }

    fun getConsumers(): List<Consumer<T>>
    {
        // Read-only view over the live list, not a copy.
        return Collections.unmodifiableList(consumers)
    }

    fun toBuilder(): Builder<T>
    {
        return Builder(this)
    }

    /**
     * A simple [CompositeConsumer.Builder] to build a composite [Consumer]
     */
    class Builder<T>
    {
        val consumers: MutableList<Consumer<T>>

        constructor()
        {
            this.consumers = mutableListOf()
        }

        constructor(supplier: CompositeConsumer<T>)
        {
            this.consumers = mutableListOf()
            this.consumers.addAll(supplier.consumers)
        }

        /**
         * Throws IndexOutOfBoundsException unless index is in 0..size.
         */
        fun addAt(index: Int, consumer: Consumer<T>): Builder<T>
        {
            this.consumers.add(index, consumer)
            return this
        }

        fun add(consumer: Consumer<T>): Builder<T>
        {
            this.consumers.add(consumer)
            return this
        }

        fun toList(): List<Consumer<T>>
        {
            // Returns the builder's own mutable list, so a caller can change it directly.
            return this.consumers
        }

        fun build(): CompositeConsumer<T>
        {
            return CompositeConsumer(this)
        }
    }
}
