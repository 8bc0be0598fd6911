package app.friend

/** A friend with an online status: the friend list's own UserInfo. */
typealias FriendStatus = UserInfo
