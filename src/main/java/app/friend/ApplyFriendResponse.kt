package app.friend

/** The apply-friend reply (code, message, data): FriendsManager and its callers name ApplyFriendRootBean so. */
typealias ApplyFriendResponse = ApplyFriendRootBean
