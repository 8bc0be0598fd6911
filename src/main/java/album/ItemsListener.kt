/*
 * Because this is a fun interface, a lambda that takes the new AlbumItem list can serve as the
 * listener.
 */
package album

fun interface ItemsListener {
	fun onItemsChanged(items: List<AlbumItem>)
}
