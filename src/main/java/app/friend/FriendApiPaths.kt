/*
 * Holds the relative request paths for the friend and share backend calls as compile-time
 * constants in a companion object, so callers such as the paged friend list loader use them
 * without an instance.
 */
package app.friend

interface FriendApiPaths {
    companion object {
        const val FRIEND_LIST_PATH = "/api/app/friends/v1/friend/list"
        const val IS_FRIEND_PATH = "/api/app/friends/v1/friend/is_friend"
        const val APPLY_FRIEND_REQUEST_PATH = "/api/app/friends/v1/friend_request/apply"
        const val AGREE_FRIEND_REQUEST_PATH = "/api/app/friends/v1/friend_request/agree"
        const val REJECT_FRIEND_REQUEST_PATH = "/api/app/friends/v1/friend_request/reject"
        const val UNFRIEND_PATH = "/api/app/friends/v1/friend/unfriend"
        const val INTIMACY_FRIEND_LIST_PATH = "/api/app/friends/v1/intimacyfriend/list"
        const val FRIEND_REQUEST_LIST_PATH = "/api/app/friends/v1/friend_request/list"
        /**
         * Unlike the other paths, this one has no /api/app prefix and sits under a separate root.
         */
        const val RECENT_PLAYER_LIST_PATH = "/ludo_game/api/recent_player/list"
        const val SHARE_USER_INFO_PATH = "/api/app/share/v1/get_share_user_info"
        const val SHARE_INFO_PATH = "/api/app/share/v1/get_share_info"
    }
}
