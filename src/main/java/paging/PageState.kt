/*
 * Mutable page state: a label, a loading flag that starts true, and nullable items that start
 * empty.
 */
package paging

class PageState<T> {
    var label:String?=null
    var loading = true
    var items: List<T>? = listOf<T>()
}
