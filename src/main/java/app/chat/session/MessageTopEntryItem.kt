/*
 * Holds an entry's integer type and an optional, mutable, untyped tag.
 */
package app.chat.session

data class MessageTopEntryItem (
    val type: Int,
    var tag: Any? = null,
)
