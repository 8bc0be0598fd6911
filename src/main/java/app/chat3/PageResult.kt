/*
 * Holds one page of values, the next page's key and an items-after count.
 */
package app.chat3

class PageResult<VALUE : Any, KEY : Any>(
    val data: List<VALUE>,
    val nextKey: KEY?,
    val itemsAfter: Int
)
