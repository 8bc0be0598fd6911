package app.friend

import account.UserInfo
import account.applyTo as applyUserStatus // fixed: the mapper is account.applyTo; it was imported under a name nothing declares

/**
 * Builds a fresh UserInfo and fills it from this status; each call returns a new object.
 */
internal fun FriendStatus.toFriendPayload(): UserInfo = UserInfo().also { it.applyUserStatus(this) }
