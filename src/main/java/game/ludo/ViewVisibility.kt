/*
 * Lets a caller toggle the header, footer, board and panel independently.
 */
package game.ludo

interface ViewVisibility {
    fun setHeaderVisible(visible: Boolean)
    fun setFooterVisible(visible: Boolean)
    fun setBoardVisible(visible: Boolean)
    fun setPanelVisible(visible: Boolean)
}
