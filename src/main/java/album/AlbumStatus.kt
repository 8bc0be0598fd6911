/*
 * Pairs an album item with its mutable selection flag for one entry.
 */
package album

data class AlbumStatus(
    var selected: Boolean,
    val album: AlbumItem
) {

    fun toggle() {
        selected = !selected
    }

    override fun toString(): String {
        return "AlbumStatus(select=$selected, album=$album)"
    }
}
