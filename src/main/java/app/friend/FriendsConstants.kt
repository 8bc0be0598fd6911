/*
 * Holds the log tag that FriendsManager passes to Logger.info.
 */
package app.friend

object FriendsConstants {
    const val TAG = "FriendsManager"
}
