package ui.friends

/**
 * The list priority (the adapter's view type) friend rows carry: the friend row item's own, so the list
 * binds them with FriendListItem.
 */
class FriendPriorityProvider {
    fun priority(): Int = FriendListItem().getPriority()
}
