package app.chat2

/** One page of a session's history: items newest first, the key of the next (older) page, and how many items lie beyond it. */
class Page<T, K>(val items: List<T>, val nextKey: K?, val itemsAfter: Int)
