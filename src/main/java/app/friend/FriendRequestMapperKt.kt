/*
 * Converts a FriendRequestInfo into a new UserInfo filled in by the account package's applyTo.
 */
package app.friend

import account.UserInfo
import account.applyTo as applyFriendInfo

internal fun FriendRequestInfo.toFriendPayload(): UserInfo = UserInfo().also { it.applyFriendInfo(this) }
