package app.friend

import io.reactivex.Observable

/**
 * The current user's friends with their online statuses, as FriendNetworkManager loads and caches them.
 */
class FriendStatusManager private constructor() {

    /** Drops the cached friend list, so the next request loads it from the server again. */
    fun refresh() {
        FriendNetworkManager.instance().clearCache()
    }

    /** Friends merged with their online statuses, sorted online first. */
    fun requestAndMergeFriendStatusList(): Observable<List<FriendStatus>> {
        return FriendNetworkManager.instance().loadFriends().map { it }
    }

    companion object {
        private val instance = FriendStatusManager()

        @JvmStatic
        fun getInstance(): FriendStatusManager = instance
    }
}
